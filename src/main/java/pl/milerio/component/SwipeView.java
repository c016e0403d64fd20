package pl.milerio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Container that the user can swipe sideways off the screen. A swipe past a third of its width
 * slides it out and tells the listener; a shorter one springs back.
 */
public class SwipeView extends FrameLayout {

    public interface OnSwipeListener {
        void onSwipe();
    }

    private final int touchSlop;
    private OnSwipeListener listener;
    private float downX;
    private boolean dragging;

    public SwipeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Taps still reach the children; only a sideways move becomes a swipe.
                if (Math.abs(ev.getRawX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float dx = event.getRawX() - downX;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    animate().translationX(Math.signum(dx) * getWidth()).setDuration(200)
                            .withEndAction(this::onSwipedOut).start();
                } else {
                    animate().translationX(0).setDuration(200).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onSwipedOut() {
        // Back in place, so that the view shows normally if it is made visible again.
        setTranslationX(0);
        if (listener != null) {
            listener.onSwipe();
        }
    }
}

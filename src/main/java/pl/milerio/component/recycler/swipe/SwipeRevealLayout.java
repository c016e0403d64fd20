package pl.milerio.component.recycler.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.vocapp.fr.R;

/**
 * Row that slides its main view (the last child) aside to reveal the secondary view (the first
 * child) at the drag edge. In "normal" mode the secondary view lies under the main view; in
 * "same_level" mode it sticks to the main view's edge and slides in with it. Attributes:
 * app:dragEdge (left, right) and app:mode (normal, same_level).
 */
public class SwipeRevealLayout extends ViewGroup {

    public static final int DRAG_EDGE_LEFT = 0;
    public static final int DRAG_EDGE_RIGHT = 1;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SAME_LEVEL = 1;

    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;

    /**
     * A release faster than this (dp per second) opens or closes the row by its direction alone.
     */
    private static final int MIN_FLING_VELOCITY = 300;

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /**
         * slideOffset runs from 0 (closed) to 1 (fully open).
         */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /**
     * SwipeListener with empty bodies, for callers that need only some of the callbacks.
     */
    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }
    }

    private View mainView;
    private View secondaryView;

    private final Rect rectMainClose = new Rect();
    private final Rect rectMainOpen = new Rect();
    private final Rect rectSecClose = new Rect();
    private final Rect rectSecOpen = new Rect();

    private int dragEdge = DRAG_EDGE_LEFT;
    private int mode = MODE_NORMAL;
    /**
     * The state the row rests in, or is settling to. open/close set it before the first layout
     * too, so onLayout places the main view accordingly.
     */
    private int state = STATE_CLOSE;
    private boolean lockDrag = false;

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private float downX;
    private float downY;
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwipeRevealLayout, 0, 0);
            try {
                dragEdge = a.getInteger(R.styleable.SwipeRevealLayout_dragEdge, DRAG_EDGE_LEFT);
                mode = a.getInteger(R.styleable.SwipeRevealLayout_mode, MODE_NORMAL);
            } finally {
                a.recycle();
            }
        }
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mainView != null) {
            measureChild(mainView, widthMeasureSpec, heightMeasureSpec);
            width = mainView.getMeasuredWidth();
            height = mainView.getMeasuredHeight();
        }
        if (secondaryView != null) {
            // The secondary view never outgrows the main view.
            secondaryView.measure(
                    childSpec(secondaryView.getLayoutParams().width, width),
                    childSpec(secondaryView.getLayoutParams().height, height));
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private static int childSpec(int size, int max) {
        if (size == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
        } else if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A layout pass during a drag would snap the row back under the finger.
        if (mainView == null || dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int mainWidth = Math.min(mainView.getMeasuredWidth(), r - l - getPaddingLeft() - getPaddingRight());
        int mainHeight = Math.min(mainView.getMeasuredHeight(), b - t - getPaddingTop() - getPaddingBottom());
        rectMainClose.set(left, top, left + mainWidth, top + mainHeight);

        int secWidth = secondaryView != null ? secondaryView.getMeasuredWidth() : 0;
        int secHeight = secondaryView != null ? secondaryView.getMeasuredHeight() : 0;
        int dx;
        if (dragEdge == DRAG_EDGE_LEFT) {
            dx = secWidth;
            rectSecClose.set(left, top, left + secWidth, top + secHeight);
        } else {
            dx = -secWidth;
            rectSecClose.set(rectMainClose.right - secWidth, top, rectMainClose.right, top + secHeight);
        }
        rectMainOpen.set(rectMainClose);
        rectMainOpen.offset(dx, 0);
        rectSecOpen.set(rectSecClose);
        if (mode == MODE_SAME_LEVEL) {
            // Closed, the secondary view waits just outside the main view's edge.
            rectSecClose.offset(-dx, 0);
        }

        boolean open = state == STATE_OPEN;
        layoutTo(mainView, open ? rectMainOpen : rectMainClose);
        if (secondaryView != null) {
            layoutTo(secondaryView, open ? rectSecOpen : rectSecClose);
        }
    }

    private static void layoutTo(View view, Rect rect) {
        view.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        disallowParentWhenSwiping(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        disallowParentWhenSwiping(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Once the finger moves sideways more than up or down, a scrolling parent such as a
     * RecyclerView may no longer take the gesture over. A move mostly up or down stays the
     * parent's scroll.
     */
    private void disallowParentWhenSwiping(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            float along = Math.abs(ev.getX() - downX);
            float across = Math.abs(ev.getY() - downY);
            if (along > touchSlop && along > across) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Reveals the secondary view. The listener is told only when animate is true.
     */
    public void open(boolean animate) {
        moveTo(STATE_OPEN, animate);
    }

    /**
     * Hides the secondary view. The listener is told only when animate is true.
     */
    public void close(boolean animate) {
        moveTo(STATE_CLOSE, animate);
    }

    private void moveTo(int newState, boolean animate) {
        state = newState;
        if (mainView == null || rectMainClose.isEmpty()) {
            // Not laid out yet: the first layout places the views for this state.
            return;
        }
        Rect main = newState == STATE_OPEN ? rectMainOpen : rectMainClose;
        if (animate) {
            dragHelper.smoothSlideViewTo(mainView, main.left, main.top);
        } else {
            dragHelper.abort();
            layoutTo(mainView, main);
            if (secondaryView != null) {
                layoutTo(secondaryView, newState == STATE_OPEN ? rectSecOpen : rectSecClose);
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public boolean isClosed() {
        return state == STATE_CLOSE;
    }

    /**
     * While locked, the row ignores drags; open and close still work.
     */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * Puts the main view at the given fraction of the way from closed (0) to open (1), so this row
     * can follow another one being dragged. The listener is not told.
     */
    public void setSlideOffset(float offset) {
        if (mainView == null || rectMainClose.isEmpty()) {
            return;
        }
        int left = rectMainClose.left + Math.round((rectMainOpen.left - rectMainClose.left) * offset);
        int dx = left - mainView.getLeft();
        mainView.offsetLeftAndRight(dx);
        if (mode == MODE_SAME_LEVEL && secondaryView != null) {
            secondaryView.offsetLeftAndRight(dx);
        }
        invalidate();
    }

    private float getSlideOffset() {
        int range = rectMainOpen.left - rectMainClose.left;
        if (range == 0) {
            return 0;
        }
        return (float) (mainView.getLeft() - rectMainClose.left) / range;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return !lockDrag && child == mainView;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return Math.abs(rectMainOpen.left - rectMainClose.left);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int min = Math.min(rectMainClose.left, rectMainOpen.left);
            int max = Math.max(rectMainClose.left, rectMainOpen.left);
            return Math.max(min, Math.min(left, max));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return rectMainClose.top;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (mode == MODE_SAME_LEVEL && secondaryView != null) {
                secondaryView.offsetLeftAndRight(dx);
            }
            if (swipeListener != null) {
                swipeListener.onSlide(SwipeRevealLayout.this, getSlideOffset());
            }
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Velocity towards the open side is positive.
            float velocity = dragEdge == DRAG_EDGE_RIGHT ? -xvel : xvel;
            float minFling = MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density;
            boolean open;
            if (velocity > minFling) {
                open = true;
            } else if (velocity < -minFling) {
                open = false;
            } else {
                open = getSlideOffset() > 0.5f;
            }
            state = open ? STATE_OPEN : STATE_CLOSE;
            Rect target = open ? rectMainOpen : rectMainClose;
            dragHelper.settleCapturedViewAt(target.left, target.top);
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState != ViewDragHelper.STATE_IDLE || mainView == null) {
                return;
            }
            // Settled: the listener hears where the row came to rest.
            if (mainView.getLeft() == rectMainClose.left) {
                state = STATE_CLOSE;
                if (swipeListener != null) {
                    swipeListener.onClosed(SwipeRevealLayout.this);
                }
            } else if (mainView.getLeft() == rectMainOpen.left) {
                state = STATE_OPEN;
                if (swipeListener != null) {
                    swipeListener.onOpened(SwipeRevealLayout.this);
                }
            }
        }
    }
}

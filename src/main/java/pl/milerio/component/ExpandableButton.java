/*
 * Each click on the whole layout flips an expanded flag. The click rotates the arrow, swaps
 * between the less and more labels, shows or hides an optional attached view, and then tells the
 * listener. setExpanded applies a state directly, with no animation and no listener call.
 */
package pl.milerio.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

/**
 * A button with an arrow. Toggling allows for changing the arrow orientation and changes text
 * connected with less/more action
 */
public class ExpandableButton extends LinearLayout {

    public interface OnExpandableStateChangedListener {
        void onExpandableStateChanged(boolean expanded);
    }

    @BindView(R.id.ivExpandable)
    ImageView ivExpandable;
    @BindView(R.id.tvExpandable)
    TextView tvExpandable;

    /**
     * String resources for the expanded and collapsed labels. The setters below refresh the text
     * only when their label is the one showing.
     */
    private int lessTextRes = R.string.less;
    private int moreTextRes = R.string.more;

    private ObjectAnimator expandAnimator;
    private ObjectAnimator collapseAnimator;

    private boolean expanded;
    private OnExpandableStateChangedListener listener;

    private View expandableView;

    public ExpandableButton(Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0; the three-argument constructor does the inflation.
        this(context, attrs, 0);
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.expandable_button, this, true);
        ButterKnife.bind(this);

        // Expanding turns the arrow 0→180 and collapsing turns it 180→360, which looks the same as
        // 0, so each toggle keeps turning the same way. The animators are built after binding
        // because they target ivExpandable.
        expandAnimator = createRotationAnimator(0, 180);
        collapseAnimator = createRotationAnimator(180, 360);

        setOnClickListener(new ToggleClickListener());
    }

    public ExpandableButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void setExpandableViewVisibility(boolean expand) {
        if (expandableView != null) {
            // Uses GONE rather than INVISIBLE, so the hidden view takes no space.
            expandableView.setVisibility(expand ? View.VISIBLE : View.GONE);
        }
    }

    public ObjectAnimator createRotationAnimator(float start, float end) {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(ivExpandable, "rotation", start, end);
        animator.setDuration(300);
        return animator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandableLayout(View view) {
        expandableView = view;
        // Applies the current state at once, so a view attached after setExpanded still matches
        // it.
        setExpandableViewVisibility(expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            // Sets the arrow straight to its expanded angle without running the animator.
            ivExpandable.setRotation(180);
            tvExpandable.setText(lessTextRes);
        } else {
            tvExpandable.setText(moreTextRes);
        }
        setExpandableViewVisibility(expanded);
    }

    public void setLessTextRes(int lessTextRes){
        this.lessTextRes = lessTextRes;
        if (expanded) {
            tvExpandable.setText(lessTextRes);
        }
    }

    public void setMoreTextRes(int moreTextRes){
        this.moreTextRes = moreTextRes;
        if (!expanded) {
            tvExpandable.setText(moreTextRes);
        }
    }

    public void setOnExpandableStateChangedListener(OnExpandableStateChangedListener listener) {
        this.listener = listener;
    }

    public void setTextVisibility(int visibility) {
        tvExpandable.setVisibility(visibility);
    }

    private class ToggleClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The flag flips before anything reads it, so the animation, label, visibility and
            // listener all see the new state.
            expanded = !expanded;
            if (expanded) {
                expandAnimator.start();
                tvExpandable.setText(lessTextRes);
            } else {
                collapseAnimator.start();
                tvExpandable.setText(moreTextRes);
            }

            setExpandableViewVisibility(expanded);

            // The listener is optional; without one, a click still updates the button and the
            // attached view.
            if (listener != null) {
                listener.onExpandableStateChanged(expanded);
            }
        }
    }
}

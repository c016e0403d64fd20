// Stand-in for android-simple-tooltip's SimpleTooltip: a popup below its anchor view showing the
// given content view, with the text put into the content view's text view. It draws no arrow and
// no background of its own; the content view gives the look.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final View anchorView;
    private final int margin;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        margin = (int) builder.margin;
        View content = builder.contentView;
        if (builder.text != null) {
            ((TextView) content.findViewById(builder.textViewId)).setText(builder.text);
        }
        int padding = (int) builder.padding;
        content.setPadding(padding, padding, padding, padding);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.modal);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(v -> popup.dismiss());
        }
    }

    public void show() {
        popup.showAsDropDown(anchorView, 0, margin);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private View contentView;
        private int textViewId;
        private CharSequence text;
        /**
         * Padding and margin start at zero here; the library takes its own dimension resources
         * when they are unset.
         */
        private float padding;
        private float margin;
        private boolean modal;
        /**
         * Both dismiss flags start false here, while the library dismisses on inside and outside
         * touches unless told not to.
         */
        private boolean dismissOnInsideTouch;
        private boolean dismissOnOutsideTouch;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder contentView(View contentView, int textViewId) {
            this.contentView = contentView;
            this.textViewId = textViewId;
            return this;
        }

        public Builder text(int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder padding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        /** No arrow is drawn, so this changes nothing. */
        public Builder showArrow(boolean showArrow) {
            return this;
        }

        /** The content view gives the background, so this changes nothing. */
        public Builder backgroundColor(int backgroundColor) {
            return this;
        }

        /**
         * No check for a missing anchor view here, so it fails only at show; the library's build
         * throws IllegalArgumentException for it.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}

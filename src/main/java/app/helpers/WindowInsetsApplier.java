/*
 * Passes window insets received by one view to AppUtils.applyTopInset, which applies them to the
 * view given to the constructor.
 */
package app.helpers;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final View view;

    public WindowInsetsApplier(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        AppUtils.applyTopInset(this.view, view, windowInsets);
        // Returns the insets unchanged, so the system keeps passing them on normally.
        return windowInsets;
    }
}

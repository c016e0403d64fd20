/*
 * Callbacks for the positive tap, the negative tap and the negative tap's completion.
 */
package pl.milerio.component.widget;

public interface WidgetListener {
    void onPositiveClick();
    void onNegativeClick();
    void onNegativeDone();
}

/*
 * Callbacks from RateView; onDismissed follows each confirm or negative call.
 */
package pl.milerio.component.rate;

public interface RateViewListener {
    void onPositiveConfirmed();
    void onNegativeFeedback();
    void onDismissed();
}

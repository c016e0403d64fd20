/*
 * Callbacks that SettingsPresenter uses to show progress and to report request results.
 */
package pl.milerio.view.settings;

public interface SettingsView {
    void onCodeRedeemed(String text);

    void hideProgress();

    void onAccountDeleted();

    void onPremiumsLoaded();

    void showProgress();

    void onPremiumLoaded();
}

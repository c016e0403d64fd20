/*
 * Callbacks the splash presenter uses for errors and starting Google sign-in.
 */
package pl.milerio.view.splashv2;

import pl.milerio.base.mvp.ResponseListener;

interface SplashV2View extends ResponseListener {
    void showError(Exception e);

    void onGoogleLogin();
}

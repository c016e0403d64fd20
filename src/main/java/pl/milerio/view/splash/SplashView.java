/*
 * Screen operations the splash presenter calls: intro or quiz navigation, Google sign-in, errors,
 * and opening login or register.
 */
package pl.milerio.view.splash;

import pl.milerio.base.mvp.ResponseListener;

public interface SplashView extends ResponseListener {
    void prepareIntro();

    void signInWithGoogle();

    void openIntroVariant(long introVariant);

    void showError(Exception exception);

    void openQuizById(int quizId);

    void openLogin(String extraReferrer);

    void openRegister(String extraReferrer);
}

/*
 * Presenter for the credits screen. It ignores the view passed in and adds nothing to the base
 * create and destroy steps.
 */
package pl.milerio.view.credits;

import android.os.Bundle;

import pl.milerio.base.mvp.BasePresenter;

public class CreditsPresenter extends BasePresenter {


    public CreditsPresenter(CreditsView creditsView) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

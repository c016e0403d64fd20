package pl.milerio.base.mvp;

import android.os.Bundle;

/**
 * Base of the presenters. PresenterFragment and PresenterDialogFragment call these with the
 * fragment's lifecycle; subclasses override what they need and call super.
 */
public abstract class BasePresenter {

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Hands the saved state (null on a first start) to onRestoreInstanceState, once the view
     * exists.
     */
    public void onViewCreated(Bundle savedInstanceState) {
        onRestoreInstanceState(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Called from onViewCreated with the state onSaveInstanceState wrote, or null on a first start.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}

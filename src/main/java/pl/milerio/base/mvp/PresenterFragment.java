package pl.milerio.base.mvp;

import android.os.Bundle;
import android.view.View;

import pl.milerio.base.BaseFragment;

/**
 * This class exists in order to automate calling BasePresenter lifecycle methods in typical
 * MVP Fragment. Overriding onCreate creation etc. in concrete implementation is no longer
 * necessary
 */
public abstract class PresenterFragment<P extends BasePresenter> extends BaseFragment {

    private P presenter;
    private boolean presenterCreated;

    /**
     * This is called from onCreate, so every fragment instance gets a new presenter, including one
     * recreated from saved state.
     */
    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, so initViews can reach it; its onCreate gets the saved
        // Bundle in onViewCreated, once the views that it fills exist.
        presenter = createPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every presenter hook runs after the superclass hook. They all assume onCreate has
        // already set the presenter.
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State written here comes back as savedInstanceState to the recreated presenter's
        // onCreate and onViewCreated.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!presenterCreated) {
            presenterCreated = true;
            presenter.onCreate(savedInstanceState);
        }
        presenter.onViewCreated(savedInstanceState);
    }
}

package pl.milerio.base.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * This class exists in order to automate calling BasePresenter lifecycle methods in typical
 * MVP DialogFragment. Overriding onCreate creation etc. in concrete implementation is no longer
 * necessary.
 */
public abstract class PresenterDialogFragment<P extends BasePresenter> extends DialogFragment {

    private P presenter;

    /**
     * This is called once in every onCreate, and all the forwarding below depends on its result,
     * so it must not return null.
     */
    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists only from onCreate on, so getPresenter returns null before that.
        presenter = createPresenter();
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter hook runs after the fragment's own super call.
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only create, view, resume, pause and destroy events are forwarded here; start, stop and
        // save-state are not.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated(savedInstanceState);
    }
}

package pl.milerio.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import air.biz.krokodyl.Fiszkoteka.AppEntry;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import pl.milerio.dialogs.ProgressDialogs;

/**
 * Base of the fragments: onCreateView inflates getLayoutId, binds the views and then calls
 * initViews with the view and the saved state. The views are unbound in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    /**
     * Set in onCreate, so a subclass may still turn the menu on in initViews.
     */
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(shouldHaveOptionsMenu());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        return view;
    }

    /**
     * Dialogs are closed before the views are unbound, so none outlives the view.
     */
    @Override
    public void onDestroyView() {
        onDestroyDialogs();
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onDestroyDialogs() {
        dismissProgress();
    }

    /**
     * Shows a progress dialog with the message that the user cannot cancel. A dialog already shown
     * is replaced.
     */
    public void showProgress(@StringRes int messageRes) {
        dismissProgress();
        progressDialog = ProgressDialogs.createFromRes(messageRes, false, getContext());
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts the app again from its entry screen and closes this one.
     */
    protected void openAppEntry() {
        startActivity(new AppEntry.LaunchIntent(getActivity()));
        getActivity().finish();
    }
}

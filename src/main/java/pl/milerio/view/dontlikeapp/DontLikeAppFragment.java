/*
 * Form for sending free-text feedback about the app. It has a required description and an e-mail
 * field that is offered only to users with no stored user token. A send click checks the
 * description and hands both texts to DontLikeAppPresenter, which calls back through the
 * DontLikeAppView methods. showProgress swaps the form for a progress bar; onReportSent then
 * closes the host activity, or onReportFailed brings the form back. The same user-token check
 * decides e-mail visibility both at setup and after a failure.
 */
package pl.milerio.view.dontlikeapp;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

import app.helpers.MessageHelper;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;

public class DontLikeAppFragment extends PresenterFragment<DontLikeAppPresenter> implements DontLikeAppView {

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.etErrorDescription)
    EditText etErrorDescription;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.tilErrorDescription)
    TextInputLayout tilErrorDescription;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.btnSend)
    Button btnSend;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_suggestion;
    }


    @Override
    protected DontLikeAppPresenter createPresenter() {
        return new DontLikeAppPresenter(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The e-mail field shows only when the stored user token is empty; with a token the
        // presenter sends the report without the e-mail.
        tilEmail.setVisibility(TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken()) ? View.VISIBLE : View.GONE);
        tilErrorDescription.setError(null);
        etErrorDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit: clearing the text sets the empty-description error, and
                // typing any character removes it.
                if (TextUtils.isEmpty(charSequence)) {
                    tilErrorDescription.setError(getString(R.string.report_error_empty_description));
                } else {
                    tilErrorDescription.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etErrorDescription.requestFocus();
    }

    @Override
    public void showProgress() {
        pbProgress.setVisibility(View.VISIBLE);
        // Hides every input and the send button so no second report can be started while the
        // request runs, then closes the soft keyboard using the description field's window token.
        tilErrorDescription.setVisibility(View.GONE);
        tilEmail.setVisibility(View.GONE);
        btnSend.setVisibility(View.GONE);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etErrorDescription.getWindowToken(), 0);
    }

    @OnClick(R.id.btnSend)
    public void onSendClick() {
        // An empty description never reaches the presenter and only the error is shown; the e-mail
        // text is passed even when its field is hidden.
        if (TextUtils.isEmpty(etErrorDescription.getText())) {
            tilErrorDescription.setError(getString(R.string.report_error_empty_description));
        } else {
            getPresenter().sendReport(etErrorDescription.getText().toString(), etEmail.getText().toString());
        }
    }

    @Override
    public void onReportSent() {
        MessageHelper.showActivityToastById(getActivity(), R.string.report_error_success, Toast.LENGTH_SHORT);
        // Finishing the host activity closes the screen once the success toast is queued.
        getActivity().finish();
    }

    @Override
    public void onReportFailed() {
        MessageHelper.showActivityToastById(getActivity(), R.string.report_error_failed, Toast.LENGTH_SHORT);
        pbProgress.setVisibility(View.GONE);
        // Restores the form that showProgress hid, reapplying the token rule from initViews so the
        // e-mail field gets the same visibility as before.
        tilEmail.setVisibility(TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken()) ? View.VISIBLE : View.GONE);
        tilErrorDescription.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.VISIBLE);
    }
}

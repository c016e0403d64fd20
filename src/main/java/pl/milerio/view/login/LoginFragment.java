/*
 * Login screen view. It reads the email or username and the password, hands them to
 * LoginPresenter, and shows the presenter's callbacks as a progress dialog, a toast or a message
 * dialog. When the sign-in chain finishes, onResult uses the translations map and the feature
 * flags to pick the next screen, then finishes this activity. Password reset, registration and the
 * show-password toggle are wired to their buttons by the binding class.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.Map;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.LanguagePrefs;
import app.helpers.MessageHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.view.language.grid.LanguagesGridActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.registration.RegisterActivity;

public class LoginFragment extends PresenterFragment<LoginPresenter> implements
		LoginView {

	@BindView(R.id.etEmailUsername)
	EditText etEmailUsername;
	@BindView(R.id.etPassword)
	EditText etPassword;
	@BindView(R.id.ibShowPassword)
	ImageButton ibShowPassword;
	@BindView(R.id.btnRegister)
	AppCompatButton btnRegister;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * The referrer is kept in the arguments so onRegisterClick can pass it on to registration; it
	 * may be null.
	 */
	public static Fragment newInstance(String referrer) {
		Fragment fragment = new LoginFragment();
		Bundle bundle = new Bundle(1);
		bundle.putString("PARAM_EXTRA_REFERRER", referrer);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected LoginPresenter createPresenter() {
		return new LoginPresenter(this, getContext());
	}

	@Override
	protected boolean shouldHaveOptionsMenu() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_login;
	}

	@Override
	public void initViews(View rootView, Bundle savedInstanceState) {
		AppUtils.attachInsetsListener(rootView, toolbar);
		((BaseActivity) getActivity()).setSupportActionBar(toolbar);
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The same flag also makes onResult skip the language grid.
		if (FeatureFlags.isRegistrationDisabled()) {
			btnRegister.setVisibility(View.GONE);
		}

		// Starts masked, with the matching icon, so the first toggle in onShowPasswordClick sees
		// the masked state.
		etPassword.setTransformationMethod(new PasswordTransformationMethod());
		ibShowPassword.setImageResource(R.drawable.ic_visibility_off_24dp);
		btnRegister.setText(String.format("%s %s", getString(R.string.login_no_account),
				getString(R.string.register)));
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Masking keeps only the action bits, so IME flags folded into actionId don't stop
				// DONE from matching; Done on the password field acts like the login button.
				switch (actionId & EditorInfo.IME_MASK_ACTION) {
					case EditorInfo.IME_ACTION_DONE:
						onLoginClick();
						return true;
					default:
						return false;
				}
			}
		});

		Analytics.trackScreenView("Sign in");
	}

	@Override
	public void fillCredentials(String login, String pass) {
		etEmailUsername.setText(login);
		etPassword.setText(pass);
	}

	@Override
	public void onError(Exception error) {
		// Validation failures carry a string resource id and show as a short toast. Server errors
		// show the server's message in a dialog, and anything else shows a generic login-failed
		// dialog. commitAllowingStateLoss lets the dialog be added even when the result arrives
		// after the fragment's state was saved.
		if (error instanceof LoginPresenter.InputException) {
			MessageHelper.showActivityToastById(getActivity(), ((LoginPresenter.InputException) error).getCode(), Toast.LENGTH_SHORT);
		} else {
			MessageDialogFragment dialog;
			if (error instanceof ApiErrorException) {
				dialog = MessageDialogFragment.newInstance(R.string.reset_failed,
						((ApiErrorException) error).getErrorModel().getErrorText());

				getFragmentManager()
						.beginTransaction()
						.add(dialog, "ResetErrorTag")
						.commitAllowingStateLoss();
			} else {
				dialog = MessageDialogFragment.newInstance(R.string.login_failed, getString(R.string.login_failed_desc));
				getFragmentManager()
						.beginTransaction()
						.add(dialog, "AuthErrorTag")
						.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onLoadingChanged(boolean loading) {
		if (loading) {
			showProgress(R.string.login_in);
		} else {
			dismissProgress();
		}
	}

	@Override
	public void showResetProgress(boolean loading) {
		if (loading) {
			showProgress(R.string.reseting_password);
		} else {
			dismissProgress();
		}
	}

	@Override
	public void showResetSent() {
		MessageDialogFragment
				.newInstance(R.string.reset_password, getString(R.string.reset_password_desc))
				.show(getFragmentManager(), "PasswordTag");
	}

	@Override
	public void onResult(boolean newAccount, String loginType, String loginKey, Map<String, String> translations) {
		Analytics.trackFirstLogin(getContext(), loginType, loginKey, newAccount);
		dismissProgress();

		if (translations.isEmpty()) {
			if (!LanguagePrefs.resolveInterfaceLanguage().equals("pl")) {
				startActivity(new NativeLanguageActivity.IntentBuilder(true, getActivity()));
				getActivity().finish();

				return;
			} else if (FeatureFlags.isLanguageStepSkipped() || FeatureFlags.isRegistrationDisabled()) {
				openMainScreen();

				return;
			}

			// Only reachable with a Polish interface, since every other language returned above.
			if (!MilerioApplication.getInstance().getLanguagePrefs().hasNativeLanguage() && LanguagePrefs.resolveInterfaceLanguage()
					.equals("pl")) {
				MilerioApplication.getInstance().getLanguagePrefs().setNativeLanguage("pl");
			}

			startActivity(new LanguagesGridActivity.LanguagesGridIntent(getContext(), true, false));
			getActivity().finish();
		} else {
			openMainScreen();
		}
	}

	private void openMainScreen() {
		startActivity(new MainActivity.MainActivityIntent(true, getContext()));
		getActivity().finish();
	}

	@OnClick
	public void onLoginClick() {
		// Hides the keyboard from the focused view, if there is one, then passes the raw field
		// text to the presenter, which trims and validates it.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		getPresenter().login(etEmailUsername.getText()
				.toString(), etPassword.getText()
				.toString());
	}

	@OnClick
	public void onRegisterClick() {
		// Forwards the same referrer to registration and finishes this activity, so going back
		// from registration does not return here.
		String referrer = getArguments().getString("PARAM_EXTRA_REFERRER");
		startActivity(new RegisterActivity.RegisterIntentBuilder(getContext(), referrer));
		getActivity().finish();
	}

	@OnClick
	public void onResetPasswordClick() {
		// Only the email or username field is used; the presenter rejects it if it is blank.
		getPresenter().resetPassword(etEmailUsername.getText()
				.toString());
	}

	@OnClick
	public void onShowPasswordClick() {
		// Swapping the transformation can move the cursor, so its position is saved here and
		// restored below. A null transformation shows the text plainly, and the icon shows the
		// state after the toggle.
		final int cursorPos = etPassword.getSelectionStart();
		final boolean isPasswordTransformation = etPassword.getTransformationMethod() instanceof PasswordTransformationMethod;
		etPassword.setTransformationMethod(isPasswordTransformation ? null : new PasswordTransformationMethod());
		ibShowPassword.setImageResource(
				isPasswordTransformation ? R.drawable.ic_visibility_24dp : R.drawable.ic_visibility_off_24dp);
		etPassword.setSelection(cursorPos);
	}
}

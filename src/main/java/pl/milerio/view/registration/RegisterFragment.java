/*
 * Registration form that forwards user input to RegisterPresenter and reacts to its callbacks.
 * Create and the keyboard action on the username field send the email, password and username for
 * validation and sign-up. Leaving a non-empty email field asks the presenter for a suggested
 * username, which fills the username field. Errors are shown as toasts or dialogs. A successful
 * login after registration opens the next screen based on feature flags and stored languages, then
 * closes this activity. The presenter is built from the referrer argument set in newInstance.
 */
package pl.milerio.view.registration;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.vocapp.fr.R;

import java.util.Map;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.LanguagePrefs;
import app.helpers.FeatureFlags;
import app.helpers.MessageHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.view.language.grid.LanguagesGridActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.login.LoginActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.OnboardingActivity;

public class RegisterFragment extends PresenterFragment<RegisterPresenter> implements RegisterView, MessageDialogFragment.DialogResultListener {

    /**
     * Request code given to the error dialog shown when login after registration fails;
     * onRequestResult ignores its value.
     */
    private static final int REQUEST_CODE_LOGIN = 101;
    @BindView(R.id.etEmail) EditText etEmail;
    @BindView(R.id.etPassword) EditText etPassword;
    @BindView(R.id.etUsername) EditText etUsername;
    @BindView(R.id.tvTos) TextView tvTos;
    @BindView(R.id.ibShowPassword) ImageButton ibShowPassword;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.btnSignIn) AppCompatButton btnSignIn;
    @BindView(R.id.scrollView) ScrollView scrollView;

    /**
     * Stores the referrer in the arguments so createPresenter can read it back, including after
     * the fragment is recreated.
     */
    public static Fragment newInstance(String referrer) {
        Fragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("PARAM_EXTRA_REFERRER", referrer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any editor action on the username field submits the form, and returning true consumes the
     * event.
     */
    @OnEditorAction(R.id.etUsername)
    public boolean onUsernameEditorAction(KeyEvent event) {
        onCreateClick();
        return true;
    }

    @OnClick(R.id.btnCreate)
    public void onCreateClick() {
        getPresenter().validateAndRegister(etEmail.getText().toString(), etPassword.getText().toString(), etUsername.getText().toString());
    }

    @OnClick(R.id.btnSignIn)
    public void onLoginClick() {
        navigateToLogin();
    }

    /**
     * Switches between plain and masked password and sets the icon to match, then restores the
     * cursor position saved before the swap.
     */
    @OnClick(R.id.ibShowPassword)
    public void onShowPasswordClick() {
        final int start = etPassword.getSelectionStart();
        boolean isTransformation = etPassword.getTransformationMethod() instanceof PasswordTransformationMethod;
        // A null transformation method shows the text as typed; a new PasswordTransformationMethod
        // masks it again.
        etPassword.setTransformationMethod(isTransformation ? null : new PasswordTransformationMethod());
        ibShowPassword.setImageResource(isTransformation ? R.drawable.ic_visibility_24dp : R.drawable.ic_visibility_off_24dp);
        etPassword.setSelection(start);
    }

    /**
     * The account already exists at this point and only the automatic login failed, so the dialog
     * is targeted at this fragment, whose onRequestResult then opens the login screen.
     */
    @Override
    public void onError(Exception e) {
        Fragment dialog = MessageDialogFragment.newInstance(R.string.login_failed, getString(R.string.login_after_reg_failed_desc));
        dialog.setTargetFragment(this, REQUEST_CODE_LOGIN);
        // The callback can arrive after the state has been saved, and commitAllowingStateLoss
        // keeps the commit from throwing in that case.
        getFragmentManager().beginTransaction().add(dialog, "AuthErrorDialogTag").commitAllowingStateLoss();
    }

    @Override
    public void onRegistrationError(Exception e) {
        // Local validation failures carry a string resource and show a short toast, API errors
        // show the server's error text in a dialog, and any other exception shows a generic
        // failure dialog.
        if(e instanceof RegisterPresenter.RegistrationException) {
            RegisterPresenter.RegistrationException ex = (RegisterPresenter.RegistrationException) e;
            MessageHelper.showActivityToastById(getActivity(), ex.getMessageResId(), Toast.LENGTH_SHORT);
        } else if(e instanceof ApiErrorException) {
            MessageDialogFragment errDialog = MessageDialogFragment.newInstance(R.string.registration_failed, ((ApiErrorException)e).getErrorModel().getErrorText());
            getFragmentManager().beginTransaction().add(errDialog, "RegErrorDialogTag").commitAllowingStateLoss();
        } else {
            MessageDialogFragment connDialog = MessageDialogFragment.newInstance(R.string.registration_failed, getString(R.string.operation_failed_desc));
            getFragmentManager().beginTransaction().add(connDialog, "ConnErrorDialogTag").commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            showProgress(R.string.registration);
        } else {
            dismissProgress();
        }
    }

    /**
     * Chooses the next screen in order. Example: with an empty languages map, onboarding enabled
     * and no learning languages stored, the first branch fails on the empty map and the second
     * opens onboarding. With a non-empty map and onboarding disabled, the main screen opens.
     */
    @Override
    public void onResult(boolean firstLogin, String authProvider, String userId, Map<String, String> languages) {
        Analytics.trackFirstLogin(getContext(), authProvider, userId, firstLogin);
        LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
        boolean isLearningLangSet = languagePrefs.hasLearningLanguages();
        boolean isFlagsLearningLangSetSet = languagePrefs.hasLearningLanguages();
        // Main screen only when the server returned languages and either onboarding is off or
        // learning languages are already stored locally.
        if (!languages.isEmpty() && (!FeatureFlags.isOnboardingEnabled() || (isLearningLangSet && isFlagsLearningLangSetSet))) {
            startActivity(new MainActivity.MainActivityIntent(true, getContext()));
        } else if (FeatureFlags.isOnboardingEnabled() && !isLearningLangSet) {
            startActivity(new OnboardingActivity.OnboardingActivityLauncher(getActivity()));
        } else if (FeatureFlags.isLanguagesGridEnabled() && LanguagePrefs.resolveInterfaceLanguage().equals("pl")) {
            if (!MilerioApplication.getInstance().getLanguagePrefs().hasNativeLanguage()) {
                MilerioApplication.getInstance().getLanguagePrefs().setNativeLanguage("pl");
            }
            startActivity(new LanguagesGridActivity.LanguagesGridIntent(getContext(), true, false));
        } else {
            startActivity(new NativeLanguageActivity.IntentBuilder(true, getActivity()));
        }
        // Finishing the host activity removes registration from the back stack, so Back does not
        // return to the form after the user has signed up.
        getActivity().finish();
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(root, scrollView);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The password starts unmasked, so the icon is set to match the state that the toggle
        // checks.
        etPassword.setTransformationMethod(null);
        ibShowPassword.setImageResource(R.drawable.ic_visibility_24dp);
        String tos = getString(R.string.register_tos, getString(R.string.application_terms_link),
                getString(R.string.application_privacy_policy_link));

        // The terms text contains HTML links; LinkMovementMethod is what makes them tappable.
        tvTos.setText(Html.fromHtml(tos));
        tvTos.setMovementMethod(LinkMovementMethod.getInstance());

        etEmail.setOnFocusChangeListener(emailFocusListener);
        // The sign-in button text joins two strings with a space.
        btnSignIn.setText(String.format("%s %s", getString(R.string.register_no_account), getString(R.string.login)));
        Analytics.trackScreenView("Register");
    }

    @Override
    protected RegisterPresenter createPresenter() {
        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        String referrer = getArguments().getString("PARAM_EXTRA_REFERRER");
        return new RegisterPresenter(this, referrer, getContext());
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    private void navigateToLogin() {
        startActivity(new LoginActivity.IntentBuilder(getContext()));
        getActivity().finish();
    }

    /**
     * Fires when the email field loses focus with text in it; the presenter then requests a
     * username suggestion for that text.
     */
    private final View.OnFocusChangeListener emailFocusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            final EditText editText = (EditText) view;
            if (!hasFocus && editText.getText().toString().length() > 0) {
                getPresenter().checkUsername(editText.getText().toString());
            }
        }
    };

    @Override
    public void showUsername(String username) {
        // Views are null after unbind, and a field the user is typing in is left alone so a late
        // suggestion does not overwrite their input.
        if (etUsername != null && !etUsername.hasFocus()) {
            etUsername.setText(username);
        }
    }

    /**
     * Every dialog result leads to the login screen, whatever the request code.
     */
    @Override
    public void onRequestResult(int requestCode) {
        navigateToLogin();
    }

}

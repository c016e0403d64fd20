/*
 * Runs the splash and sign-in screen as the view half of a presenter pair. SplashPresenter is
 * created from the fragment arguments, decides what happens, and calls back into the navigation,
 * prepareIntro, signInWithGoogle, onResult and error methods here, while button clicks are
 * forwarded to it. The arguments carry a referrer, an auto-login flag and a mode that trims which
 * sign-in buttons appear. Google sign-in is configured in prepareIntro and runs either
 * interactively through startActivityForResult or silently in signInWithGoogle, and both routes
 * hand a Task to the presenter. After login, onResult sends users to onboarding or to the main
 * screen, which may also open a screen named in the host activity's intent.
 */
package pl.milerio.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.vocapp.fr.R;

import java.io.IOException;
import java.util.Map;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.ExoCacheUtil;
import app.helpers.FeatureFlags;
import app.helpers.MainTab;
import app.helpers.RemoteConfig;
import app.helpers.SignOutHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.flashcards.intro.IntroActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.login.LoginActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.OnboardingActivity;
import pl.milerio.view.onboarding.learninglanguage.MultiLearningOnboardingActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;
import pl.milerio.view.registration.RegisterActivity;

/**
 * Also listens for the message dialog, Google API connection failures and the confirm dialog,
 * whose argument 103 is handled in onYes and onNo.
 */
public class SplashFragment extends PresenterFragment<SplashPresenter> implements SplashView,
            MessageDialogFragment.DialogResultListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialogFragment.ConfirmListener {

    /**
     * These keys name both the fragment arguments and the intent extras that SplashActivity reads
     * before calling newInstance.
     */
    public static final String PARAM_EXTRA_REFERRER = "PARAM_EXTRA_REFERRER";
    public static final String PARAM_EXTRA_AUTO_LOGIN = "PARAM_EXTRA_AUTO_LOGIN";
    public static final String PARAM_EXTRA_MODE = "PARAM_EXTRA_MODE";

    /**
     * Shared by the quiz and intro screens, so returning from either one continues the splash flow
     * in onActivityResult.
     */
    private static final int QUIZ_REQUEST_CODE = 24234;
    private static final int GOOGLE_LOGIN_REQUEST_CODE = 102;
    /**
     * Tags for the two error dialogs: showError uses the sign-in tag and onError uses the auth
     * tag.
     */
    private static final String DIALOG_SIGN_IN_ERROR = "SignInErrorDialogTag";
    private static final String DIALOG_AUTH_ERROR = "AuthErrorDialogTag";

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.pbLoginProgress)
    ProgressBar pbLoadingProgress;
    @BindView(R.id.btnLogin)
    MaterialButton btnLogin;
    @BindView(R.id.btnRegister)
    AppCompatButton btnRegister;
    @BindView(R.id.groupButtons)
    Group groupButtons;
    @BindView(R.id.btnUseFacebook)
    AppCompatButton btnUseFacebook;
    @BindView(R.id.btnUseGoogle)
    AppCompatButton btnUseGoogle;
    @BindView(R.id.btnRegisterGuest)
    AppCompatButton btnRegisterGuest;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSplashPrimaryTitle)
    TextView tvSplashPrimaryTitle;
    @BindView(R.id.logoVocappDedicatedGroup)
    Group logoVocappDedicatedGroup;
    @BindView(R.id.groupTryAgain)
    Group groupTryAgain;
    /**
     * Optional binding that stays null when the layout has no ivBubble.
     */
    @BindView(R.id.ivBubble)
    @Nullable
    ImageView ivBubble;
    @BindView(R.id.ivLangAccent)
    ImageView ivLangAccent;

    private SimpleExoPlayer audioHelper;

    /**
     * Built in prepareIntro only when the app is not login-only; onGoogleClick and
     * signInWithGoogle dereference it, so they need prepareIntro to have run first with Google
     * enabled.
     */
    private GoogleSignInClient googleSignInClient;

    private void launchActivity(BaseIntent intent) {
        startActivity(intent);
    }

    /**
     * The three values go into the arguments so they survive fragment recreation. createPresenter
     * reads the referrer and auto-login flag, and prepareIntro reads the mode.
     */
    public static Fragment newInstance(String referrer, boolean autoLogin, int mode) {
        Fragment fragment = new SplashFragment();
        Bundle args = new Bundle(1);
        args.putString(PARAM_EXTRA_REFERRER, referrer);
        args.putBoolean(PARAM_EXTRA_AUTO_LOGIN, autoLogin);
        args.putInt(PARAM_EXTRA_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupLoginButtonText() {
        SpannableStringBuilder builder = new
                SpannableStringBuilder(getString(R.string.btn_login_have_account)).
                append(" ").append(getString(R.string.btn_login));
        // Bolds only the appended part, because the span starts at the length of the first string.
        // With a 16-character prefix and a 6-character label the text is 23 characters long, and
        // characters 16 to 22 (the space plus the label) become bold.
        builder.setSpan(new StyleSpan(Typeface.BOLD),
                getString(R.string.btn_login_have_account).length(), builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnLogin.setText(builder);
    }

    @Override
    public void openRegister(String referrer) {
        // The referrer supplied by the presenter is passed on to the registration screen;
        // openLogin does the same for login.
        RegisterActivity.RegisterIntentBuilder intentBuilder = new RegisterActivity.RegisterIntentBuilder(getActivity(), referrer);
        launchActivity(intentBuilder);
    }

    @Override
    public void openQuizById(int quizId) {
        QuizActivity.QuizIntentBuilder intentBuilder = new QuizActivity.QuizIntentBuilder(Integer.valueOf(quizId),
                QuizActivity.LaunchSource.ALL, null, null, true, "splash", getActivity(), QuizActivity.class);
        // Uses the quiz request code so the result comes back to onActivityResult, which continues
        // the flow whatever the result code is.
        startActivityForResult(intentBuilder, QUIZ_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom);
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Window insets are handed to AppUtils together with the toolbar, because the host
        // activity turns off fitsSystemWindows on its container and makes the window immersive.
        AppUtils.attachInsetsListener(view, toolbar);

        logoVocappDedicatedGroup.setVisibility(View.VISIBLE);
        tvSplashPrimaryTitle.setText(AppUtils.getSplashTitleRes());
        setupLoginButtonText();
    }

    @Override
    protected SplashPresenter createPresenter() {
        // The mode is not passed to the presenter; only prepareIntro reads it.
        String referrer = getArguments().getString(PARAM_EXTRA_REFERRER);
        boolean autoLogin = getArguments().getBoolean(PARAM_EXTRA_AUTO_LOGIN);
        return new SplashPresenter(this, referrer, autoLogin, getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onLoadingChanged(boolean showLoading) {
        // While loading, the buttons go INVISIBLE rather than GONE so the layout keeps their
        // space. The try-again group is hidden in both branches, so any later call hides what
        // onError showed.
        if (showLoading) {
            pbLoadingProgress.setVisibility(View.VISIBLE);
            groupButtons.setVisibility(View.INVISIBLE);
            groupTryAgain.setVisibility(View.GONE);
        } else {
            pbLoadingProgress.setVisibility(View.GONE);
            groupButtons.setVisibility(View.VISIBLE);
            groupTryAgain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Wraps the connection error code in an exception so it is recorded and shown through the
        // same path as other errors. It matches none of showError's special cases, so the dialog
        // shows the exception's own message.
        final GooglePlayServicesNotAvailableException exception = new GooglePlayServicesNotAvailableException(connectionResult.getErrorCode());
        Analytics.recordException(exception);
        showError(exception);
    }

    @Override
    public void openIntroVariant(long variant) {
        IntroActivity.IntroIntent intent = new IntroActivity.IntroIntent(getContext(), variant);
        // The intro also uses the quiz request code, so finishing it continues through
        // proceedAfterSplash.
        startActivityForResult(intent, QUIZ_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom);
    }

    @Override
    public void prepareIntro() {

        // Mode 1 offers only sign-in options: the guest and register buttons are hidden and also
        // dropped from groupButtons. A ConstraintLayout Group pushes its visibility onto every
        // referenced view, so onLoadingChanged would otherwise show them again.
        if (getArguments().getInt(PARAM_EXTRA_MODE) == 1){
            ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
            ((BaseActivity)getActivity()).setHomeUpEnabled(true);
            toolbar.setVisibility(View.VISIBLE);

            btnRegisterGuest.setVisibility(View.GONE);
            btnRegister.setVisibility(View.GONE);
            groupButtons.setReferencedIds(new int[]{R.id.btnUseFacebook, R.id.btnUseGoogle, R.id.btnLogin});
        }
        else if (getArguments().getInt(PARAM_EXTRA_MODE) == 2){
            ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
            ((BaseActivity)getActivity()).setHomeUpEnabled(true);
            toolbar.setVisibility(View.VISIBLE);

            // Mode 2 mirrors mode 1 for sign-up: the login and guest buttons are hidden and left
            // out of the group.
            btnRegisterGuest.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            groupButtons.setReferencedIds(new int[]{R.id.btnUseFacebook, R.id.btnUseGoogle, R.id.btnRegister});
        }
        else if (!RemoteConfig.getInstance().getGuestEnabled()) {
            // In any other mode the guest button stays only when remote config enables guests;
            // otherwise it is hidden and left out of the group for the same reason.
            btnRegisterGuest.setVisibility(View.GONE);
            groupButtons.setReferencedIds(new int[]{R.id.btnUseFacebook, R.id.btnUseGoogle, R.id.btnRegister, R.id.btnLogin});
        }

        // Login-only runs after the mode checks and overrides them. The other buttons go
        // INVISIBLE, keeping their space, and the group shrinks to the login button alone.
        if (FeatureFlags.isLoginOnly()) {
            ivLogo.setVisibility(View.GONE);
            btnRegisterGuest.setVisibility(View.GONE);
            btnUseFacebook.setVisibility(View.INVISIBLE);
            btnUseGoogle.setVisibility(View.INVISIBLE);
            btnRegister.setVisibility(View.INVISIBLE);
            groupButtons.setReferencedIds(new int[]{R.id.btnLogin});
        }

        String googleClientId = getString(R.string.google_web_client_id);

        if (!FeatureFlags.isLoginOnly()) {

            // The signed-in account will carry the email and an ID token issued for the configured
            // web client id.
            GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            gsoBuilder.requestEmail();
            gsoBuilder.requestIdToken(googleClientId);
            GoogleSignInOptions gso = gsoBuilder.build();
            googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
        }
    }

    @Override
    public void onError(Exception e) {
        // The dialog targets this fragment with request code 101. It is committed allowing state
        // loss, so an error that arrives after the fragment's state was saved still shows instead
        // of throwing.
        Fragment fragment = MessageDialogFragment.newInstance(R.string.login_failed, getString(R.string.login_failed_desc));
        fragment.setTargetFragment(this, 101);
        getFragmentManager().beginTransaction().add(fragment, DIALOG_AUTH_ERROR).commitAllowingStateLoss();
        // Swaps the sign-in buttons for the try-again group, whose retry button calls
        // autoLogin(true) and whose logout button signs out.
        groupButtons.setVisibility(View.INVISIBLE);
        groupTryAgain.setVisibility(View.VISIBLE);
    }

    public void openMainScreen() {

        MainActivity.MainActivityIntent mainActivityIntent = new MainActivity.MainActivityIntent(true, getActivity());
        // Deep-link routing reads the host activity's intent, not the fragment arguments. A screen
        // title that MainTab recognises preselects a tab, and some titles also open another
        // screen.
        String screen = getActivity().getIntent().getStringExtra("screen");
        MainTab mainTab = null;
        if (screen != null){
            mainTab = MainTab.fromTitle(screen);
            if (mainTab != null)
                mainActivityIntent.putExtra("NAVIGATION_SELECTED_ID", mainTab.getMenuId());
        }
        // The main screen is started before any deep-link target so the target opens on top of it.
        launchActivity(mainActivityIntent);

        if (screen != null){
            switch (screen){
                // Web opens the url extra in whatever app handles ACTION_VIEW; a missing url opens
                // nothing.
                case "Web":
                    String url = getActivity().getIntent().getStringExtra("url");
                    if (url != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    break;
                case "Subscription_7_days":
                    SubscriptionOfferActivity.SubscriptionOfferIntent subscriptionOfferIntent = new SubscriptionOfferActivity.SubscriptionOfferIntent(getContext());
                    startActivity(subscriptionOfferIntent);
                    break;
                case "Course":
                    String courseId = getActivity().getIntent().getStringExtra("course_id");
                    // course_id arrives as a string. Only a value that parses above zero, such as
                    // 42, opens the course detail; 0 or a negative number is ignored.
                    if (courseId != null){
                        int val = Integer.parseInt(courseId);
                        if (val > 0){
                            ProfessionalCourseDetailActivity.IntentBuilder builder = new ProfessionalCourseDetailActivity.IntentBuilder(getContext(), val);
                            startActivity(builder);
                        }
                    }
                    break;
                case "PremiumAccount":
                    PremiumActivity.PremiumIntent premiumIntent = new PremiumActivity.PremiumIntent(getContext());
                    startActivity(premiumIntent);
                    break;
            }
        }
    }


    @Override
    public void openLogin(String referrer) {
        LoginActivity.IntentBuilder intentBuilder = new LoginActivity.IntentBuilder(getContext(), referrer);
        launchActivity(intentBuilder);
    }

    /**
     * Each click handler forwards to the presenter first and then logs an analytics event with a
     * category, action, label and event name.
     */
    @OnClick({R.id.btnLogin})
    public void onLoginClick() {
        getPresenter().openLogin();
        Analytics.trackEvent(Analytics.Category.LOGIN, Analytics.Action2.CLICK, "Login", "login_click_login", null);
    }

    @OnClick({R.id.btnRegister})
    public void onRegisterClick() {
        getPresenter().openRegister();
        Analytics.trackEvent(Analytics.Category.LOGIN, Analytics.Action2.CLICK, "Register", "login_click_register", null);
    }

    @OnClick({R.id.btnUseFacebook})
    public void onFacebookClick() {
        getPresenter().loginWithFacebook(this);
        Analytics.trackEvent(Analytics.Category.LOGIN, Analytics.Action2.CLICK, "Facebook", "login_click_facebook", null);
    }

    @OnClick({R.id.btnUseGoogle})
    public void onGoogleClick() {
        // Interactive Google sign-in; the outcome comes back to onActivityResult under
        // GOOGLE_LOGIN_REQUEST_CODE.
        startActivityForResult(googleSignInClient.getSignInIntent(), GOOGLE_LOGIN_REQUEST_CODE);
        Analytics.trackEvent(Analytics.Category.LOGIN, Analytics.Action2.CLICK, "Google", "login_click_google", null);
    }

    @OnClick({R.id.btnLogout})
    public void btnLogoutClick(){
        SignOutHelper.signOut(getActivity());
    }

    @OnClick({R.id.btnTryAgain})
    public void btnTryAgainClick(){
        getPresenter().autoLogin(true);
    }

    @OnClick({R.id.btnRegisterGuest})
    public void onRegisterUserClick() {
        // Reachable only when prepareIntro left btnRegisterGuest visible.
        getPresenter().loginAsGuest();
    }

    @Override
    public void showError(Exception exception) {
        // The message starts as the exception's own text and is replaced for known types. API
        // errors use the server's error text, Google sign-in failures use the status code name,
        // and I/O failures use a generic failed-operation string.
        String message = exception.getMessage();
        if (exception instanceof ApiErrorException) {
            message = ((ApiErrorException)exception).getErrorModel().getErrorText();
        } else if (exception instanceof ApiException) {
            ApiException signInException = (ApiException) exception;
            // status code 7 is a network error
            message = signInException.getStatusCode() != 7
                    ? GoogleSignInStatusCodes.getStatusCodeString(signInException.getStatusCode())
                    : getString(R.string.operation_failed_desc);
        } else if (exception instanceof IOException) {
            message = getString(R.string.operation_failed_desc);
        }

        Fragment fragment = MessageDialogFragment.newInstance(R.string.login_failed, message);
        // Uses a different tag from onError's dialog and leaves the button visibility unchanged.
        getFragmentManager().beginTransaction().add(fragment, DIALOG_SIGN_IN_ERROR).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNo(int arg) {
        // 103 is the confirm dialog's argument: declining closes the host activity and accepting
        // continues the splash flow. Any other argument is ignored.
        if (arg == 103) {
            getActivity().finish();
        }
    }

    @Override
    public void onYes(int arg) {
        if (arg == 103){
            getPresenter().proceedAfterSplash();
        }
    }

    @Override
    public void onResult(boolean registerUser, String firstName, String lastName, Map<String, String> interestsCask) {
        // Returns when the fragment is detached, because the launches below need a context and an
        // activity.
        if (getContext() == null) return;
        Analytics.trackFirstLogin(getContext(), firstName, lastName, registerUser);
        // Onboarding is chosen when the user just registered, has no interests, or, in a
        // single-language build, has any interest value equal to "?". For example, a returning
        // user whose only interest value is "?" is onboarded in a single-language build but goes
        // to the main screen otherwise.
        if (registerUser || interestsCask.isEmpty() || (FeatureFlags.isSingleLanguage() && interestsCask.containsValue("?"))) {
            if (FeatureFlags.isSingleLanguage()){
                OnboardingActivity.OnboardingActivityLauncher intent =
                        new OnboardingActivity.OnboardingActivityLauncher(getActivity());
                startActivity(intent);
            }else {
                MultiLearningOnboardingActivity.MultiLearningOnboardingActivityLauncher launcher =
                        new MultiLearningOnboardingActivity.MultiLearningOnboardingActivityLauncher(getContext());
                startActivity(launcher);
            }
            // The splash activity is finished after starting onboarding so going back does not
            // return to it.
            getActivity().finish();
        } else
            openMainScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the quiz or intro continues the flow regardless of the result code, but
        // only while a presenter is available.
        if (requestCode == QUIZ_REQUEST_CODE) {
            if (getPresenter() != null)
                getPresenter().proceedAfterSplash();
        } else if (requestCode == GOOGLE_LOGIN_REQUEST_CODE) {
            // A cancelled or failed interactive sign-in is dropped without telling the presenter;
            // only RESULT_OK hands the account task on.
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                getPresenter().onGoogleSignInResult(task);
            }
        } else {
            // Any other request code is forwarded to the presenter unchanged.
            getPresenter().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Optional
    @OnClick(R.id.ivSpeaker)
    public void ivSpeakerOnClick() {
        // Bound only when the layout contains ivSpeaker; it plays the splash sound through
        // audioHelper.
        ExoCacheUtil.playRawResource(getContext(), audioHelper, R.raw.audio_splash);
    }

    @Override
    public void onRequestResult(int requestCode) {

    }

    @Override
    public void signInWithGoogle() {
        // The spinner shows before the asynchronous silent sign-in. It stays visible on success so
        // the presenter can finish the login, and it is hidden on failure before the task is
        // passed on.
        onLoadingChanged(true);

        googleSignInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (getActivity() == null) { // fragment no longer attached
                    return;
                }

                if (!task.isSuccessful()) {
                    onLoadingChanged(false);
                }
                // Both successful and failed tasks reach the presenter, which decides the outcome.
                getPresenter().onGoogleSignInResult(task);
            }
        });
    }
}

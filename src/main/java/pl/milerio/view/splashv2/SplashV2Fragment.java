/*
 * Splash screen that binds its layout, sets up Google sign-in and, when the flag animation feature
 * is on, runs an endless chain of flags moving along an arc once the oval and the bottom area have
 * been measured. Button clicks go to the presenter or start other screens. The presenter reports
 * back through the view methods: loading toggles the button row and progress bar, errors show a
 * dialog, and onResult routes to the main screen or onboarding. openMainScreen also reads a
 * "screen" extra from the activity intent to pick a tab and open a follow-up screen.
 */
package pl.milerio.view.splashv2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.vocapp.fr.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import app.helpers.Analytics;
import app.helpers.FeatureFlags;
import app.helpers.MainTab;
import app.helpers.SignOutHelper;
import app.helpers.AppUtils;
import app.helpers.ExoCacheUtil;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.base.mvp.ResponseListener;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity.IntentBuilder;
import pl.milerio.view.main.MainActivity.MainActivityIntent;
import pl.milerio.view.onboarding.OnboardingActivity.OnboardingActivityLauncher;
import pl.milerio.view.onboarding.learninglanguage.MultiLearningOnboardingActivity.MultiLearningOnboardingActivityLauncher;
import pl.milerio.view.premium.PremiumActivity.PremiumIntent;
import pl.milerio.view.promo.SubscriptionOfferActivity.SubscriptionOfferIntent;
import pl.milerio.view.splash.SplashActivity.SplashIntent;

public class SplashV2Fragment extends PresenterFragment<SplashV2Presenter> implements SplashV2View, ResponseListener {
    /**
     * Argument key for the referrer; newInstance writes it and createPresenter reads it back.
     */
    private static final String PARAM_EXTRA_REFERRER = "PARAM_EXTRA_REFERRER";
    @Nullable
    @BindView(R.id.ivBubble)
    ImageView ivBubble;
    @BindView(R.id.ivFlagDe)
    ImageView ivFlagDe;
    @BindView(R.id.ivFlagEs)
    ImageView ivFlagEs;
    @BindView(R.id.ivFlagFr)
    ImageView ivFlagFr;
    @BindView(R.id.ivFlagIt)
    ImageView ivFlagIt;
    @BindView(R.id.ivFlagGb)
    ImageView ivFlagGb;
    @BindView(R.id.ivFlagDe1)
    ImageView ivFlagDe1;
    @BindView(R.id.ivFlagEs1)
    ImageView ivFlagEs1;
    @BindView(R.id.ivFlagFr1)
    ImageView ivFlagFr1;
    @BindView(R.id.ivFlagIt1)
    ImageView ivFlagIt1;
    @BindView(R.id.ivFlagGb1)
    ImageView ivFlagGb1;
    @Nullable
    @BindView(R.id.bottomAnimation)
    View bottomAnimation;
    @Nullable
    @BindView(R.id.viewButtons)
    View viewButtons;
    @BindView(R.id.oval)
    ImageView oval;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnRetryLogin)
    MaterialButton btnRetryLogin;
    @BindView(R.id.btnLogin)
    MaterialButton btnLogin;
    @BindView(R.id.tvSplashPrimaryTitle)
    TextView tvSplashPrimaryTitle;
    @BindView(R.id.btnStart)
    AppCompatButton btnStart;
    @BindView(R.id.btnLogout)
    MaterialButton btnLogout;
    @BindView(R.id.llButtons)
    LinearLayout llButtons;
    @BindView(R.id.ivBackground)
    AppCompatImageView ivBackground;
    @BindView(R.id.ivLangAccent)
    ImageView ivLangAccent;
    private GoogleSignInClient googleSignInClient;
    /**
     * Filled with the ten flag views in startFlagAnimations; flagIterator walks it and
     * nextFlagView starts over at the end, giving an endless cycle.
     */
    LinkedList<View> flagViews = new LinkedList<>();
    private Iterator<View> flagIterator;
    /**
     * Both heights stay 0 until their layout listener fires, and startFlagAnimations waits until
     * both are positive.
     */
    private int ovalHeight;
    private int bottomAnimationHeight;
    private SimpleExoPlayer audioPlayer;

    public static SplashV2Fragment newInstance(String extraReferrer) {
        Bundle args = new Bundle();
        args.putString(PARAM_EXTRA_REFERRER, extraReferrer);

        SplashV2Fragment fragment = new SplashV2Fragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Requires flagIterator to have been set by startFlagAnimations. Example: after ivFlagIt1, the
     * tenth entry, a fresh iterator is made and ivFlagFr comes next.
     */
    private View nextFlagView() {
        if (flagIterator.hasNext()) {
            return flagIterator.next();
        } else {
            flagIterator = flagViews.iterator();
            return flagIterator.next();
        }
    }

    @Override
    protected SplashV2Presenter createPresenter() {
        // Reads the referrer stored by newInstance, so the fragment must be created through
        // newInstance for its arguments to be present.
        return new SplashV2Presenter(this, getArguments().getString(PARAM_EXTRA_REFERRER), getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash_v2;
    }

    private void setLoginButtonText() {
        // have account? Login
        SpannableStringBuilder builder = new SpannableStringBuilder(
                getString(R.string.btn_login_have_account))
                .append(" ")
                .append(getString(R.string.btn_login));
        // The bold span starts right after the first string, so the space and the login word are
        // bold. Example: a 12-character first string and a 5-character login word give length 18,
        // and the span covers indices 12 to 18.
        builder.setSpan(new StyleSpan(Typeface.BOLD),
                getString(R.string.btn_login_have_account).length(),
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        btnLogin.setText(builder);
    }

    private void setupGoogleSignIn() {
        String webClientId = getString(R.string.google_web_client_id);
        // With Google sign-in disabled, googleSignInClient stays null.
        if (!FeatureFlags.isGoogleSignInDisabled()) {
            // requestIdToken with the web client id makes the signed-in account carry an ID token,
            // which the presenter sends to the server.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(webClientId)
                    .build();
            // Build a GoogleSignInClient with the options specified by gso.
            googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
        }
    }

    private void handleGoogleAccount(Task<GoogleSignInAccount> completedTask) {
        // Skipped once detached. A failed task clears loading here, and the task is passed on
        // either way so the presenter can read the error.
        if (getActivity() != null) {
            if (!completedTask.isSuccessful()) {
                onLoadingChanged(false);
            }
            getPresenter().onGoogleSignInResult(completedTask);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Each listener removes itself after the first layout pass, records one height and tries
        // to start; whichever fires second finds both heights set and starts the animation.
        if (FeatureFlags.isFlagAnimationEnabled()) {
            bottomAnimation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomAnimation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bottomAnimationHeight = bottomAnimation.getHeight();
                    startFlagAnimations();
                }
            });

            oval.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    oval.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ovalHeight = oval.getHeight();
                    startFlagAnimations();
                }
            });
        }
        tvSplashPrimaryTitle.setText(AppUtils.getSplashTitleRes());
        setLoginButtonText();
        setupGoogleSignIn();
    }

    @Override
    public void onError(Exception exception) {
        // The fragment manager is null when the fragment is detached; nothing is shown then.
        if (getFragmentManager() == null) {
            return;
        }
        MessageDialogFragment messageDialogFragment =
                MessageDialogFragment.newInstance(R.string.login_failed,
                        getString(R.string.login_failed_desc));
        // The dialog's result is delivered back to this fragment with request code 101.
        messageDialogFragment.setTargetFragment(
                this,
                101);


        // commitAllowingStateLoss lets the dialog be added even after the state was saved, at the
        // cost of losing it if the state is restored.
        getFragmentManager().beginTransaction()
                .add(messageDialogFragment, "AuthErrorDialogTag")
                .commitAllowingStateLoss();

        // Swaps the start and login buttons for retry and logout; onLoadingChanged swaps them
        // back.
        btnRetryLogin.setVisibility(View.VISIBLE);
        btnLogout.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
        btnLogin.setVisibility(View.GONE);
    }

    @OnClick
    public void btnLoginClick() {
        startActivity(new SplashIntent(getActivity(), false, 1));
    }

    @OnClick
    public void btnLogout() {
        SignOutHelper.signOut(getActivity());
    }

    @OnClick
    public void btnRetryLogin() {
        getPresenter().resumeLogin();
    }

    @OnClick
    public void btnStartClick() {
        this.getPresenter().startSession();
    }

    /**
     * Runs only when both measured heights are positive. It reads the screen width, queues the
     * flags in a fixed order and starts the first one; after that each flag starts the next
     * itself.
     */
    private void startFlagAnimations() {
        if (this.ovalHeight > 0 && this.bottomAnimationHeight > 0) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float width = displayMetrics.widthPixels;

            this.flagViews.add(ivFlagFr);
            this.flagViews.add(ivFlagDe);
            this.flagViews.add(ivFlagEs);
            this.flagViews.add(ivFlagGb);
            this.flagViews.add(ivFlagIt);
            this.flagViews.add(ivFlagFr1);
            this.flagViews.add(ivFlagDe1);
            this.flagViews.add(ivFlagEs1);
            this.flagViews.add(ivFlagGb1);
            this.flagViews.add(ivFlagIt1);

            this.flagIterator = flagViews.iterator();
            this.animateFlag(width, bottomAnimation.getHeight(), this.nextFlagView());
        }
    }

    /**
     * Moves one flag over 7 seconds along the upper half of an oval, left to right, running from
     * 75dp left of the screen to 30dp past its right edge, and vertically from ovalHeight plus
     * 75dp above the given height down to 105dp below it. Returns early once detached, which also
     * ends the chain.
     */
    private void animateFlag(final float width, final float height, View view) {
        if(getContext() == null)
            return;

        // Single-element array so the listener can change it; it makes each flag start its
        // successor only once.
        final boolean[] spawned = { false };

        Path animationPath = new Path();
        animationPath.arcTo(AppUtils.dpToPx(-75, getContext()), height - ovalHeight - AppUtils.dpToPx(75, getContext()), width + AppUtils.dpToPx(30, getContext()), height + AppUtils.dpToPx(105, getContext()), -180f, 180f, true);

        ObjectAnimator animationFlag = ObjectAnimator.ofFloat(view, View.X, View.Y, animationPath);
        animationFlag.setDuration(7000);
        animationFlag.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(getContext() == null)
                    return;
                // start the next flag once this one has moved far enough
                if ((float) animation.getAnimatedValue() > AppUtils.dpToPx(-72, getContext()) && !spawned[0]) {
                    // The spawn flag is set in the same step, so later updates of this flag start
                    // no more flags.
                    animateFlag(width, height, nextFlagView());
                    spawned[0] = true;
                }
            }
        });
        animationFlag.start();
    }

    @Override
    public void onResult(boolean newAccountCreated, String preInstalledLangCode, String referrer,
                         Map<String, String> levelList) {
        // Tracks the first login, then opens the main screen only for an existing account with at
        // least one level entry; in single-language builds this also needs no level value of "?".
        // Otherwise onboarding starts, single-language for a result with code 2002 or
        // multi-language plainly, and the activity finishes. Example: an existing single-language
        // account whose levels include "?" goes to onboarding.
        if (getContext() != null) {
            Analytics.trackFirstLogin(getContext(), preInstalledLangCode, referrer, newAccountCreated);
            if (!newAccountCreated && !levelList.isEmpty() && (!FeatureFlags.isSingleLanguage() || !levelList.containsValue("?"))) {
                openMainScreen();
            } else {
                if (FeatureFlags.isSingleLanguage()) {
                    this.startActivityForResult(new OnboardingActivityLauncher(getActivity()),
                            2002);
                } else {
                    startActivity(new MultiLearningOnboardingActivityLauncher(getContext()));
                }
                getActivity().finish();
            }
        }
    }

    public void openMainScreen() {
        Intent intentMain = new MainActivityIntent(true, getActivity());
        String notificationScreen = getActivity().getIntent().getStringExtra("screen");

        if (notificationScreen != null) {
            // Get navigation ID and open main screen first
            MainTab navigation = MainTab.fromTitle(notificationScreen);

            if (navigation != null) {
                intentMain.putExtra("NAVIGATION_SELECTED_ID", navigation.getMenuId());
            }
        }
        this.startActivity(intentMain);

        // After main screen was opened go to selected screen
        if (notificationScreen != null) {
            // Unknown screen values open only the main screen. A course_id that is not a number
            // makes parseInt throw, and ids of zero or below are ignored.
            switch (notificationScreen) {
                case "Subscription_7_days":
                    this.startActivity(new SubscriptionOfferIntent(this.getContext()));
                    break;
                case "Web":
                    String url = getActivity().getIntent().getStringExtra("url");
                    if (url != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        this.startActivity(intent);
                    }
                    break;
                case "Course":
                    String course_id = getActivity().getIntent().getStringExtra("course_id");
                    if (course_id != null) {
                        int course_id_param = Integer.parseInt(course_id);
                        if (course_id_param > 0) {
                            this.startActivity(new IntentBuilder(this.getContext(), course_id_param));
                        }
                    }
                    break;
                case "PremiumAccount":
                    this.startActivity(new PremiumIntent(this.getContext()));
                    break;
            }
        }
    }

    @Optional
    @OnClick
    public void ivSpeakerOnClick() {
        ExoCacheUtil.playRawResource(getContext(), audioPlayer, R.raw.audio_splash);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning activity result clears the loading state, whatever its request code.
        onLoadingChanged(false);
    }

    @Override
    public void showError(Exception e) {
        // Picks the message by exception type: the server's error text for ApiErrorException, a
        // generic failure string for IOException and for Google NETWORK_ERROR, the Google sign-in
        // status string for other ApiException codes, else the exception's own message. The dialog
        // is skipped when detached.
        String errorMessage = e.getMessage();
        if (e instanceof ApiErrorException) {
            errorMessage = ((ApiErrorException) e).getErrorModel().getErrorText();
        } else if (e instanceof ApiException) {
            // convert Google Service Related Exception
            int statusCode = ((ApiException) e).getStatusCode();
            if (statusCode == CommonStatusCodes.NETWORK_ERROR) {
                errorMessage = getString(R.string.operation_failed_desc);
            } else {
                errorMessage = GoogleSignInStatusCodes.getStatusCodeString(statusCode);
            }

        } else if (e instanceof IOException) {
            errorMessage = getString(R.string.operation_failed_desc);
        }

        MessageDialogFragment messageDialogFragment =
                MessageDialogFragment.newInstance(R.string.login_failed, errorMessage);

        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .add(messageDialogFragment, "SignInErrorDialogTag")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onGoogleLogin() {
        // Tries a silent Google sign-in with the existing session and passes the result through
        // handleGoogleAccount to the presenter; it needs the client built by setupGoogleSignIn.
        onLoadingChanged(true);
        // hide buttons
        googleSignInClient.silentSignIn().addOnCompleteListener(task -> handleGoogleAccount(task));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Always restores the normal button set, hiding retry and logout, so the error state from
        // onError is undone. While loading, the button row is INVISIBLE rather than GONE, so it
        // keeps its space in the layout. Ignored after detach.
        if (getActivity() != null) {
            this.btnRetryLogin.setVisibility(View.GONE);
            this.btnLogout.setVisibility(View.GONE);
            this.btnStart.setVisibility(View.VISIBLE);
            this.btnLogin.setVisibility(View.VISIBLE);
            this.llButtons.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
            this.progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }
    }

}

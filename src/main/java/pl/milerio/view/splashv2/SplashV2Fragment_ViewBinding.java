/*
 * Wires the splash fragment's layout into its fields and click handlers, and later undoes that
 * wiring. The constructor looks up each view in the inflated source view, stores it on the
 * fragment, and attaches debounced click listeners that call the fragment's handler methods. The
 * views that get listeners are also kept here. unbind reverses all of this in one pass: it clears
 * the fragment's fields and detaches every listener it attached. It works only once per binding,
 * because a second call finds no fragment and throws.
 */
package pl.milerio.view.splashv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.vocapp.fr.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can release every view reference and click
 * listener with a single unbind call.
 */
public class SplashV2Fragment_ViewBinding implements Unbinder {

    /**
     * Fragment that receives the views; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private SplashV2Fragment fragment;
    /**
     * Clickable views are kept apart from the fragment's fields so that unbind can still remove
     * their listeners after those fields are nulled.
     */
    private View retryLoginView;
    private View startView;
    private View loginView;
    private View logoutView;
    /**
     * Stays null when the layout has no ivSpeaker view, and unbind checks for that case.
     */
    private View speakerView;

    @UiThread
    public SplashV2Fragment_ViewBinding(final SplashV2Fragment fragment, View source) {
        this.fragment = fragment;

        // A required lookup fails at once with the given description when the id is missing or the
        // view has another type, so a layout mismatch shows up at bind time rather than later as a
        // null field.
        fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        fragment.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
        fragment.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", AppCompatImageView.class);
        fragment.tvSplashPrimaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSplashPrimaryTitle, "field 'tvSplashPrimaryTitle'", TextView.class);
        // The button is looked up once as a plain View for the listener and then cast for the
        // typed field; the description names both uses, so a failure points to each of them.
        View btnRetryLogin = Utils.findRequiredView(
                source,
                R.id.btnRetryLogin,
                "field 'btnRetryLogin' and method 'btnRetryLogin'"
        );
        fragment.btnRetryLogin = Utils.castView(
                btnRetryLogin,
                R.id.btnRetryLogin,
                "field 'btnRetryLogin'",
                MaterialButton.class
        );

        retryLoginView = btnRetryLogin;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // calls btnRetryLogin only once; the same holds for the other buttons below.
        btnRetryLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.btnRetryLogin();
            }
        });

        View btnStart = Utils.findRequiredView(
                source,
                R.id.btnStart,
                "field 'btnStart' and method 'btnStartClick'"
        );
        fragment.btnStart = Utils.castView(
                btnStart,
                R.id.btnStart,
                "field 'btnStart'",
                AppCompatButton.class
        );

        startView = btnStart;
        btnStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.btnStartClick();
            }
        });

        View btnLogin = Utils.findRequiredView(
                source,
                R.id.btnLogin,
                "field 'btnLogin' and method 'btnLoginClick'"
        );
        fragment.btnLogin = Utils.castView(
                btnLogin,
                R.id.btnLogin,
                "field 'btnLogin'",
                MaterialButton.class
        );

        loginView = btnLogin;
        btnLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.btnLoginClick();
            }
        });

        View btnLogout = Utils.findRequiredView(
                source,
                R.id.btnLogout,
                "field 'btnLogout' and method 'btnLogout'"
        );
        fragment.btnLogout = Utils.castView(
                btnLogout,
                R.id.btnLogout,
                "field 'btnLogout'",
                MaterialButton.class
        );


        logoutView = btnLogout;
        btnLogout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.btnLogout();
            }
        });

        // This lookup is optional: ivBubble is left null when the layout lacks it, so fragment
        // code has to check it before use.
        fragment.ivBubble = Utils.findOptionalViewAsType(source, R.id.ivBubble, "field 'ivBubble'", ImageView.class);
        fragment.ivLangAccent = Utils.findRequiredViewAsType(source, R.id.ivLangAccent, "field 'ivLangAccent'", ImageView.class);
        fragment.ivFlagFr = Utils.findRequiredViewAsType(source, R.id.ivFlagFr, "field 'ivFlagFr'", ImageView.class);
        fragment.ivFlagDe = Utils.findRequiredViewAsType(source, R.id.ivFlagDe, "field 'ivFlagDe'", ImageView.class);
        fragment.ivFlagEs = Utils.findRequiredViewAsType(source, R.id.ivFlagEs, "field 'ivFlagEs'", ImageView.class);
        fragment.ivFlagGb = Utils.findRequiredViewAsType(source, R.id.ivFlagGb, "field 'ivFlagGb'", ImageView.class);
        fragment.ivFlagIt = Utils.findRequiredViewAsType(source, R.id.ivFlagIt, "field 'ivFlagIt'", ImageView.class);
        fragment.ivFlagFr1 = Utils.findRequiredViewAsType(source, R.id.ivFlagFr1, "field 'ivFlagFr1'", ImageView.class);
        fragment.ivFlagDe1 = Utils.findRequiredViewAsType(source, R.id.ivFlagDe1, "field 'ivFlagDe1'", ImageView.class);
        fragment.ivFlagEs1 = Utils.findRequiredViewAsType(source, R.id.ivFlagEs1, "field 'ivFlagEs1'", ImageView.class);
        fragment.ivFlagGb1 = Utils.findRequiredViewAsType(source, R.id.ivFlagGb1, "field 'ivFlagGb1'", ImageView.class);
        fragment.ivFlagIt1 = Utils.findRequiredViewAsType(source, R.id.ivFlagIt1, "field 'ivFlagIt1'", ImageView.class);
        // Unlike the required lookups, plain findViewById leaves viewButtons and bottomAnimation
        // null instead of failing when the layout omits them.
        fragment.viewButtons = source.findViewById(R.id.viewButtons);
        fragment.bottomAnimation = source.findViewById(R.id.bottomAnimation);
        fragment.oval = Utils.findRequiredViewAsType(source, R.id.oval, "field 'oval'", ImageView.class);
        // The speaker view is optional too; its listener and the speakerView reference are set
        // only when the view exists.
        View ivSpeaker = source.findViewById(R.id.ivSpeaker);
        if (ivSpeaker != null) {
            speakerView = ivSpeaker;
            ivSpeaker.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    fragment.ivSpeakerOnClick();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local before this.fragment is cleared, so its fields can
        // still be nulled afterwards.
        SplashV2Fragment target = this.fragment;
        if (target == null) {
            // A second unbind ends here, because the first one set fragment to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        target.progressBar = null;
        target.llButtons = null;
        target.ivBackground = null;
        target.tvSplashPrimaryTitle = null;
        target.btnRetryLogin = null;
        target.btnStart = null;
        target.btnLogin = null;
        target.btnLogout = null;
        target.ivBubble = null;
        target.ivLangAccent = null;
        target.ivFlagFr = null;
        target.ivFlagDe = null;
        target.ivFlagEs = null;
        target.ivFlagGb = null;
        target.ivFlagIt = null;
        target.ivFlagFr1 = null;
        target.ivFlagDe1 = null;
        target.ivFlagEs1 = null;
        target.ivFlagGb1 = null;
        target.ivFlagIt1 = null;
        target.viewButtons = null;
        target.bottomAnimation = null;
        target.oval = null;

        // The constructor always sets the four button references, so their listeners are removed
        // without null checks; only the speaker needs one.
        this.retryLoginView.setOnClickListener(null);
        this.retryLoginView = null;

        this.startView.setOnClickListener(null);
        this.startView = null;

        this.loginView.setOnClickListener(null);
        this.loginView = null;

        this.logoutView.setOnClickListener(null);
        this.logoutView = null;

        if (this.speakerView != null) {
            this.speakerView.setOnClickListener(null);
            this.speakerView = null;
        }
    }
}

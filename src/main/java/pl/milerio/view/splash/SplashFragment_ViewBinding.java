/*
 * Wires SplashFragment's fields and click handlers to the views of a layout. The constructor looks
 * up each view by id, casts it into the matching fragment field and attaches a debounced click
 * listener that calls the matching handler, keeping its own reference to every view that got a
 * listener. unbind reverses this once: it clears the fragment's fields, removes the listeners and
 * drops the saved views, and a second call throws. ivBubble and ivSpeaker are the only lookups
 * that tolerate a missing view.
 */
package pl.milerio.view.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.vocapp.fr.R;

public class SplashFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, where a null value marks the bindings as already released.
   */
  private SplashFragment target;

  /**
   * Views that got click listeners are kept so unbind can detach the listeners even after the
   * fragment's fields are nulled. btnTryAgain and btnLogout have no fragment field, so these are
   * their only references.
   */
  private View btnLoginView;

  private View btnRegisterView;

  private View btnUseFacebookView;

  private View btnUseGoogleView;

  private View btnRegisterGuestView;

  private View ivSpeakerView;

  private View btnTryAgainView;

  private View btnLogoutView;

  @UiThread
  public SplashFragment_ViewBinding(final SplashFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with a message naming the field when the id is absent or the view
    // has the wrong type, so a layout missing any of these ids cannot be bound.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.pbLoadingProgress = Utils.findRequiredViewAsType(source, R.id.pbLoginProgress, "field 'pbLoadingProgress'", ProgressBar.class);
    // A view that is both a field and a click target is found once, cast into the field,
    // remembered and then given its listener.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", MaterialButton.class);
    btnLoginView = view;
    // DebouncingOnClickListener shares one enabled flag across all bound listeners. After a click,
    // further taps on any of these views are ignored until the main thread runs the re-enable it
    // posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    target.groupButtons = Utils.findRequiredViewAsType(source, R.id.groupButtons, "field 'groupButtons'", Group.class);
    view = Utils.findRequiredView(source, R.id.btnUseFacebook, "field 'btnUseFacebook' and method 'onFacebookClick'");
    target.btnUseFacebook = Utils.castView(view, R.id.btnUseFacebook, "field 'btnUseFacebook'", AppCompatButton.class);
    btnUseFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUseGoogle, "field 'btnUseGoogle' and method 'onGoogleClick'");
    target.btnUseGoogle = Utils.castView(view, R.id.btnUseGoogle, "field 'btnUseGoogle'", AppCompatButton.class);
    btnUseGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegisterGuest, "field 'btnRegisterGuest' and method 'onRegisterUserClick'");
    target.btnRegisterGuest = Utils.castView(view, R.id.btnRegisterGuest, "field 'btnRegisterGuest'", AppCompatButton.class);
    btnRegisterGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterUserClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSplashPrimaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSplashPrimaryTitle, "field 'tvSplashPrimaryTitle'", TextView.class);
    target.logoVocappDedicatedGroup = Utils.findRequiredViewAsType(source, R.id.logoVocappDedicatedGroup, "field 'logoVocappDedicatedGroup'", Group.class);
    target.groupTryAgain = Utils.findRequiredViewAsType(source, R.id.groupTryAgain, "field 'groupTryAgain'", Group.class);
    // When the layout lacks ivBubble, the field is left null, matching its @Nullable annotation.
    target.ivBubble = Utils.findOptionalViewAsType(source, R.id.ivBubble, "field 'ivBubble'", ImageView.class);
    target.ivLangAccent = Utils.findRequiredViewAsType(source, R.id.ivLangAccent, "field 'ivLangAccent'", ImageView.class);
    // ivSpeaker is looked up directly and gets a listener only when present. Otherwise
    // ivSpeakerView stays null, which unbind checks for.
    view = source.findViewById(R.id.ivSpeaker);
    if (view != null) {
      ivSpeakerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.ivSpeakerOnClick();
        }
      });
    }
    // These two views have handlers but no fields, so only the listener view is kept.
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'btnTryAgainClick'");
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTryAgainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'btnLogoutClick'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLogoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFragment target = this.target;
    // The target is nulled right after this check, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer holds views once it is unbound.
    target.ivLogo = null;
    target.pbLoadingProgress = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.groupButtons = null;
    target.btnUseFacebook = null;
    target.btnUseGoogle = null;
    target.btnRegisterGuest = null;
    target.toolbar = null;
    target.tvSplashPrimaryTitle = null;
    target.logoVocappDedicatedGroup = null;
    target.groupTryAgain = null;
    target.ivBubble = null;
    target.ivLangAccent = null;

    // Removing the listeners stops clicks from calling into the fragment after unbinding.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnUseFacebookView.setOnClickListener(null);
    btnUseFacebookView = null;
    btnUseGoogleView.setOnClickListener(null);
    btnUseGoogleView = null;
    btnRegisterGuestView.setOnClickListener(null);
    btnRegisterGuestView = null;
    if (ivSpeakerView != null) {
      ivSpeakerView.setOnClickListener(null);
      ivSpeakerView = null;
    }
    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}

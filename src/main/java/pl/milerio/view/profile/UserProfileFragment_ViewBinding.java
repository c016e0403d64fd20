/*
 * Connects a UserProfileFragment to the views of its inflated layout. The constructor looks up
 * each required view id under the given root and stores it, cast to its widget type, in the
 * fragment's fields. It also attaches listeners that forward clicks and text edits to fragment
 * methods. Each view that carries a listener is kept in a private field here, so unbind can detach
 * exactly what the constructor attached. The constructor must run once after the layout exists and
 * before the fragment uses any bound field. Unbind must run once when the views go away;
 * afterwards the fragment's fields are null and any further unbind throws.
 */
package pl.milerio.view.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import pl.milerio.component.SimpleLineChart;

/**
 * Holds the bound fragment and every listener-bearing view from construction until unbind; a null
 * target marks the binding as cleared.
 */
public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; that null is what makes a second unbind
   * fail instead of touching views that were already released.
   */
  private UserProfileFragment target;

  /**
   * Each private view field below keeps the raw view a listener was set on, separate from the
   * fragment's typed field. Unbind nulls the fragment's fields first and still needs these
   * references to detach the listeners.
   */
  private View clBaseView;

  private View ivUserImageView;

  /**
   * Kept so that unbind can pass this very watcher instance to removeTextChangedListener; a new
   * instance would not match, and the old watcher would stay attached.
   */
  private TextWatcher usernameWatcher;

  private View etUsernameView;

  private TextWatcher userEmailWatcher;

  private View etUserEmailView;

  private View mcPromoView;

  private View ivGritHelpView;

  private View ibCancelView;

  private View ibAcceptView;

  private View ibEditProfileView;

  private View overlayView;

  private View ivAkuHelpView;

  private View bt7daysPremiumView;

  private View btCreateAccountView;

  private View btSignInView;

  /**
   * The last four views, llPremium and the three photo-source options, have no fragment field;
   * they are referenced only here so that their click listeners can be removed.
   */
  private View llPremiumView;

  private View tvSelectFromCameraView;

  private View tvSelectFromGalleryView;

  private View tvRemoveView;

  /**
   * Views are bound in the same order as the fields are declared. A missing id makes
   * findRequiredView raise an error built from the description string, so the source layout must
   * contain every id listed here, including the method-only rows at the end.
   */
  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    // Reused for every view that gets both a fragment field and a listener; its value is copied
    // into the matching private field before being overwritten by the next lookup.
    View view;
    // The description string only names the field and the method, for the error raised when the id
    // is absent or the cast fails.
    view = Utils.findRequiredView(source, R.id.clBase, "field 'clBase' and method 'onClBaseClick'");
    target.clBase = Utils.castView(view, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    clBaseView = view;
    // The anonymous listeners capture the constructor's final target parameter, not this.target,
    // so clearing this.target alone would not stop them reaching the fragment; that is why unbind
    // detaches each one. ButterKnife debounces rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped, so the fragment method receives no reference to which
        // view fired.
        target.onClBaseClick();
      }
    });
    // Fields with no listener use findRequiredViewAsType, which finds and casts in one step; no
    // private reference is kept because there is nothing to detach later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivUserImage, "field 'ivUserImage' and method 'onIvUserImageClick'");
    target.ivUserImage = Utils.castView(view, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    ivUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvUserImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.etUsername, "field 'etUsername' and method 'onEtUsernameChanged'");
    target.etUsername = Utils.castView(view, R.id.etUsername, "field 'etUsername'", EditText.class);
    etUsernameView = view;
    // Only onTextChanged forwards anything. It passes the whole current text p0 to the fragment on
    // every edit and drops the three position and count ints. The before and after callbacks are
    // empty.
    usernameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEtUsernameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(usernameWatcher);
    view = Utils.findRequiredView(source, R.id.etUserEmail, "field 'etUserEmail' and method 'onEtUserEmailChanged'");
    target.etUserEmail = Utils.castView(view, R.id.etUserEmail, "field 'etUserEmail'", EditText.class);
    etUserEmailView = view;
    // Follows the same pattern as the username watcher. The later casts to TextView hold because
    // EditText is a TextView subclass.
    userEmailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEtUserEmailChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(userEmailWatcher);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.clInfluencePromo = Utils.findRequiredViewAsType(source, R.id.clInfluencePromo, "field 'clInfluencePromo'", ConstraintLayout.class);
    target.groupGuest = Utils.findRequiredViewAsType(source, R.id.groupGuest, "field 'groupGuest'", Group.class);
    target.groupRegistered = Utils.findRequiredViewAsType(source, R.id.groupRegistered, "field 'groupRegistered'", Group.class);
    target.groupPremium = Utils.findRequiredViewAsType(source, R.id.groupPremium, "field 'groupPremium'", Group.class);
    // mcPromo and bt7daysPremium both forward to btnOpenPremiumClick with no argument, so the
    // fragment cannot tell from the call which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.mcPromo, "field 'mcPromo' and method 'btnOpenPremiumClick'");
    target.mcPromo = Utils.castView(view, R.id.mcPromo, "field 'mcPromo'", MaterialCardView.class);
    mcPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOpenPremiumClick();
      }
    });
    target.rvGrit = Utils.findRequiredViewAsType(source, R.id.rvGrit, "field 'rvGrit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivGritHelp, "field 'ivGritHelp' and method 'ivGritHelpClick'");
    target.ivGritHelp = Utils.castView(view, R.id.ivGritHelp, "field 'ivGritHelp'", ImageView.class);
    ivGritHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivGritHelpClick();
      }
    });
    target.tvLearningDays = Utils.findRequiredViewAsType(source, R.id.tvLearningDays, "field 'tvLearningDays'", TextView.class);
    target.tvPerseveranceBubble = Utils.findRequiredViewAsType(source, R.id.tvPerseveranceBubble, "field 'tvPerseveranceBubble'", TextView.class);
    target.tvKnowledgeBubble = Utils.findRequiredViewAsType(source, R.id.tvKnowledgeBubble, "field 'tvKnowledgeBubble'", TextView.class);
    target.tvRankToday = Utils.findRequiredViewAsType(source, R.id.tvRankToday, "field 'tvRankToday'", TextView.class);
    target.tvRankWeek = Utils.findRequiredViewAsType(source, R.id.tvRankWeek, "field 'tvRankWeek'", TextView.class);
    target.tvRankGlobal = Utils.findRequiredViewAsType(source, R.id.tvRankGlobal, "field 'tvRankGlobal'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
    target.tvFollowers = Utils.findRequiredViewAsType(source, R.id.tvFollowers, "field 'tvFollowers'", TextView.class);
    target.tvFollowersLabel = Utils.findRequiredViewAsType(source, R.id.tvFollowersLabel, "field 'tvFollowersLabel'", TextView.class);
    target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tvFollowing, "field 'tvFollowing'", TextView.class);
    target.tvFollowingBadge = Utils.findRequiredViewAsType(source, R.id.tvFollowingBadge, "field 'tvFollowingBadge'", TextView.class);
    target.tvFollowersBadge = Utils.findRequiredViewAsType(source, R.id.tvFollowersBadge, "field 'tvFollowersBadge'", TextView.class);
    target.tvGuest = Utils.findRequiredViewAsType(source, R.id.tvGuest, "field 'tvGuest'", TextView.class);
    target.rvAchievements = Utils.findRequiredViewAsType(source, R.id.rvAchievements, "field 'rvAchievements'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibCancel, "field 'ibCancel' and method 'onIbCancelClick'");
    target.ibCancel = Utils.castView(view, R.id.ibCancel, "field 'ibCancel'", ImageButton.class);
    ibCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAccept, "field 'ibAccept' and method 'onIbAcceptClick'");
    target.ibAccept = Utils.castView(view, R.id.ibAccept, "field 'ibAccept'", ImageButton.class);
    ibAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibEditProfile, "field 'ibEditProfile' and method 'onIbEditProfileClick'");
    target.ibEditProfile = Utils.castView(view, R.id.ibEditProfile, "field 'ibEditProfile'", ImageButton.class);
    ibEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbEditProfileClick();
      }
    });
    // The overlay is stored as a plain View with no cast, so any widget type under this id binds
    // without error.
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'overlayClick'");
    target.overlay = view;
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overlayClick();
      }
    });
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayoutCompat.class);
    target.tvCreatedFlashcards = Utils.findRequiredViewAsType(source, R.id.tvCreatedFlashcards, "field 'tvCreatedFlashcards'", TextView.class);
    target.tvCreatedFlashcardsLimit = Utils.findRequiredViewAsType(source, R.id.tvCreatedFlashcardsLimit, "field 'tvCreatedFlashcardsLimit'", TextView.class);
    target.clInfluence = Utils.findRequiredViewAsType(source, R.id.clInfluence, "field 'clInfluence'", ConstraintLayout.class);
    target.tvCreatedFlashcardsLabel = Utils.findRequiredViewAsType(source, R.id.tvCreatedFlashcardsLabel, "field 'tvCreatedFlashcardsLabel'", TextView.class);
    target.tvAku = Utils.findRequiredViewAsType(source, R.id.tvAku, "field 'tvAku'", TextView.class);
    // The chart is the app's own SimpleLineChart. If the layout placed a different widget type
    // under this id, the cast check would make binding fail here.
    target.slcAku = Utils.findRequiredViewAsType(source, R.id.slcAku, "field 'slcAku'", SimpleLineChart.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAkuHelp, "field 'ivAkuHelp' and method 'ivAkuHelpClick'");
    target.ivAkuHelp = Utils.castView(view, R.id.ivAkuHelp, "field 'ivAkuHelp'", ImageView.class);
    ivAkuHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivAkuHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt7daysPremium, "field 'bt7daysPremium' and method 'btnOpenPremiumClick'");
    target.bt7daysPremium = Utils.castView(view, R.id.bt7daysPremium, "field 'bt7daysPremium'", AppCompatButton.class);
    bt7daysPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOpenPremiumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btCreateAccount, "field 'btCreateAccount' and method 'btCreateAccountClick'");
    target.btCreateAccount = Utils.castView(view, R.id.btCreateAccount, "field 'btCreateAccount'", Button.class);
    btCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btCreateAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btSignIn, "field 'btSignIn' and method 'btSignInClick'");
    target.btSignIn = Utils.castView(view, R.id.btSignIn, "field 'btSignIn'", Button.class);
    btSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btSignInClick();
      }
    });
    target.nsvContent = Utils.findRequiredViewAsType(source, R.id.nsvContent, "field 'nsvContent'", NestedScrollView.class);
    // Method-only binding: the view is found but never assigned to the fragment, so the fragment
    // reaches these rows only through their click callbacks.
    view = Utils.findRequiredView(source, R.id.llPremium, "method 'llPremiumOnClick'");
    llPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llPremiumOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectFromCamera, "method 'onTvSelectFromCameraClick'");
    tvSelectFromCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSelectFromCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectFromGallery, "method 'onTvSelectFromGallery'");
    tvSelectFromGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSelectFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRemove, "method 'onTvRemoveClick'");
    tvRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvRemoveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // Copying this.target into a local and then nulling the field before anything else makes a
    // repeated call throw here. Without this check, a second call would dereference the private
    // view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field the constructor assigned, so the fragment stops holding views
    // after its layout is gone. Method-only views never got a fragment field, so they do not
    // appear in this list.
    target.clBase = null;
    target.toolbar = null;
    target.llContent = null;
    target.progressBar = null;
    target.ivUserImage = null;
    target.etUsername = null;
    target.etUserEmail = null;
    target.tvPromoTitle = null;
    target.clInfluencePromo = null;
    target.groupGuest = null;
    target.groupRegistered = null;
    target.groupPremium = null;
    target.mcPromo = null;
    target.rvGrit = null;
    target.ivGritHelp = null;
    target.tvLearningDays = null;
    target.tvPerseveranceBubble = null;
    target.tvKnowledgeBubble = null;
    target.tvRankToday = null;
    target.tvRankWeek = null;
    target.tvRankGlobal = null;
    target.tvPoints = null;
    target.tvFollowers = null;
    target.tvFollowersLabel = null;
    target.tvFollowing = null;
    target.tvFollowingBadge = null;
    target.tvFollowersBadge = null;
    target.tvGuest = null;
    target.rvAchievements = null;
    target.ibCancel = null;
    target.ibAccept = null;
    target.ibEditProfile = null;
    target.overlay = null;
    target.bottom_sheet = null;
    target.tvCreatedFlashcards = null;
    target.tvCreatedFlashcardsLimit = null;
    target.clInfluence = null;
    target.tvCreatedFlashcardsLabel = null;
    target.tvAku = null;
    target.slcAku = null;
    target.swipeRefreshLayout = null;
    target.ivAkuHelp = null;
    target.bt7daysPremium = null;
    target.btCreateAccount = null;
    target.btSignIn = null;
    target.nsvContent = null;

    // Each listener still references the fragment through its captured target. Setting the
    // listener to null breaks that link, and only then is the private view reference dropped.
    clBaseView.setOnClickListener(null);
    clBaseView = null;
    ivUserImageView.setOnClickListener(null);
    ivUserImageView = null;
    ((TextView) etUsernameView).removeTextChangedListener(usernameWatcher);
    // Nulled only after removeTextChangedListener has used this exact instance; nulling it first
    // would leave the watcher attached.
    usernameWatcher = null;
    etUsernameView = null;
    ((TextView) etUserEmailView).removeTextChangedListener(userEmailWatcher);
    userEmailWatcher = null;
    etUserEmailView = null;
    mcPromoView.setOnClickListener(null);
    mcPromoView = null;
    ivGritHelpView.setOnClickListener(null);
    ivGritHelpView = null;
    ibCancelView.setOnClickListener(null);
    ibCancelView = null;
    ibAcceptView.setOnClickListener(null);
    ibAcceptView = null;
    ibEditProfileView.setOnClickListener(null);
    ibEditProfileView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
    ivAkuHelpView.setOnClickListener(null);
    ivAkuHelpView = null;
    bt7daysPremiumView.setOnClickListener(null);
    bt7daysPremiumView = null;
    btCreateAccountView.setOnClickListener(null);
    btCreateAccountView = null;
    btSignInView.setOnClickListener(null);
    btSignInView = null;
    // Method-only views are detached the same way, even though the fragment never held them.
    llPremiumView.setOnClickListener(null);
    llPremiumView = null;
    tvSelectFromCameraView.setOnClickListener(null);
    tvSelectFromCameraView = null;
    tvSelectFromGalleryView.setOnClickListener(null);
    tvSelectFromGalleryView = null;
    tvRemoveView.setOnClickListener(null);
    tvRemoveView = null;
  }
}

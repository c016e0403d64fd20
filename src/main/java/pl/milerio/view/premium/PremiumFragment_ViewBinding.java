/*
 * Connects PremiumFragment's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each view by id. Required lookups fail when the view is
 * missing, while optional ones may leave the field null. The three clickable views are kept here
 * so that unbind can detach their listeners. unbind clears every bound field and listener, and it
 * may run only once per binding.
 */
package pl.milerio.view.premium;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vocapp.fr.R;

import pl.milerio.component.CountDownView;

public class PremiumFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind uses it to detect a second call.
     */
    private PremiumFragment target;

    /**
     * Kept only so that unbind can remove the listener.
     */
    private View btCloseView;

    private View btnPremiumSecondaryView;

    /**
     * The try-again button has no fragment field, so this is its only reference.
     */
    private View btnTryAgainView;

    @UiThread
    public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
        this.target = target;

        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = Utils.findOptionalViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.ivThumb = Utils.findOptionalViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
        target.tvLearnMore = Utils.findOptionalViewAsType(source, R.id.tvLearnMore, "field 'tvLearnMore'", AppCompatTextView.class);
        target.clError = Utils.findRequiredViewAsType(source, R.id.clError, "field 'clError'", ConstraintLayout.class);
        target.clLoading = Utils.findRequiredViewAsType(source, R.id.clLoading, "field 'clLoading'", ConstraintLayout.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
        // The required view serves both as a field and as a click target. Its lookup message names
        // both, so a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.btnPremiumSecondary, "field 'btnPremiumSecondary' and method 'btGetAccessOnClick'");
        target.btnPremiumSecondary = Utils.castView(view, R.id.btnPremiumSecondary, "field 'btnPremiumSecondary'", AppCompatButton.class);
        btnPremiumSecondaryView = view;
        // The debouncing listener ignores further clicks until the main thread resets it, so a
        // quick double tap runs the purchase handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btGetAccessOnClick();
            }
        });
        // Optional lookups set these fields to null when the layout lacks the view, which is why
        // the fragment checks them before use.
        target.ivPremiumButtonCrown = Utils.findOptionalViewAsType(source, R.id.ivPremiumButtonCrown, "field 'ivPremiumButtonCrown'", ImageView.class);
        target.ivConfetti = Utils.findOptionalViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
        target.clPremium = Utils.findRequiredViewAsType(source, R.id.clPremium, "field 'clPremium'", ConstraintLayout.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        target.spaceBottom = Utils.findRequiredViewAsType(source, R.id.spaceBottom, "field 'spaceBottom'", Space.class);
        target.ivParrot = Utils.findRequiredViewAsType(source, R.id.ivParrot, "field 'ivParrot'", ImageView.class);
        target.groupCountDown = Utils.findRequiredViewAsType(source, R.id.groupCountDown, "field 'groupCountDown'", Group.class);
        target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountDownView.class);
        target.tvPremiumAccount = Utils.findRequiredViewAsType(source, R.id.tvPremiumAccount, "field 'tvPremiumAccount'", TextView.class);
        target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
        target.ivCrown = Utils.findRequiredViewAsType(source, R.id.ivCrown, "field 'ivCrown'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btClose, "field 'btClose' and method 'btCloseClick'");
        target.btClose = Utils.castView(view, R.id.btClose, "field 'btClose'", Button.class);
        btCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btCloseClick();
            }
        });
        // Bound for its click only. The id must still exist in the layout.
        view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'btnTryAgainClick'");
        btnTryAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnTryAgainClick();
            }
        });
        // Wraps the already bound secondary button in a list, dropping any null entry.
        target.secondaryPremiumViewsGroup = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.btnPremiumSecondary, "field 'secondaryPremiumViewsGroup'"));
    }

    /**
     * Throws IllegalStateException on a second call, because target is cleared first.
     */
    @Override
    @CallSuper
    public void unbind() {
        PremiumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.appBarLayout = null;
        target.llDescription = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.ivThumb = null;
        target.tvLearnMore = null;
        target.clError = null;
        target.clLoading = null;
        target.tvError = null;
        target.tvLoading = null;
        target.btnPremiumSecondary = null;
        target.ivPremiumButtonCrown = null;
        target.ivConfetti = null;
        target.clPremium = null;
        target.tvSubtitle = null;
        target.spaceBottom = null;
        target.ivParrot = null;
        target.groupCountDown = null;
        target.countDownView = null;
        target.tvPremiumAccount = null;
        target.tvBadge = null;
        target.ivCrown = null;
        target.btClose = null;
        target.secondaryPremiumViewsGroup = null;

        // Listeners are removed so that the views no longer hold the fragment.
        btnPremiumSecondaryView.setOnClickListener(null);
        btnPremiumSecondaryView = null;

        btCloseView.setOnClickListener(null);
        btCloseView = null;

        btnTryAgainView.setOnClickListener(null);
        btnTryAgainView = null;
    }
}

/*
 * Shows the premium offer screen, with purchase, manage-subscription and close actions. The screen
 * moves between three panels: the scroll view with content, a loading panel and an error panel.
 * PremiumPresenter drives it through the PremiumView callbacks showProgress, showPrices, showError
 * and setPromoEnabled. showPrices stores the offer and prices, and the click handlers and
 * startPurchase later read them. The fragment also listens on EventBus from view creation until
 * onDestroy, and closes its activity when a premium purchase event arrives.
 */
package pl.milerio.view.premium;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vocapp.fr.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.MainTab;
import app.helpers.PriceUtils;
import app.helpers.RemoteConfig;
import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.CoursesChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.CountDownView;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;
import pl.milerio.view.component.DescriptionView;
import pl.milerio.view.component.DrawableUnderlineSpan;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActivityListener;
import pl.milerio.view.main.MainTabListener;
import pl.milerio.view.purchase.PurchaseActivity;

public class PremiumFragment extends PresenterFragment<PremiumPresenter> implements PremiumView, MainActivityListener {

    @BindView(R.id.btnPremiumSecondary)
    AppCompatButton btnPremiumSecondary;
    @BindView(R.id.appBarLayout)
    @Nullable
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbar)
    @Nullable
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.tvLearnMore)
    @Nullable
    AppCompatTextView tvLearnMore;
    @BindView(R.id.llDescription)
    LinearLayout llDescription;
    @BindView(R.id.toolbar)
    @Nullable
    Toolbar toolbar;
    @BindView(R.id.ivPremiumButtonCrown)
    @Nullable
    ImageView ivPremiumButtonCrown;
    @BindView(R.id.ivConfetti)
    @Nullable
    ImageView ivConfetti;
    @BindView(R.id.clError)
    ConstraintLayout clError;
    @BindView(R.id.clLoading)
    ConstraintLayout clLoading;
    @BindView(R.id.clPremium)
    ConstraintLayout clPremium;
    @BindView(R.id.spaceBottom)
    Space spaceBottom;
    @BindView(R.id.ivParrot)
    ImageView ivParrot;
    @BindView(R.id.groupCountDown)
    Group groupCountDown;
    @BindView(R.id.countDownView)
    CountDownView countDownView;
    @BindView(R.id.tvPremiumAccount)
    TextView tvPremiumAccount;
    @BindView(R.id.tvBadge)
    TextView tvBadge;
    @BindView(R.id.ivCrown)
    ImageView ivCrown;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.btClose)
    Button btClose;
    @BindView(R.id.ivThumb)
    @Nullable
    ImageView ivThumb;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Holds only btnPremiumSecondary.
     */
    @BindViews({R.id.btnPremiumSecondary})
    List<View> secondaryPremiumViewsGroup;
    /**
     * Set by showPrices. btGetAccessOnClick and startPurchase read it, and it stays null until the
     * first price load.
     */
    private PremiumsModel premiums;
    private PremiumModel premium;
    private boolean standalone;
    private List<PriceModel> prices;

    @NonNull
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());


    @OnClick(R.id.btClose)
    public void btCloseClick() {
        getActivity().finish();
    }

    /**
     * Picks one of three paths. A user who already has a subscription goes to the Play Store
     * subscriptions page. A logged-in user starts a purchase. Anyone else goes to the inherited
     * openAppEntry.
     */
    @OnClick(R.id.btnPremiumSecondary)
    public void btGetAccessOnClick() {
        if (premiums != null && premiums.hasSubscription()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        } else {
            if (MilerioApplication.getInstance().getUserPreferences().isLoggedIn()) {
                startPurchase();
            } else {
                openAppEntry();
            }
        }
    }

    @OnClick(R.id.btnTryAgain)
    public void btnTryAgainClick() {
        getPresenter().reloadIfNeeded();
    }

    /**
     * Shows the collapsed title once the bar has scrolled at least a third of its height. For
     * example, with a height of 300 and an offset of -100, 100 >= 100, so the title appears; at an
     * offset of -99 it is cleared.
     */
    private void updateTitle(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) >= appBarLayout.getHeight() / 3) {
            collapsingToolbar.setTitle(getString(R.string.nav_premium));
        } else {
            collapsingToolbar.setTitle("");
        }
    }

    /**
     * The standalone flag goes into the arguments because createPresenter reads it from there. A
     * fragment built without this factory has no arguments, and createPresenter would fail on
     * them.
     */
    public static PremiumFragment newInstance(boolean standalone) {
        Bundle args = new Bundle();
        args.putBoolean("KEY_STANDALONE", standalone);
        PremiumFragment fragment = new PremiumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the inline <strike> and <b> markup of the subtitle string into spans. It records each
     * tag's position, removes the tags, and then shifts the positions back by the length of the
     * removed tags. The bold tag must be present. When b is true the strike tag must also be
     * present, because a missing tag gives a negative start, which setSpan rejects.
     */
    private void setSubtitle(boolean b) {
        String subtitle = b ? getString(R.string.premium_subtitle_promo) : getString(R.string.premium_subtitle);
        // Strike offsets are measured before the bold tags are removed, so they hold only when the
        // <b> markup follows the struck text.
        int indexStartSpan = subtitle.indexOf("<strike>") + "<strike>".length();
        int indexEndSpan = subtitle.indexOf("</strike>");
        subtitle = subtitle.replace("<strike>", "");
        subtitle = subtitle.replace("</strike>", "");
        int indexStartSpanBold = subtitle.indexOf("<b>") + "<b>".length();
        int indexEndSpanBold = subtitle.indexOf("</b>");
        subtitle = subtitle.replace("<b>", "");
        subtitle = subtitle.replace("</b>", "");

        // Span offsets account for the markup tags removed from the text
        Spannable spannableString = new SpannableString(subtitle);
        Drawable underwsave = ContextCompat.getDrawable(getContext(), R.drawable.ic_underline_premium);
        DrawableUnderlineSpan scaleDrawable = new DrawableUnderlineSpan(underwsave, ContextCompat.getColor(getContext(), R.color.premium_text_accent), (int) AppUtils.dpToPx(24, getContext()));
        // Example: "<strike>10</strike> <b>5</b>" becomes "10 5". Bold has start 6 - 3 = 3 and end
        // 7 - 4 + 1 = 4, which covers "5". Strike has start 8 - 8 = 0 and end 10 - 9 + 1 = 2,
        // which covers "10".
        spannableString.setSpan(scaleDrawable, indexStartSpanBold - 3, indexEndSpanBold - 4 + 1, 0x11);
        if (b) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, indexStartSpan - 8, indexEndSpan - 9 + 1, 0x11);
        }
        tvSubtitle.setText(spannableString);
    }

    @Override
    public void refreshToolbar() {
        if (toolbar != null) {
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle("");
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public boolean isPromoRequested() {
        // Returns false when the fragment has no activity or the intent has no "promo" extra,
        // because the extra then defaults to 0.
        return getActivity() != null && getActivity().getIntent().getIntExtra("promo", 0) == 1;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(getActivity(), true, true);
        // Lays the content out under the status bar and uses dark status bar icons.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getPresenter().initBilling(getContext());
        if (collapsingToolbar != null) {
            collapsingToolbar.setCollapsedTitleTextColor(-1);
            collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
            // Assumes ivThumb exists in any layout that has the collapsing toolbar.
            ivThumb.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));
            if (appBarLayout != null) {
                appBarLayout.setVisibility(View.GONE);
                appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                    updateTitle(appBarLayout, verticalOffset);
                });
            }
        }
        // Raises the spacer's minimum height to the bottom system inset so the content clears the
        // navigation bar. An inset of zero leaves the height unchanged.
        spaceBottom.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (insets.getSystemWindowInsetBottom() > 0) {
                    v.setMinimumHeight(insets.getSystemWindowInsetBottom());
                }
                return insets;
            }
        });
        view.requestLayout();
    }

    @Override
    protected PremiumPresenter createPresenter() {
        // Stored before the presenter is built, because the presenter takes the flag in its
        // constructor.
        standalone = getArguments().getBoolean("KEY_STANDALONE");
        return new PremiumPresenter(this, standalone, getContext());
    }

    @Override
    public void showError(Exception e) {
        // Results can arrive after the activity is gone. The call is then ignored, so views that
        // are being torn down are not touched.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        scrollView.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        clError.setVisibility(View.VISIBLE);
        tvError.setText(ErrorMessages.getDefaultErrorMessage(e, MilerioApplication.getInstance()));
    }

    /**
     * Shows only the content panel. Any exception thrown while switching panels is logged and
     * reported to Analytics instead of being thrown.
     */
    @Override
    public void dismissProgress() {
        try {
            clError.setVisibility(View.GONE);
            clLoading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.recordException(e);
        }
    }

    @Override
    public void setPromoEnabled(boolean b) {
        if (b) {
            clPremium.setBackgroundResource(R.drawable.background_premium_promo_gradient);
            ivConfetti.setImageResource(R.drawable.ic_confetti_premium_promo);
            ivParrot.setImageResource(R.drawable.ic_parrot_premium_promo);
            groupCountDown.setVisibility(View.VISIBLE);
            tvSubtitle.setText(R.string.premium_subtitle_promo);
            // Milliseconds left until the promo end date from RemoteConfig. For example, an end
            // date 90 minutes away gives 5,400,000.
            long duration = RemoteConfig.getInstance().getPromoDate().getTime() - new Date().getTime();
            countDownView.startWithDuration(duration);
            tvPremiumAccount.setShadowLayer(4, 0, 4, ContextCompat.getColor(getContext(), R.color.premium_text_shadow));
            ivCrown.setVisibility(View.VISIBLE);
            btnPremiumSecondary.setText(R.string.premium_get_discount);
            AppUtils.boldTextAfterLastSpace(getContext(), tvBadge, getText(R.string.premium_special_offer_badge).toString());
        }
        setSubtitle((b));
    }

    @Override
    public void selectCourses(int id) {

    }

    @Override
    public void refreshPromo() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_premium_new;
    }

    private void hidePremiumButtonCrown(boolean[] showCrownForProduct) {
        if (ivPremiumButtonCrown != null) {
            ivPremiumButtonCrown.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrices(List<PriceModel> prices, PremiumsModel premiums, Double pricePerMonthInPremiumForMonths, String currencyCode) {
        // Skips price results that arrive after the fragment has lost its activity, context or
        // view.
        if (getActivity() == null || getContext() == null || getView() == null) {
            return;
        }
        btClose.setVisibility(View.VISIBLE);
        boolean[] showCrownForProduct = new boolean[]{false};
        this.premiums = premiums;
        this.prices = prices;
        if (tvLearnMore != null) {
            tvLearnMore.setText(Html.fromHtml(premiums.getDescText()));
        }
        if (premiums.getDescList() != null) {
            // Cleared first so that repeated loads do not stack duplicate description rows.
            llDescription.removeAllViews();
            for (String description : premiums.getDescList()) {
                DescriptionView descriptionView = new DescriptionView(getContext(), description, -1, -1, R.font.font_euclid_circular_b_semi_bold);
                llDescription.addView(descriptionView);
            }
        }
        premium = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        // A lifetime premium hides the purchase button and the confetti, and skips all later
        // button setup.
        if (premiums.isForever()) {
            hidePromoViews();
            return;
        }

        // A valid premium with an end date changes the button to an extend-access label.
        if (premium != null && premium.isValid() && premium.getValidTo() != null) {
            if (ivConfetti != null) {
                ivConfetti.setVisibility(View.VISIBLE);
            }
            btnPremiumSecondary.setText(R.string.premium_extend_access);
        } else if (pricePerMonthInPremiumForMonths != null) {
            double nowPriceInt = pricePerMonthInPremiumForMonths * 2;
            double nowPriceValue = Math.ceil(nowPriceInt / 12);
            double newPriceValue = Math.ceil(pricePerMonthInPremiumForMonths / 12);
            String nowPrice = PriceUtils.formatPrice(nowPriceValue, currencyCode);
            String newPrice = PriceUtils.formatPrice(newPriceValue, currencyCode);
            String newPricePerMonth = getString(R.string.professional_course_detail_new_price_label_v2, nowPrice, newPrice);
            SpannableString spannableString = new SpannableString(newPricePerMonth);
            int startIndex = newPricePerMonth.indexOf(nowPrice);
            int endIndex = startIndex + nowPrice.length();
            if (startIndex > 0) {
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, startIndex, endIndex, 0x11);
            }
        }

        // With an active subscription the button manages it. Otherwise school premiums make the
        // button and confetti invisible but keep them in the layout.
        if (premiums.hasSubscription()) {
            btnPremiumSecondary.setText(R.string.subscription_manage);
            btnPremiumSecondary.setVisibility(View.VISIBLE);
            if (ivConfetti != null) {
                ivConfetti.setVisibility(View.VISIBLE);
            }
            showCrownForProduct[0] = true;
        } else {
            btnPremiumSecondary.setVisibility(premium != null && premium.isSchool() ? View.INVISIBLE : View.VISIBLE);
            if (ivConfetti != null) {
                ivConfetti.setVisibility(premium != null && premium.isSchool() ? View.INVISIBLE : View.VISIBLE);
            }
            showCrownForProduct[0] = !(premium != null && premium.isSchool() || premiums.isForever());
            if (ivPremiumButtonCrown != null) {
                ivPremiumButtonCrown.setVisibility(premium != null && premium.isSchool() ? View.INVISIBLE : View.VISIBLE);
            }
        }
        hidePremiumButtonCrown(showCrownForProduct);
    }

    private void hidePromoViews() {
        btnPremiumSecondary.setVisibility(View.GONE);
        if (ivConfetti != null) {
            ivConfetti.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until showPrices has stored an offer. It passes the end date of a currently
     * valid premium, or null, and logs the buy click after the purchase screen is launched.
     */
    public void startPurchase() {
        if (premiums != null) {
            Product product = new Product(null, premiums.getId(), premiums.getName(), "premium", premiums.getJnId(), prices);
            Analytics.Category category = Analytics.Category.PREMIUM;
            PurchaseActivity.PurchaseIntent intent = new PurchaseActivity.PurchaseIntent(product, premium != null && premium.isValid() ? premium.getValidTo() : null, false, category, getActivity());
            startActivity(intent);
            Analytics.trackEvent(category, Analytics.Action2.CLICK, "Buy", "premium_click_buy", null);
        }
    }

    /**
     * Shows only the loading panel, with the given string resource.
     */
    @Override
    public void showProgress(int message) {
        tvLoading.setText(message);
        scrollView.setVisibility(View.GONE);
        clError.setVisibility(View.GONE);
        clLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread. A completed premium purchase closes the hosting activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremiumEvent(BuyPremiumEvent event) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, because the registration made in onViewCreated is
        // conditional.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesChangedEvent event) {
        selectCourses(event.getCount());
    }

    /**
     * onViewCreated can run again for the same instance, and EventBus rejects a second
     * registration, so registration is checked first. It then marks the professional flashcards
     * tab as selected when the host supports tabs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity() instanceof MainTabListener) {
            ((MainTabListener) getActivity()).onTabSelected(MainTab.PROFESSIONAL_FLASHCARDS.getMenuId());
        }
    }
}

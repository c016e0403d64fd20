/*
 * Shows a subscription offer whose texts come from remote config, and starts a purchase through
 * SubscriptionPromoPresenter. newInstance stores the splash-screen flag in the arguments, and
 * createPresenter reads it back, so the fragment must be built through newInstance. initViews
 * fills the texts, records the display in analytics and as the last offer date, then has the
 * presenter load premiums. The buy button runs startPurchaseFlow, and the close button or "no
 * thanks" finishes the activity.
 */
package pl.milerio.view.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.MessageHelper;
import app.helpers.RemoteConfig;

import pl.milerio.base.MilerioApplication;

/**
 * Subscription offer screen whose texts come from remote config. Purchases go through the
 * presenter, which calls back showPaymentProcessing, onPurchaseCompleted or onPurchaseFailed.
 */
public class SubscriptionOfferFragment extends OfferFragment<SubscriptionPromoPresenter> implements SubscriptionPromoView {
    /**
     * One key serves both as the intent extra in SubscriptionOfferActivity and as the fragment
     * argument.
     */
    static final String PARAM_EXTRA_ENABLE_PROMO = "PARAM_EXTRA_ENABLE_PROMO";

    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPromo)
    TextView tvPromo;
    @BindView(R.id.btBuy)
    Button btBuy;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.btClose)
    ImageButton btClose;
    @BindView(R.id.progressBarSubscriptionOffer)
    ProgressBar progressBarSubscriptionOffer;
    @BindView(R.id.spaceTop)
    Space spaceTop;

    public static SubscriptionOfferFragment newInstance(boolean launchedFromSplashScreen) {
        SubscriptionOfferFragment fragment = new SubscriptionOfferFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_EXTRA_ENABLE_PROMO, launchedFromSplashScreen);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Thanks to the short-circuit &&, launchBillingFlow runs only when premiums are already
     * loaded. If premiums are null or launchBillingFlow returns null, an error toast is shown.
     * Otherwise premiums are reloaded, unless a load is already in progress.
     */
    private void startPurchaseFlow() {
        if (getPresenter().getPremiums() != null && getPresenter().launchBillingFlow(getActivity()) != null) {
            if (!getPresenter().isLoading()) {
                getPresenter().loadPremiums(getContext());
            }
        } else {
            MessageHelper.showActivityToastById(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
        }
    }

    @OnClick
    public void onClickBtBuy(View view) {
        Analytics.trackEvent(
                Analytics.Category.OFFER_7_DAYS,
                Analytics.Action2.CLICK,
                "Buy subscription",
                "offer_7_days_click_buy_subscription",
                null);
        startPurchaseFlow();
    }

    @OnClick
    public void onClickBtClose(View view) {
        // Finishes the host without setting a result.
        getActivity().finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscription_offer;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, spaceTop);
        ivLangAccent.setImageResource(resolveLangAccentDrawable());

        Analytics.trackEvent(Analytics.Category.OFFER_7_DAYS, Analytics.Action2.SHOW, "Offer", "offer_7_days_show_offer", null);
        // The current time is stored every time initViews runs.
        MilerioApplication.getInstance().getUserPreferences().setLast7FreeDaysOfferDate(new Date());

        // defaultString turns a null remote value into "", so fromHtml always receives a string.
        tvInfo.setText(HtmlCompat.fromHtml(StringUtils.defaultString(RemoteConfig.getInstance().getSubscriptionOfferInfo()), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // The title is hidden when the remote value is null or empty. VISIBLE is set explicitly in
        // the other branch.
        if (StringUtils.isEmpty(RemoteConfig.getInstance().getSubscriptionOfferTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(HtmlCompat.fromHtml(StringUtils.defaultString(RemoteConfig.getInstance().getSubscriptionOfferTitle()), HtmlCompat.FROM_HTML_MODE_LEGACY));
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvPromo.setText(HtmlCompat.fromHtml(StringUtils.defaultString(RemoteConfig.getInstance().getSubscriptionOfferText()), HtmlCompat.FROM_HTML_MODE_LEGACY));
        btBuy.setText(StringUtils.defaultString(RemoteConfig.getInstance().getSubscriptionOfferButton()));

        // Loaded up front because startPurchaseFlow shows an error while getPremiums() is still
        // null.
        getPresenter().loadPremiums(getContext());
    }

    @Override
    public void showError(Exception err) {
        // Only the progress is dismissed; no message is shown for the error.
        dismissProgress();
    }

    @Override
    protected SubscriptionPromoPresenter createPresenter() {
        // getArguments() is non-null only when the fragment was created through newInstance.
        return new SubscriptionPromoPresenter(this, getArguments().getBoolean(PARAM_EXTRA_ENABLE_PROMO));
    }

    @Override
    public void showPaymentProcessing() {
        progressBarSubscriptionOffer.setVisibility(View.VISIBLE);
        MessageHelper.showActivityToastById(getActivity(), R.string.subscription_offer_processing_payment_msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onPurchaseCompleted() {
        progressBarSubscriptionOffer.setVisibility(View.GONE);
        MessageHelper.showActivityToastById(getActivity(), R.string.dialog_premium_response_success, Toast.LENGTH_SHORT);
        getActivity().finish();
    }

    @Override
    public void onPurchaseFailed() {
        progressBarSubscriptionOffer.setVisibility(View.GONE);
        // The screen stays open after a failure, so the user can press buy again.
        MessageHelper.showActivityToastById(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_LONG);
    }
}

/*
 * Checkout screen: it lists Google Play subscription SKUs and lifetime prices, lets the user pick
 * one item and a payment method, then starts the matching payment path. A PurchasePresenter built
 * in createPresenter does the billing work, and the fragment implements the PurchaseView methods
 * it can call back, such as showPrices, showProduct and setPaymentMethodsVisible. The selection
 * lives in selectedSku and selectedPrice, which selectItem sets. The pay methods, the presenter's
 * getters and onActivityResult all read them. A subscription goes straight to the billing flow,
 * while a lifetime price either goes through the presenter or asks the server for a PayPal or PayU
 * payment page that opens in a web view. Each path shows the shared progress dialog first and ends
 * by hiding it, finishing the activity, or both.
 */
package pl.milerio.view.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

import app.helpers.AppUtils;
import app.helpers.Analytics;
import app.helpers.FeatureFlags;
import app.helpers.MessageHelper;
import app.helpers.PromotionUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.PaymentService;
import pl.milerio.connection.model.PaymentModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.dialogs.GuaranteeDialogFragment;
import pl.milerio.dialogs.ProgressDialogs;
import pl.milerio.view.megapacks.detail.PriceItemView;
import pl.milerio.view.premium.BuyPremiumSuccessfulActivity;
import pl.milerio.view.webview.CustomWebViewActivity;
import pl.milerio.view.webview.CustomWebViewFragment;

import retrofit2.Call;

/**
 * Serves as the presenter's view and as the listener for confirm dialogs, whose onYes and onNo
 * close the activity.
 */
public class PurchaseFragment extends PresenterFragment<PurchasePresenter> implements ConfirmDialogFragment.ConfirmListener, PurchaseView {

    public static final String TAG = PurchaseFragment.class.getSimpleName();

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.llPrices) LinearLayout llPrices;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.llPurchase) LinearLayout llPurchase;
    /**
     * onPurchaseClick picks the payment path from this group's checked button, and initViews hides
     * the whole group when the offer type argument is 1.
     */
    @BindView(R.id.rgPurchaseType) RadioGroup rgPurchaseType;
    @BindView(R.id.rbGooglePlay) RadioButton rbGooglePlay;
    @BindView(R.id.rbPayU) RadioButton rbPayU;
    @BindView(R.id.rbPaypal) RadioButton rbPaypal;
    @BindView(R.id.tvDiscount) TextView tvDiscount;

    /**
     * A single shared "please wait" dialog. showProgress shows it and hideProgress
     * dismisses it, so every payment path ends by calling hideProgress or finishing the
     * activity.
     */
    private ProgressDialog progressDialog3;

    /**
     * Stays null unless the KEY_VALID_TO argument is above 0. It is handed to each PriceItemView,
     * and for a non-course product it switches the title to the extend wording.
     */
    private Date validTo;
    /**
     * The lifetime price picked by selectItem, and the only key besides the product that the
     * PayPal, PayU and lifetime Google Play paths use.
     */
    private PriceModel selectedPrice;
    /**
     * A non-null value makes the Google Play button run the subscription billing flow instead of
     * the lifetime-price path.
     */
    private SkuDetails selectedSku;
    /**
     * Kept so clicks can uncheck every row and showPrices can scan the lifetime rows for one to
     * preselect.
     */
    private final List<PriceItemView> priceItemViews = new ArrayList<>();
    private final List<SubscriptionItemView> subscriptionItemViews = new ArrayList<>();

    private Product product;
    /**
     * Set only through setPurchaseSource and not stored in the arguments. It picks the toolbar
     * title, and when it is null the click analytics in the pay methods are skipped.
     */
    private Analytics.Category purchaseSource;

    /**
     * Adds a section header, even when the list is null, then at most one lifetime row: the
     * cheapest forever-period price. Example: prices 5000 (forever), 3000 (not forever) and 4000
     * (forever) sort to 3000, 4000, 5000, and only the 4000 row is added, unchecked.
     */
    private void addLifetimePriceSection(List<PriceModel> priceModelList) {
        View purchaseHeader = LinearLayout.inflate(getContext(), R.layout.view_purchase_section_header, null);
        ((TextView) purchaseHeader.findViewById(R.id.tvHeaderName)).setText(R.string.purchase_premium_lifetime_label);
        ((TextView) purchaseHeader.findViewById(R.id.tvHeaderSubname)).setText(R.string.purchase_buy_course_only_label);
        llPrices.addView(purchaseHeader);

        if (priceModelList != null) {
            // Sorts the caller's list in place, in ascending price order, so the first
            // forever-period match is the cheapest one.
            Collections.sort(priceModelList, (o1, o2) -> o1.getPrice().compareTo(o2.getPrice()));

            for (PriceModel priceModel : priceModelList) {
                if (priceModel.isForeverPeriod()) {
                    PriceItemView priceView = new PriceItemView(getContext(), priceModel, validTo);
                    priceView.setOnClickListener(itemClickListener);
                    priceView.setChecked(false);
                    priceItemViews.add(priceView);
                    llPrices.addView(priceView);
                    break;
                }
            }
        }
    }

    /**
     * Clears selectedSku and unchecks every row, so that after a click only the clicked row shows
     * as checked.
     */
    private void clearSelection() {
        selectedSku = null;
        if (priceItemViews != null) {
            for (PriceItemView priceItemView : priceItemViews) {
                priceItemView.setChecked(false);
            }
        }

        if (subscriptionItemViews != null) {
            for (SubscriptionItemView subscriptionItemView : subscriptionItemViews) {
                subscriptionItemView.setChecked(false);
            }
        }
    }

    /**
     * Builds the subscription section and returns whether the caller should still preselect a
     * lifetime price. The input flag comes back unchanged unless a yearly SKU was preselected
     * while buying was enabled. Example: enabled, with SKUs P1M and P1Y, the P1Y row is selected
     * and false is returned. In preview mode nothing is added and the flag comes back as given.
     */
    private boolean addSubscriptionSection(List<SkuDetails> skuDetails, boolean buyButtonEnabled, boolean previewMode,
                                           boolean selectPrice) {
        if (!previewMode) {
            View purchaseHeader = LinearLayout.inflate(getContext(), R.layout.view_purchase_section_header, null);
            ((TextView) purchaseHeader.findViewById(R.id.tvHeaderName)).setText(R.string.purchase_subscriptions_label);
            ((TextView) purchaseHeader.findViewById(R.id.tvHeaderSubname)).setText(getString(R.string.purchase_package_subscription_label));
            // A disabled section (showPrices passes subscriptionsEnabled here) is dimmed to 40% opacity
            // rather than hidden.
            if (buyButtonEnabled) {
                purchaseHeader.setAlpha(1.0f);
            } else {
                purchaseHeader.setAlpha(0.4f);
            }

            // The header is added only when there are SKUs, but the divider below is added either
            // way.
            if (skuDetails != null && !skuDetails.isEmpty()) {
                llPrices.addView(purchaseHeader);
                for (SkuDetails skuDetailItem : skuDetails) {
                    // The promo flag is set only on items whose getSubscriptionPeriod() is "P1Y", and only while any
                    // promotion is active.
                    boolean promoPeriod = skuDetailItem.getSubscriptionPeriod().equals("P1Y") && PromotionUtils.hasAnyPromotion();

                    // The row gets the enabled flag too, so a disabled section still lists its
                    // SKUs.
                    SubscriptionItemView item = new SubscriptionItemView(getContext(), skuDetailItem, buyButtonEnabled,
                            promoPeriod);

                    // A yearly SKU becomes the default selection only when buying is enabled,
                    // which also stops showPrices from selecting a lifetime row.
                    if (skuDetailItem.getSubscriptionPeriod().equals("P1Y")) {
                        if (buyButtonEnabled) {
                            // preselect yearly period by default
                            selectItem(item);
                            selectPrice = false;
                        }
                    } else if (skuDetailItem.getSubscriptionPeriod().equals("P1M")) {
                    }
                    // Rows in a disabled section get no click listener, so the user cannot select
                    // them.
                    if (buyButtonEnabled) {
                        item.setOnClickListener(itemClickListener);
                    }
                    subscriptionItemViews.add(item);
                    llPrices.addView(item);
                }
            }

            // A 1px-wide, 10dp-tall spacer that separates this section from the lifetime section
            // added next.
            View divider = new View(getContext());
            divider.setLayoutParams(new LinearLayout.LayoutParams(1, (int) AppUtils.dpToPx(10, getContext())));
            llPrices.addView(divider);
        }
        return selectPrice;
    }

    /**
     * Shared by subscription and lifetime rows. It clears first so that only one row stays checked
     * across both sections.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearSelection();
            selectItem(v);
        }
    };

    /**
     * Checks the row and stores its data by view type: a subscription row sets selectedSku and a
     * price row sets selectedPrice. Other views are ignored. It does not uncheck other rows, so
     * callers clear first when they need that.
     */
    private void selectItem(View v) {
        if (v instanceof SubscriptionItemView) {
            SubscriptionItemView subscriptionItemView = (SubscriptionItemView) v;
            subscriptionItemView.setChecked(true);
            selectedSku = subscriptionItemView.getSkuDetails();
        } else if (v instanceof PriceItemView) {
            PriceItemView priceItemView = (PriceItemView) v;
            priceItemView.setChecked(true);
            selectedPrice = priceItemView.getPriceModel();
        }
    }

    /**
     * Hands the product to the presenter's startBilling with the current context.
     */
    private void loadPurchaseInfo() {
        getPresenter().startBilling(getContext(), product);
    }

    /**
     * Does nothing without a selected SKU. The presenter gets the SKU, a buying event and restore
     * mode true before the billing flow starts, which differs from handlePurchase, where restore
     * mode is set to false.
     */
    private void launchGooglePlayPurchase() {
        if (selectedSku != null) {
            getPresenter().setSelectedSku(selectedSku);
            getPresenter().logBuyingEvent(selectedSku.getSku());
            getPresenter().setRestoreMode(true);
            getPresenter().getBillingClient().launchBillingFlow(getActivity(),
                    BillingFlowParams.newBuilder().setSkuDetails(selectedSku).build());
        }
    }

    /**
     * Packs both products with Parceler. A null validTo is stored as 0, which initViews reads back
     * as no date. KEY_OFFER_TYPE is not written here, so getInt returns Bundle's default 0 for it.
     */
    public static PurchaseFragment newInstance(Product product, Product subsProduct, Date validTo, boolean isPreview,
                                               Analytics.Category source) {
        Bundle arg = new Bundle();
        arg.putParcelable("KEY_PRODUCT", Parcels.wrap(product));
        arg.putParcelable("KEY_SUBS_PRODUCT", Parcels.wrap(subsProduct));
        // Zero acts as the "no date" marker because initViews restores the date only for values
        // above 0.
        arg.putLong("KEY_VALID_TO", validTo == null ? 0 : validTo.getTime());
        arg.putBoolean("KEY_PREVIEW", isPreview);
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(arg);
        fragment.setPurchaseSource(source);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase;
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    /**
     * Opens a chooser for a mailto intent. The address and subject come from string resources.
     */
    private void sendCourseExchangeMail() {
        String subject = getString(R.string.premium_dialog_course_exchange_mail_subject);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        startActivity(Intent.createChooser(intent, getString(R.string.premium_dialog_course_exchange_email_intent_title)));
    }

    /**
     * Hides the dialog and shows an error toast, and the screen stays open so the user can try
     * again.
     */
    @Override
    public void showPurchaseFailure() {
        hideProgress();
        MessageHelper.showActivityToastById(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
    }

    /**
     * Rebuilds the price list from scratch. It adds the subscription section, which preview mode
     * skips, then the lifetime section, and preselects the lifetime row only if no yearly SKU was
     * selected. Next it sets the default payment method when there are no SKUs, then shows the
     * largest discount.
     */
    @Override
    public void showPrices(List<SkuDetails> skuDetails, List<PriceModel> priceModelList, boolean subscriptionsEnabled) {
        boolean isPreview = getArguments().getBoolean("KEY_PREVIEW");

        priceItemViews.clear();
        // Emptying the container first keeps repeated calls from stacking duplicate sections.
        llPrices.removeAllViews();
        boolean selectFirst = addSubscriptionSection(skuDetails, subscriptionsEnabled, isPreview, true);
        addLifetimePriceSection(priceModelList);

        // priceItemViews holds at most one row, so this selects it when it is enabled.
        if (selectFirst && priceItemViews.size() > 0) {
            for (PriceItemView priceItemView : priceItemViews) {
                // select first enabled period
                if (priceItemView.isEnabled()) {
                    selectItem(priceItemView);
                    break;
                }

            }
        }
        llPurchase.setVisibility(View.VISIBLE);

        // Without SKUs Google Play cannot be used, so its button is hidden and PayU is checked
        // when the feature flag allows it, otherwise PayPal.
        if (skuDetails == null || skuDetails.isEmpty()) {
            rbGooglePlay.setVisibility(View.GONE);
            if (FeatureFlags.isPayUAvailable()) {
                rbPayU.setChecked(true);
            } else {
                rbPaypal.setChecked(true);
            }
        }

        // Scans every child of the container. Headers and dividers count as 0 and each row's
        // discount is cast to int, which truncates. Example: row discounts 12.7 and 30.0 give 30.
        // Starting at 0 means negative values never show.
        int maxDiscount = 0;
        for (int i = 0; i < llPrices.getChildCount(); i++) {
            int discount = 0;
            if (llPrices.getChildAt(i) instanceof PriceItemView) {
                discount = (int)((PriceItemView)llPrices.getChildAt(i)).getDiscount();
            } else if (llPrices.getChildAt(i) instanceof SubscriptionItemView) {
                discount = (int)((SubscriptionItemView)llPrices.getChildAt(i)).getDiscount();
            } else {
                discount = 0;
            }

            if (discount > maxDiscount) {
                maxDiscount = discount;
            }
        }
        tvDiscount.setText(getString(R.string.purchase_up_to_discount, maxDiscount));
    }

    @Override
    public void hideProgress() {
        // Does nothing when the dialog was never created.
        if (progressDialog3 != null) {
            progressDialog3.dismiss();
        }
    }

    /**
     * Sets up the dialog, toolbar and action bar, hides the payment group for offer type 1, and
     * restores validTo. It then starts billing and, only on first creation, sends the checkout
     * analytics and shows the product.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (progressDialog3 == null) {
            progressDialog3 = ProgressDialogs.createFromRes(R.string.please_wait, false, getContext());
        }

        if (purchaseSource == Analytics.Category.PREMIUM) {
           toolbar.setTitle(R.string.no_premium_dialog_buy);
        } else {
            toolbar.setTitle(R.string.purchase_course_title);
        }

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        AppUtils.tintNavigationIcon(toolbar, ContextCompat.getColor(getContext(), R.color.white));

        // With no KEY_OFFER_TYPE in the arguments this reads 0, so the group stays visible.
        if (getArguments().getInt("KEY_OFFER_TYPE") == 1) {
            rgPurchaseType.setVisibility(View.GONE);
        }

        // The reverse of the 0 marker written by newInstance.
        if (getArguments().getLong("KEY_VALID_TO") > 0) {
            validTo = new Date(getArguments().getLong("KEY_VALID_TO"));
        }

        // Runs on every initViews, including after recreation, unlike the block below, which runs
        // only when there is no saved state.
        loadPurchaseInfo();

        if (savedInstanceState == null) {
            // Caps the checkout events at three: stored counts 0, 1 and 2 each send them and
            // increment, and from 3 on nothing is sent.
            if (MilerioApplication.getInstance().getUserPreferences().getCheckoutCount() < 3) {
                MilerioApplication.getInstance().getUserPreferences().incrementCheckoutCount();
                Analytics.sendAnalyticsEvent("fb_mobile_add_to_wishlist");
                Analytics.trackEvent(Analytics.Category.PURCHASE, Analytics.Action2.SHOW, "Checkout 3 x", "purchase_show_checkout_3x", null);
            }

            if (product != null) {
                showProduct(product);
            }
        }
    }

    /**
     * Sets the product field as a side effect before building the presenter. A missing offer type
     * reaches the presenter as 0.
     */
    @Override
    protected PurchasePresenter createPresenter() {
        product = Parcels.unwrap(getArguments().getParcelable("KEY_PRODUCT"));
        Product subscriptionProduct = Parcels.unwrap(getArguments().getParcelable("KEY_SUBS_PRODUCT"));

        return new PurchasePresenter(this, getArguments().getInt("KEY_OFFER_TYPE"),
                product, subscriptionProduct);
    }

    /**
     * Shows the progress dialog. It does nothing if the
     * dialog is already showing or there is no context, and it creates the dialog lazily.
     */
    @Override
    public void showProgress() {
        if (progressDialog3 == null || !progressDialog3.isShowing()) {
            if (getContext() != null) {
                if (progressDialog3 == null) {
                    progressDialog3 = ProgressDialogs.createFromRes(R.string.please_wait, false, getContext());
                }
                progressDialog3.show();
            }
        }
    }

    /**
     * Any confirm action closes the activity, whatever userAction is.
     */
    @Override
    public void onYes(int userAction) {
        getActivity().finish();
    }

    /**
     * Only user action 10004 sends the exchange mail and closes the screen, and every other value
     * is ignored.
     */
    @Override
    public void onNo(int userAction) {
        if (userAction == 10004) {
            sendCourseExchangeMail();
            getActivity().finish();
        }
    }

    /**
     * Stores the product, shows its name, and picks the activity title. When validTo is set and
     * the product is not a course, the extend title wins. Otherwise a premium product gets the
     * simplified title and anything else gets the access title. It then sends the show events,
     * with extra events only for the three known categories.
     */
    @Override
    public void showProduct(Product product) {
        this.product = product;

        // A null name leaves the current title text in place.
        if (product.getName() != null) {
            tvTitle.setText(product.getName());
        }

        if (validTo != null && !this.product.isCourse()) {
            getActivity().setTitle(R.string.dialog_premium_title_extend);
        } else if (product.isPremium()) {
            getActivity().setTitle(getString(R.string.dialog_premium_title_buy_simplified_checkout));
        } else {
            getActivity().setTitle(R.string.professional_course_detail_get_access);
        }

        // show screen
        Analytics.trackEventWithText(Analytics.Category.SALES_SCREEN_CHECKOUT, Analytics.Action2.SHOW, product.getCategory(),
                "checkkout_sales_screens", product.getCategory());
        Analytics.trackEvent(Analytics.Category.PURCHASE, Analytics.Action2.SHOW, "Any", "purchase_show_show_purchase", null);

        switch (product.getCategory()) {
            case "premium":
                Analytics.trackEvent(Analytics.Category.PURCHASE, Analytics.Action2.SHOW, "Show purchase premium",
                        "purchase_show_show_purchase_premium", null);
                Analytics.sendAnalyticsEvent("fb_mobile_initiated_checkout");
                break;
            case "megapack":
                Analytics.trackEvent(Analytics.Category.PURCHASE, Analytics.Action2.SHOW, "Show purchase megapack",
                        "purchase_show_show_purchase_megapack", null);
                Analytics.sendAnalyticsEvent("fb_mobile_initiated_checkout");
                break;
            case "package":
                Analytics.trackEvent(Analytics.Category.PURCHASE, Analytics.Action2.SHOW, "Show purchase pro course",
                        "purchase_show_show_purchase_pro_course", null);
                Analytics.sendAnalyticsEvent("fb_mobile_initiated_checkout");
                break;
            default:
                break;
        }
    }

    /**
     * Changes only visibility, so a button hidden here keeps whatever checked state it had.
     */
    @Override
    public void setPaymentMethodsVisible(boolean googlePlay, boolean payPal, boolean payU) {
        rbGooglePlay.setVisibility(googlePlay ? View.VISIBLE : View.GONE);
        rbPayU.setVisibility(payU ? View.VISIBLE : View.GONE);
        rbPaypal.setVisibility(payPal ? View.VISIBLE : View.GONE);
    }

    /**
     * Closing the screen here means finishing the whole activity.
     */
    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void onBillingUnavailable() {

    }

    /**
     * Lifetime purchase through Google Play, which does nothing without a selected price. It first
     * looks for a purchase already stored in user preferences. If there is none, it asks the
     * presenter for the item's details with an id built from the two ids (item 42 and price 7 give
     * "item_42_7") and hides the dialog. If one is found, the presenter sends it to the server and
     * the dialog is left showing.
     */
    public void payWithGooglePlay() {
        if (selectedPrice != null) {
            showProgress();

            if (purchaseSource != null) {
                if (purchaseSource == Analytics.Category.PREMIUM) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:Google Play",
                            "premium_click_pay_google_play", null);
                } else if (purchaseSource == Analytics.Category.MEGAPACK) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:Google Play",
                            "megapack_click_pay_google_play", null);
                } else if (purchaseSource == Analytics.Category.PROFESSIONAL_COURSE) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:Google Play",
                            "professional_course_click_pay_google", null);
                }
            }

            try {
                PurchasedItem purchasedItem = MilerioApplication.getInstance().getUserPreferences()
                        .findPurchase(product.getItemId(), selectedPrice.getId());
                if (purchasedItem == null) {
                    getPresenter().queryItemDetails("item_" + product.getItemId() + "_" + selectedPrice.getId());
                    hideProgress();
                } else {
                    getPresenter().sendPurchaseToServer(purchasedItem, false, product.getItemId());
                }
            } catch (IllegalStateException ex) {
                MessageHelper.showActivityToastById(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
                hideProgress();
                Log.v(TAG, "Error launching purchase flow.");
            }
        }
    }

    @Override
    public SkuDetails getSelectedSku() {
        return selectedSku;
    }

    @Override
    public PriceModel getSelectedPrice() {
        return selectedPrice;
    }

    /**
     * Sends the PayPal click event matching the purchase source, then starts the server payment
     * with method 1. Does nothing without a selected price.
     */
    public void payWithPayPal() {
        if (selectedPrice != null) {
            if (purchaseSource != null) {
                if (purchaseSource == Analytics.Category.PREMIUM) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:PayPal",
                            "premium_click_pay_paypal", null);
                } else if (purchaseSource == Analytics.Category.MEGAPACK) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:PayPal",
                            "megapack_click_pay_paypal", null);
                } else if (purchaseSource == Analytics.Category.PROFESSIONAL_COURSE) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:PayPal",
                            "professional_course_click_pay_paypal", null);
                }
            }
            startPayment(1);
        }
    }

    /**
     * Same as payWithPayPal, but with the PayU labels and method 2.
     */
    public void payWithPayU() {
        if (selectedPrice != null) {
            if (purchaseSource != null) {
                if (purchaseSource == Analytics.Category.PREMIUM) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:PayU",
                            "premium_click_pay_payu", null);
                } else if (purchaseSource == Analytics.Category.MEGAPACK) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:PayU",
                            "megapack_click_pay_payu", null);
                } else if (purchaseSource == Analytics.Category.PROFESSIONAL_COURSE) {
                    Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Pay:PayU",
                            "professional_course_click_pay_payu", null);
                }
            }
            startPayment(2);
        }

    }

    // payMethod: 1 = PayPal, 2 = PayU
    public void startPayment(final int payMethod) {
        showProgress();

        // The connection manager runs the call and reports back through this callback. Cancelling
        // only hides the dialog, while an error also shows a toast and closes the activity.
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<PaymentModel, PaymentService>() {
            @Override
            public void onCanceled() {
                hideProgress();
            }

            @Override
            public void onError(Exception e) {
                MessageHelper.showActivityToastById(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
                hideProgress();
                getActivity().finish();
            }

            @Override
            public Call<PaymentModel> createCall(PaymentService service) {
                // Any value other than 1 creates a PayU payment.
                if (payMethod == 1) {
                    return service.createPaypalPayment(product.getItemId(), selectedPrice.getId());
                } else {
                    return service.createPayuPayment(product.getItemId(), selectedPrice.getId());
                }
            }

            @Override
            public void onSuccess(PaymentModel result) {
                // If the fragment has no context, nothing opens and the dialog is not hidden on
                // this branch.
                if (getContext() != null) {
                    CustomWebViewActivity.CustomWebViewIntent intent = new CustomWebViewActivity.CustomWebViewIntent(getContext(),
                            result.getUrl(), getString(R.string.payments_title), product.getId(), result.getPost());

                    // Opens the payment page with the URL and POST data from the server. The
                    // request code is 10002 for PayU and 10003 otherwise, and onActivityResult
                    // below tells the two apart by it. Because the activity starts it, the result
                    // goes to the host activity's onActivityResult.
                    getActivity().startActivityForResult(intent, payMethod == 2 ? 10002 : 10003);

                    if (purchaseSource != null) {
                        if (purchaseSource == Analytics.Category.PREMIUM) {
                            Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Payment click PayU",
                                "premium_click_payment_click_payu", null);
                        } else if (purchaseSource == Analytics.Category.MEGAPACK) {
                            Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Payment click PayU",
                                    "megapack_click_payment_click_payu", null);
                        } else if (purchaseSource == Analytics.Category.PROFESSIONAL_COURSE) {
                            Analytics.trackEvent(purchaseSource, Analytics.Action2.CLICK, "Payment click PayU",
                                    "professional_course_click_pay_click_pu", null);
                        }
                    }

                    hideProgress();
                }
            }
        }, PaymentService.class);
    }

    @Override
    public void showMessage(int messageId, int duration) {
        MessageHelper.showActivityToastById(getActivity(), messageId, duration);
    }

    @Override
    public void showPurchaseSuccess() {
        hideProgress();
        startActivity(new BuyPremiumSuccessfulActivity.BuyPremiumSuccessfulIntent(getContext()));
        getActivity().finish();
    }

    public void setPurchaseSource(Analytics.Category source) {
        this.purchaseSource = source;
    }

    /**
     * A radio group change fires for the button losing its check as well, so unchecked events are
     * dropped and only the newly checked button sets the presenter's payment system.
     */
    @OnCheckedChanged
    public void onPaymentChanged(CompoundButton button, boolean checked) {

        if (!checked) {
            return;
        }
        if (button.getId() == rbGooglePlay.getId()) {
            getPresenter().selectPaymentSystem(PurchasePresenter.PaymentSystem.GOOGLE_PLAY);
        } else if (button.getId() == rbPaypal.getId()) {
            getPresenter().selectPaymentSystem(PurchasePresenter.PaymentSystem.PAYPAL);
        } else if (button.getId() == rbPayU.getId()) {
            getPresenter().selectPaymentSystem(PurchasePresenter.PaymentSystem.PAYU);
        }
    }

    @OnClick
    public void onPurchaseClick() {
        // getCheckedRadioButtonId returns -1 when no button is checked, and then no branch runs.
        int selectedPaymentId = rgPurchaseType.getCheckedRadioButtonId();

        // Google Play prefers a selected subscription and falls back to the lifetime price.
        // showProgress runs again inside payWithGooglePlay but will not reshow a dialog that is
        // already showing.
        if (selectedPaymentId == R.id.rbGooglePlay) { // buy with google play
            if (selectedSku != null) {
                launchGooglePlayPurchase();
            } else {
                if (selectedPrice != null) {
                    showProgress();
                    payWithGooglePlay();
                }
            }
        } else if (selectedPaymentId == R.id.rbPayU) { // buy with payU
           // These show the dialog before the pay method, which itself does nothing when no price
           // is selected.
           showProgress();
           payWithPayU();
        } else if (selectedPaymentId == R.id.rbPaypal) { // buy with paypal
            showProgress();
            payWithPayPal();
        }
    }

    /**
     * Starts a billing flow with parameters the presenter built, logging their SKU and setting
     * restore mode to false beforehand.
     */
    @Override
    public void handlePurchase(BillingFlowParams purchases) {
        getPresenter().logBuyingEvent(purchases.getSku());
        getPresenter().setRestoreMode(false);
        getPresenter().getBillingClient().launchBillingFlow(getActivity(), purchases);
    }

    /**
     * Logs the view and shows the guarantee dialog through the fragment manager.
     */
    @OnClick
    public void tvGuaranteeClick() {
        Analytics.trackEvent(Analytics.Category.PURCHASE, Analytics.Action2.SHOW, "Guarantee", "purchase_show_guarantee", null);
        GuaranteeDialogFragment.newInstance().show(getFragmentManager(), GuaranteeDialogFragment.class.getSimpleName());
    }

    /**
     * Handles only the two web-payment request codes, and only with RESULT_OK, by logging the
     * purchase and closing the activity. Other results leave the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10002:
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 10002) { // PayU
                        // The PayU value is the price divided by 100 and then by 1.23. Example:
                        // 12300 gives 123.0, then 100.0.
                        double priceCurrency = (selectedPrice.getPrice() / 100d) / 1.23;
                        // The PayU session id from the result intent is used as the transaction
                        // id, with currency "PLN".
                        Analytics.logPurchaseEvent("professional_course_show_pay_success_pu",
                                product.getIdToTrack(), product.getName(), product.getCategory(), priceCurrency,
                                data.getStringExtra(CustomWebViewFragment.KEY_PAYU_SESSION_ID),
                                 "PLN", null);
                        Analytics.trackPurchase(product.getIdToTrack(), product.getName(), product.getCategory(), priceCurrency,
                            data.getStringExtra(CustomWebViewFragment.KEY_PAYU_SESSION_ID), "PLN");

                    } else if (requestCode == 10003) { // PayPal
                        // PayPal logs getPrice()/100 without the 1.23 division, with the literal
                        // "PayPal" in place of a session id.
                        Analytics.logPurchaseEvent("professional_course_show_pay_success_pp",
                                product.getIdToTrack(), product.getName(), product.getCategory(), selectedPrice.getPrice() / 100,
                                "PayPal", "PLN", null);
                        Analytics.trackPurchase(product.getIdToTrack(), product.getName(), product.getCategory(), selectedPrice.getPrice() / 100,
                                "PayPal", "PLN");
                    }
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

}

/*
 * Renders one Google Play subscription SKU as a price card. It inflates price_item into itself,
 * binds its text views, and fills them from the SKU's regular and introductory prices according to
 * the subscription period. A discounted card shows the introductory price and gives the regular
 * price as next year's price. getDiscount computes the percent shown as the saving. Callers use
 * getSkuDetails to tell which SKU a card stands for and setChecked to highlight the chosen one.
 */
package pl.milerio.view.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;

import app.helpers.PriceUtils;

public class SubscriptionItemView extends RelativeLayout {
    @BindView(R.id.cardView)
    MaterialCardView cardView;
    @BindView(R.id.tvAccess)
    TextView tvAccess;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvFree)
    TextView tvFree;
    @BindView(R.id.tvBestseller)
    TextView tvBestseller;
    @BindView(R.id.tvNextYearPrice)
    TextView tvNextYearPrice;
    @BindView(R.id.tvSaved)
    TextView tvSaved;

    private final SkuDetails skuDetails;
    private final boolean discounted;

    public SubscriptionItemView(Context context, SkuDetails skuDetails, boolean enabled, boolean discounted) {
        super(context);
        new SimpleDateFormat("dd.MM.yyyy");
        this.skuDetails = skuDetails;
        this.discounted = discounted;
        // The enabled state is set before initView, which reads it to dim a disabled card to 40
        // percent opacity.
        setEnabled(enabled);
        initView(context);
    }

    private void initView(Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.price_item, this, true);
        if (!isEnabled())
            view.setAlpha(0.4f);
        // Fills the @BindView fields from the inflated layout.
        ButterKnife.bind(this, view);

        new DecimalFormat("#.##", DecimalFormatSymbols.getInstance());

        // Prices arrive in micros, millionths of a unit, so 59,990,000 becomes 59.99.
        double price = skuDetails.getPriceAmountMicros() / 1000000d;
        double oldPrice2 = skuDetails.getIntroductoryPriceAmountMicros() / 1000000d;
        String currency = skuDetails.getPriceCurrencyCode();

        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The int cast cuts the saving to a whole number, so 49.7 shows as 49.
        tvSaved.setText(context.getString(R.string.dialog_premium_you_save, (int) getDiscount()));

        String priceText = PriceUtils.formatPrice(price, currency);
        String priceText2 = PriceUtils.formatPrice(oldPrice2, currency);
        // The struck-through old price is the regular price passed through roundPrice.
        String oldPrice = PriceUtils.formatPrice(PriceUtils.roundPrice(price), currency);

        // Periods are ISO 8601 strings; a period other than one month or one year leaves the
        // period-specific texts as the layout has them.
        switch (skuDetails.getSubscriptionPeriod()) {
            case "P1M":
                tvAccess.setText(R.string.subscription_month);
                tvFree.setText(priceText);
                tvBestseller.setText("");
                tvBestseller.setText(R.string.price_item_most_convenient);
                break;
            case "P1Y":
                tvAccess.setText(R.string.subscription_year);
                if (discounted) {
                    // Monthly share of the introductory year price: 29.99 gives 2.50 per month.
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    tvFree.setText(String.format("%.2f %s", oldPrice2 / 12d, currency));
                    tvNextYearPrice.setText(String.format(getContext().getString(R.string.view_subscription_next_year_price_label), priceText));
                    tvNextYearPrice.setVisibility(View.VISIBLE);
                } else {
                    tvNextYearPrice.setVisibility(View.INVISIBLE);
                    // Monthly share of the regular year price: 59.99 gives 5.00.
                    tvFree.setText(String.format("%.2f %s", price / 12d, currency));
                }
                tvBestseller.setText(R.string.price_item_bestseller);
                tvBestseller.setVisibility(View.VISIBLE);
                break;
        }

        // A discounted card shows the introductory price as its price, while the regular price
        // goes into the next-year label above.
        if (discounted) {
            tvPrice.setText(priceText2);
        } else {
            tvPrice.setText(priceText);
        }

        tvOldPrice.setText(oldPrice);
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public double getDiscount() {
        // Both values use the same scale, units divided by 100, so the percent does not depend on
        // it. A discounted card compares the introductory price with the rounded regular price;
        // otherwise the price is compared with its own rounded value, which leaves only the
        // rounding difference. A zero priceBeforeDiscount makes the double division give Infinity
        // or NaN instead of throwing.
        double currentPrice = (isDiscounted() ? skuDetails.getIntroductoryPriceAmountMicros() : skuDetails.getPriceAmountMicros()) / 1_000_000d / 100d;
        double priceBeforeDiscount;
        if (discounted) {
            priceBeforeDiscount = PriceUtils.roundPrice(skuDetails.getPriceAmountMicros() / 100_000_000d);
        } else {
            priceBeforeDiscount = PriceUtils.roundPrice(currentPrice);
        }
        return Math.abs((currentPrice - priceBeforeDiscount) / priceBeforeDiscount * 100d);
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setChecked(boolean checked) {
        // Unchecked cards use card_background for both stroke and fill; checked cards take
        // price_stroke and price_background.
        cardView.setStrokeColor(checked ? ContextCompat.getColor(getContext(), R.color.price_stroke) : ContextCompat.getColor(getContext(), R.color.card_background));
        cardView.setCardBackgroundColor(checked ? ContextCompat.getColor(getContext(), R.color.price_background) : ContextCompat.getColor(getContext(), R.color.card_background));
    }

}

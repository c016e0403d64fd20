/*
 * Builds one selectable price card for a subscription period from a PriceModel and an optional
 * start date. The constructor inflates, binds and fills the views at once, so the model must be
 * ready before construction. Monthly price, total cost and savings are set for every period, then
 * the period string picks the access text and whether the old price and bestseller badge show.
 * setChecked toggles the card's highlight afterwards.
 */
package pl.milerio.view.megapacks.detail;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.helpers.PriceUtils;

import pl.milerio.connection.model.PriceModel;

public class PriceItemView extends RelativeLayout {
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
  @BindView(R.id.rlYear)
  ViewGroup rlYear;
  @BindView(R.id.tvPeriod)
  TextView tvPeriod;
  @BindView(R.id.tvSaved)
  TextView tvSaved;

  private final PriceModel priceModel;
  private final Date startDate;
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

  public PriceItemView(Context context, PriceModel priceModel, Date startDate) {
    super(context);
    this.priceModel = priceModel;
    this.startDate = startDate;
    setupViews(context);
  }

  private void setupViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    boolean isForeverPeriod = priceModel.isForeverPeriod();
    // Binding must come before any text is set, since the view fields stay null until
    // ButterKnife.bind runs; attachToRoot true inflates the layout into this view.
    ButterKnife.bind(this, inflater.inflate(R.layout.price_item, this, true));
    // Price is in hundredths, so 1999 is shown as 19.99 with the currency symbol.
    tvFree.setText(context.getString(R.string.price_item_total_cost, priceModel.getPrice() / 100f, priceModel.getCurrencySymbol()));

    // "#.##" keeps at most two decimals and drops trailing zeros, using the default locale's
    // separator: 4.5 stays 4.5, 5.0 becomes 5.
    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance());
    String price = df.format(priceModel.calculateMonthlyPrice());
    tvPrice.setText(String.format("%s %s", price, priceModel.getCurrencySymbol()));

    Calendar calendar = Calendar.getInstance();
    // Without a start date the calendar starts from the current time.
    if (startDate != null) {
      calendar.setTime(startDate);
    }

    // For promo periods the model's old monthly price is overwritten with twice the current
    // monthly price in hundredths, e.g. 4.99 becomes 998; this must run before the switch, since
    // the year case reads it.
    if (priceModel.isPromoPeriod()) {
      priceModel.setOldMonthPrice((int) (priceModel.calculateMonthlyPrice() * 100 * 2));
    }

    // The discount is truncated to a whole percent for display.
    tvSaved.setText(context.getString(R.string.dialog_premium_you_save, (int) getDiscount()));

    // A null period would throw NullPointerException here; an unknown one leaves the access text
    // as the layout defines it.
    switch (priceModel.getPeriod()) {
      case "month":
        calendar.add(Calendar.MONTH, 1);
        tvAccess.setText(R.string.dialog_premium_access_month);
        break;
      case "quarter":
        calendar.add(Calendar.MONTH, 3);
        tvAccess.setText(R.string.dialog_premium_access_quarter);
        break;
      case "half":
        calendar.add(Calendar.MONTH, 6);
        tvAccess.setText(R.string.dialog_premium_access_half_year);
        break;
      case "year":
        calendar.add(Calendar.YEAR, 1);
        tvAccess.setText(R.string.dialog_premium_access_year);
        tvBestseller.setVisibility(VISIBLE);
        // With an old price of 998, 998 / 100 is above zero, so ceil(9.98) = 10 is shown struck
        // through.
        if (priceModel.getOldMonthPrice() / 100 > 0) {
          tvOldPrice.setText(String.format(Locale.getDefault(), "%d %s", (int) Math.ceil(priceModel.getOldMonthPrice() / 100f), priceModel.getCurrencySymbol()));
          tvOldPrice.setVisibility(VISIBLE);
          tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        break;
      case "2years":
        calendar.add(Calendar.YEAR, 2);
        tvAccess.setText(R.string.dialog_premium_access_2_years);
        break;
      // Shows the full price instead of a monthly one and hides the total and period labels.
      case "forever":
        tvAccess.setText(R.string.dialog_premium_access_forever);
        tvFree.setVisibility(INVISIBLE);
        tvPeriod.setVisibility(INVISIBLE);

        tvPrice.setText(PriceUtils.formatPrice(priceModel.getPrice() / 100d, priceModel.getCurrency()));
        tvOldPrice.setText(PriceUtils.formatPrice(PriceUtils.roundPrice((double) priceModel.getPrice() / 100d),
          priceModel.getCurrency()));
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setVisibility(VISIBLE);

        tvBestseller.setVisibility(VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * Returns the absolute percentage gap between the price and PriceUtils.roundPrice of it; if
   * roundPrice turned 19.99 into 20, the result is 0.01 / 20 × 100 = 0.05, shown as 0 by
   * setupViews.
   */
  public double getDiscount() {
    double oldPrice = ((double) priceModel.getPrice() / 100);
    double rounded = PriceUtils.roundPrice((double) priceModel.getPrice() / 100);
    return Math.abs((oldPrice - rounded) / rounded * 100d);
  }

  public PriceModel getPriceModel() {
    return priceModel;
  }

  /**
   * Checked uses price_stroke and price_background; unchecked paints both stroke and background
   * with card_background.
   */
  public void setChecked(boolean checked) {
    cardView.setStrokeColor(checked ? ContextCompat.getColor(getContext(), R.color.price_stroke) :
      ContextCompat.getColor(getContext(), R.color.card_background));
    cardView.setCardBackgroundColor(checked ? ContextCompat.getColor(getContext(), R.color.price_background) :
      ContextCompat.getColor(getContext(), R.color.card_background));
  }
}

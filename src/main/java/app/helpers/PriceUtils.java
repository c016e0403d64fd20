/*
 * Helpers for a store price list: a rounding rule for amounts, picking one premium's prices out of
 * a container, formatting an amount with a currency sign, and building store item ids from prices.
 */
package app.helpers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceItemModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;

public class PriceUtils {

    /**
     * Trace for 19.99: 19.99 * 200 + 0.5 = 3998.5 truncates to 3998; it ends in 8, so it becomes
     * 3999, and 3999 / 100 gives 39.99. Trace for 4.9: 980 strips one zero to 98, becomes 99, then
     * 990, giving 9.9. The division is by 100, not 200, so the result is about twice the input.
     */
    public static double roundPrice(double value) {
        int doubled = (int) (value * 100.0 * 2.0 + 0.5);
        int zeros = 0;

        // strip trailing zeros, remembering how many were removed
        while (doubled != 0 && doubled % 10 == 0) {
            doubled /= 10;
            zeros++;
        }

        // The check doubled > 10 leaves a lone digit 8 unchanged.
        if (doubled > 10 && doubled % 10 == 8) {
            doubled++;
        }

        while (zeros != 0) {
            doubled *= 10;
            zeros--;
        }

        return doubled / 100.0;
    }

    public static List<PriceModel> filterPrices(PricesContainerModel container, PremiumsModel selectedPremium, boolean showPromo) {
        List<PriceModel> prices = new ArrayList<>();

        // Items link a premium (by its jn id) to price ids, and every linked price then goes
        // through the promo filter below.
        for (PriceItemModel item : container.getItems()) {
            if (item.getJnId() == selectedPremium.getJnId()) {
                for (PriceModel price : container.getPrices()) {
                    if (price.getId() == item.getPriceId()) {

                        if (showPromo) {
                            // With showPromo, the method keeps promo subscriptions, monthly
                            // subscriptions and forever prices; otherwise it keeps any
                            // subscription or forever price.
                            if (price.isPromoSubscription() || (price.isSubscription() && price.getPeriod().equals("month")) || price.isForeverPeriod()) {
                                prices.add(price);
                            }
                        } else {
                            if (price.isSubscription() || price.isForeverPeriod()) {
                                prices.add(price);
                            }
                        }
                    }
                }
            }
        }

        return prices;
    }

    /**
     * The pattern "#.##" shows at most two decimals and drops trailing zeros, using the default
     * locale's separators. For example, 9.5 in USD gives "$9.5" and 10 in PLN gives "10 zł"; an
     * unlisted code such as "chf" is shown as passed, giving "9.5 chf".
     */
    public static String formatPrice(double price, String currencyCode) {
        String formatted;
        switch (currencyCode.toLowerCase()) {
            case "usd": {
                formatted = String.format("%s%s", "$", new DecimalFormat("#.##", DecimalFormatSymbols.getInstance()).format(price));
                break;
            }
            case "pln": {
                formatted = String.format("%s %s", new DecimalFormat("#.##", DecimalFormatSymbols.getInstance()).format(price), "zł");
                break;
            }
            case "eur": {
                formatted = String.format("%s%s", new DecimalFormat("#.##", DecimalFormatSymbols.getInstance()).format(price), "€");
                break;
            }
            case "gbp": {
                formatted = String.format("%s%s", "£", new DecimalFormat("#.##", DecimalFormatSymbols.getInstance()).format(price));
                break;
            }
            default: {
                formatted = String.format("%s %s", new DecimalFormat("#.##", DecimalFormatSymbols.getInstance()).format(price), currencyCode);
                break;
            }
        }
        return formatted;
    }

    /**
     * For example, courseId 12 with a LIFETIME price of id 34 and filterOneTime set gives
     * "item_12_34"; with both flags false the list is empty.
     */
    public static ArrayList<String> buildItemIds(int courseId, List<PriceModel> prices, boolean filterSubscriptions, boolean filterOneTime) {
        ArrayList<String> result = new ArrayList<>();
        for (PriceModel priceModel : prices) {
            boolean isInApp = filterOneTime && priceModel.getType().equals("LIFETIME");
            boolean isSubscription = filterSubscriptions && (priceModel.isSubscription() || priceModel.isPromoSubscription());
            if (isInApp || isSubscription) {
                result.add("item_" + courseId + "_" + priceModel.getId());
            }
        }
        return result;
    }

}

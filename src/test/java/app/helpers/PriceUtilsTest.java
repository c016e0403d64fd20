/*
 * Checks PriceUtils with prices parsed by Gson from one JSON fixture, as the server model classes
 * read them. The fixture links items to prices by jn_id. filterPrices is expected to pick a
 * premium's prices, and the set depends on the promotion flag. buildItemIds is expected to turn
 * prices into store product names.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;

/** The struck-through "old" price shown next to a price is twice the price, ending in 9. */
public class PriceUtilsTest {

    @Test
    public void oldPriceIsTwiceThePriceEndingInNine() {
        // 19.99 doubles to 39.98 and is expected as 39.99. 14.90 doubles to 29.80 and is expected
        // as 29.9. 4.00 doubles to 8.0, which is expected unchanged.
        assertEquals(39.99, PriceUtils.roundPrice(19.99), 0.0001);
        assertEquals(29.9, PriceUtils.roundPrice(14.90), 0.0001);
        assertEquals(8.0, PriceUtils.roundPrice(4.00), 0.0001);
    }

    /**
     * Items link jn_id 900 to prices 11–14 and jn_id 502 to price 21. Price 11 is a yearly
     * subscription, 12 is monthly, 13 is a yearly promo subscription, and 14 and 21 are lifetime
     * prices.
     */
    private static final String PRICES = "{\"items\":[{\"jn_id\":900,\"priceId\":11},{\"jn_id\":900,\"priceId\":12},"
            + "{\"jn_id\":900,\"priceId\":13},{\"jn_id\":900,\"priceId\":14},{\"jn_id\":502,\"priceId\":21}],\"prices\":["
            + "{\"id\":11,\"period\":\"year\",\"subscription\":true,\"type\":\"SUBSCRIPTION\"},"
            + "{\"id\":12,\"period\":\"month\",\"subscription\":true,\"type\":\"SUBSCRIPTION\"},"
            + "{\"id\":13,\"period\":\"year\",\"promoSubscription\":true,\"type\":\"SUBSCRIPTION\"},"
            + "{\"id\":14,\"period\":\"forever\",\"type\":\"LIFETIME\"},"
            + "{\"id\":21,\"period\":\"forever\",\"type\":\"LIFETIME\"}]}";

    /**
     * Reduces the prices to their ids in list order, so the assertions also check order.
     */
    private static List<Integer> ids(List<PriceModel> prices) {
        List<Integer> ids = new ArrayList<>();
        for (PriceModel price : prices) {
            ids.add(price.getId());
        }
        return ids;
    }

    /** The premium's prices (linked by its jn id): a promotion keeps promo and monthly subscriptions and lifetime. */
    @Test
    public void premiumPricesFollowThePromotion() {
        PricesContainerModel container = new Gson().fromJson(PRICES, PricesContainerModel.class);
        // jn_id 900 selects the items of prices 11–14 only, so price 21 (jn_id 502) is never
        // expected here.
        PremiumsModel premium = new Gson().fromJson("{\"id\":1,\"jn_id\":900}", PremiumsModel.class);
        assertEquals(List.of(11, 12, 14), ids(PriceUtils.filterPrices(container, premium, false)));
        // With the promotion, the promo year 13 takes the place of the regular year 11; the
        // monthly 12 and lifetime 14 stay in both cases.
        assertEquals(List.of(12, 13, 14), ids(PriceUtils.filterPrices(container, premium, true)));
    }

    /** Store products are named item_<itemId>_<priceId>: subscriptions (promo ones too) and lifetime prices apart. */
    @Test
    public void storeProductNamesSplitSubscriptionsAndLifetime() {
        List<PriceModel> prices = new Gson().fromJson(PRICES, PricesContainerModel.class).getPrices();
        assertEquals(List.of("item_1_11", "item_1_12", "item_1_13"), PriceUtils.buildItemIds(1, prices, true, false));
        // These prices are not filtered by premium, so lifetime 21 appears too. The first flag is
        // expected to select the subscriptions 11–13, and the second the lifetime prices 14 and
        // 21.
        assertEquals(List.of("item_0_14", "item_0_21"), PriceUtils.buildItemIds(0, prices, false, true));
    }
}

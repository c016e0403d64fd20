package pl.milerio.connection.model;

import com.android.billingclient.api.Purchase;

import app.helpers.PurchaseHashes;

/**
 * A Google Play purchase kept in preferences until the server has it and it is consumed.
 */
public class PurchasedItem {

    private String data;

    private String hash;

    private int itemId;

    private String orderId;

    private int priceId;

    private String when;

    /**
     * The SKU looks like "item_12_345" for item 12 and price 345. orderId holds the purchase token,
     * which is what consuming the purchase needs. The hash is built with the cancellation time of
     * 120 that is reported with it.
     */
    public void fromPurchase(Purchase purchase, int itemId) {
        this.itemId = itemId;
        priceId = Integer.parseInt(purchase.getSku().split("_")[2]);
        orderId = purchase.getPurchaseToken();
        data = purchase.getOriginalJson();
        when = PurchaseHashes.formatPurchaseDate(purchase);
        hash = PurchaseHashes.buildPurchaseHash(purchase, 120);
    }

    public String getData() {
        return data;
    }

    public String getHash() {
        return hash;
    }

    public int getItemId() {
        return itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPriceId() {
        return priceId;
    }

    public String getWhen() {
        return when;
    }
}

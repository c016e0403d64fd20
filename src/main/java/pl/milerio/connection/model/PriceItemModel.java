package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

/**
 * Links a price (priceId) to the product with the JN id jnId.
 */
public class PriceItemModel {

    @SerializedName("jn_id")
    private int jnId;

    private int priceId;

    public int getJnId() {
        return jnId;
    }

    public int getPriceId() {
        return priceId;
    }
}

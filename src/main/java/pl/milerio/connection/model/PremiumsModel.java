/*
 * Describes one premium plan as Gson reads it from JSON. The SerializedName annotations map the
 * snake_case keys to these fields, and the fields are exposed only through getters.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A premium plan on offer. jnId links it to its prices through PriceItemModel.
 */
public class PremiumsModel {

    @SerializedName("desc_list")
    private List<String> descList;

    @SerializedName("desc_text")
    private String descText;

    /**
     * Read through isForever.
     */
    private boolean forever;

    private int id;

    @SerializedName("jn_id")
    private int jnId;

    private String name;

    private boolean promoEnabled;

    private boolean subscription;

    public List<String> getDescList() {
        return descList;
    }

    public String getDescText() {
        return descText;
    }

    public int getId() {
        return id;
    }

    public int getJnId() {
        return jnId;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the subscription field and says nothing about the plan's prices.
     */
    public boolean hasSubscription() {
        return subscription;
    }

    public boolean isForever() {
        return forever;
    }

    public boolean isPromoEnabled() {
        return promoEnabled;
    }
}

package pl.milerio.connection.model;

import java.util.List;

/**
 * A product on the purchase screen: a course (id set, category is the course type) or premium
 * (id null, category "premium", itemId the premium plan id).
 */
public class Product {

    private final Integer id;

    private final int itemId;

    private final String name;

    private final String category;

    private final int jnId;

    private final List<PriceModel> prices;

    public Product(Integer id, int itemId, String name, String category, int jnId, List<PriceModel> prices) {
        this.id = id;
        this.itemId = itemId;
        this.name = name;
        this.category = category;
        this.jnId = jnId;
        this.prices = prices;
    }

    public String getCategory() {
        return category;
    }

    public Integer getId() {
        return id;
    }

    /**
     * The course id for a course, the premium plan id otherwise.
     */
    public Integer getIdToTrack() {
        return id != null ? id : itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getJnId() {
        return jnId;
    }

    public String getName() {
        return name;
    }

    public List<PriceModel> getPrices() {
        return prices;
    }

    public boolean isCourse() {
        return id != null;
    }

    public boolean isPremium() {
        return "premium".equals(category);
    }
}

package pl.milerio.connection.model;

/**
 * Promotion data of a course: the banner text and whether the promotion runs now.
 */
public class PromotionModel {

    private String banner;

    private boolean promotionActive;

    public String getBanner() {
        return banner;
    }

    public boolean isPromotionActive() {
        return promotionActive;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPromotionActive(boolean promotionActive) {
        this.promotionActive = promotionActive;
    }
}

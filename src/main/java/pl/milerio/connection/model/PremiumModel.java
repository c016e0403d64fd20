/*
 * Holds the user's premium account state along with some interface and promotion details. Only
 * language and motivation can be changed after creation, and hasPremiumAccount combines valid with
 * validTo to decide premium status.
 */
package pl.milerio.connection.model;

import java.util.Date;

/**
 * The user's premium state, also kept in preferences as JSON. The account counts as premium only
 * while valid is set and validTo is known.
 */
public class PremiumModel {

    private int coursesToSelect;

    private int drops;

    private boolean dropsOk;

    private int flashcards;

    private String interfaceLang;

    private String language;

    private boolean moderator;

    private String motivation;

    private boolean promotion;

    private String promotionBanner;

    /**
     * Null when the source gives no promotion end date.
     */
    private Date promotionValidTo;

    private boolean school;

    private String username;

    private boolean valid;

    /**
     * May be null. hasPremiumAccount treats a null value as having no premium.
     */
    private Date validTo;

    public int getCoursesToSelect() {
        return coursesToSelect;
    }

    public int getDrops() {
        return drops;
    }

    public int getFlashcards() {
        return flashcards;
    }

    public String getInterfaceLang() {
        return interfaceLang;
    }

    public String getLanguage() {
        return language;
    }

    public String getMotivation() {
        return motivation;
    }

    public String getPromotionBanner() {
        return promotionBanner;
    }

    public Date getPromotionValidTo() {
        return promotionValidTo;
    }

    public String getUsername() {
        return username;
    }

    public Date getValidTo() {
        return validTo;
    }

    /**
     * Returns false when validTo is null even if valid is true. The date is not compared with the
     * current time here.
     */
    public boolean hasPremiumAccount() {
        return valid && validTo != null;
    }

    public boolean isDropsOk() {
        return dropsOk;
    }

    public boolean isModerator() {
        return moderator;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public boolean isSchool() {
        return school;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * One of only two setters, so language and motivation are the only values that can change
     * after the object is built.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMotivation(String motivation) {
        this.motivation = motivation;
    }
}

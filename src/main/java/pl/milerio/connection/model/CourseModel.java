/*
 * Holds one course as Gson decodes it from JSON and as CourseModel$$Parcelable fills it through
 * the no-argument constructor and setters. A course can contain other courses in packages and
 * megapacks, plus lessons, prices, a subscription and promotion data. Besides plain accessors, it
 * builds display text for the level range and decides whether it is a megapack from its type. It
 * also decides whether a promotion applies, from its own promotion data or from RemoteConfig, and
 * uses that to choose which prices to return.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.helpers.RemoteConfig;

public class CourseModel {

    private String desc;

    /**
     * Gson fills this from the JSON key desc_list; fields without an annotation use their own Java
     * name as the key, for example smallImage.
     */
    @SerializedName("desc_list")
    private List<String> descriptionList;

    @SerializedName("desc_text")
    private String descriptionText;

    @SerializedName("flashcards_count")
    private int flashcardsCount;

    private String image;

    private int id;

    @SerializedName("jn_id")
    private int jnId;

    private List<String> levelRange;

    /**
     * The JSON key set_count fills lessonsCount.
     */
    @SerializedName("set_count")
    private int lessonsCount;

    private String name;

    @SerializedName("package_count")
    private int packageCount;

    private String url;

    private String smallImage;

    private boolean access;

    private boolean inFolder;

    private boolean restricted;

    private boolean forever;

    @SerializedName("trial_count")
    private int trialCount;

    private Date validTo;

    private String type;

    /**
     * packages and megapacks both hold CourseModel again, so a course is a tree that equals,
     * hashCode and the Parcelable wrapper walk recursively.
     */
    private List<CourseModel> packages;

    private List<LessonModel> sets;

    private List<PriceModel> prices;

    private String nativeLang;

    private String learnLang;

    private List<CourseModel> megapacks;

    private SubscriptionModel subscription;

    private PromotionModel promotionData;

    /**
     * The type value that marks a megapack; isMegapack compares type with it.
     */
    private final String TYPE_MEGAPACK = "megapack";

    public String getDesc() {
        return desc;
    }

    public List<String> getDescriptionList() {
        return descriptionList;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public int getFlashcardsCount() {
        return flashcardsCount;
    }

    public int getId() {
        return id;
    }

    public int getJnId() {
        return jnId;
    }

    public String getLearnLang() {
        return learnLang;
    }

    public int getLessonsCount() {
        return lessonsCount;
    }

    public List<String> getLevelRange() {
        return levelRange;
    }

    /**
     * Shows one level on its own and two as a range: [A1] gives A1, and [A1, B2] gives A1 - B2. A
     * null, empty or longer list gives an empty string.
     */
    public String getLevelRangeText() {
        if (levelRange != null) {
            if (levelRange.size() == 1) {
                return levelRange.get(0);
            } else if (levelRange.size() == 2) {
                return String.format("%s - %s", levelRange.get(0), levelRange.get(1));
            }
        }
        return "";
    }

    public String getImage() {
        return image;
    }

    public List<CourseModel> getMegapacks() {
        return megapacks;
    }

    public String getName() {
        return name;
    }

    public String getNativeLang() {
        return nativeLang;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public List<CourseModel> getPackages() {
        return packages;
    }

    public List<PriceModel> getPrices() {
        return prices;
    }

    /**
     * Only megapacks are filtered: it builds a new list of the prices whose isStandardMegapack is
     * true, keeping their order. Other courses get the prices list itself, which may be null. For
     * a megapack, prices is iterated directly, so it must be non-null there.
     */
    public List<PriceModel> getStandardPriceOnly() {
        if (isMegapack()) {
            List<PriceModel> withoutPromo = new ArrayList<>();
            for (PriceModel model : prices) {
                if (model.isStandardMegapack()) {
                    withoutPromo.add(model);
                }
            }
            return withoutPromo;
        } else {
            return prices;
        }
    }

    /**
     * Also filters only for megapacks. When a promotion is on or all is true, it keeps promo
     * megapack prices that are in their promo period; when both are false, it keeps standard
     * megapack prices, just as getStandardPriceOnly does. For example, with all false and no
     * active promotion only standard prices remain, while all true keeps promo prices even without
     * a promotion. isPromo is evaluated again for each price.
     */
    public List<PriceModel> getPromoPriceIfSupported(boolean all) {
        if (isMegapack()) {
            List<PriceModel> withoutPromo = new ArrayList<>();
            for (PriceModel model : prices) {
                if (((isPromo() || all) && model.isPromoPeriod() && model.isPromoMegapack()) || (!isPromo() && !all && model.isStandardMegapack())) {
                    withoutPromo.add(model);
                }
            }
            return withoutPromo;
        } else {
            return prices;
        }
    }

    public String getPromoText() {
        // Gives null, not an empty string, when there is no promotion data.
        return promotionData != null ? promotionData.getBanner() : null;
    }

    public PromotionModel getPromotionData() {
        return promotionData;
    }

    public List<LessonModel> getSets() {
        return sets;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public SubscriptionModel getSubscription() {
        return subscription;
    }

    public int getTrialCount() {
        return trialCount;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Date getValidTo() {
        return validTo;
    }

    public boolean hasPrices() {
        // False for both a null list and an empty one.
        return prices != null && prices.size() > 0;
    }

    public boolean hasSubscription() {
        // A subscription object that is not active counts as no subscription.
        return subscription != null && subscription.isActive();
    }

    public boolean isAccess() {
        return access;
    }

    public boolean isForever() {
        return forever;
    }

    public boolean isInFolder() {
        return inFolder;
    }

    public boolean isMegapack() {
        // The match is exact and case-sensitive, and a null type is not a megapack.
        return type != null && type.equals(TYPE_MEGAPACK);
    }

    public boolean isPromo() {
        // True if the course's own promotion is active, or if RemoteConfig lists this course id
        // among the megapack ids and the current time is before RemoteConfig's promo date.
        // RemoteConfig is read on every call, so the result can change over time while the model
        // stays the same.
        return (promotionData != null && promotionData.isPromotionActive())
                || (RemoteConfig.getInstance().getMegapackIds().contains(getId()) && new Date().before(RemoteConfig.getInstance().getPromoDate()));
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescriptionList(List<String> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setFlashcardsCount(int flashcardsCount) {
        this.flashcardsCount = flashcardsCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public void setForever(boolean forever) {
        this.forever = forever;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInFolder(boolean inFolder) {
        this.inFolder = inFolder;
    }

    public void setJnId(int jnId) {
        this.jnId = jnId;
    }

    public void setLearnLang(String learnLang) {
        this.learnLang = learnLang;
    }

    public void setLessonsCount(int lessonsCount) {
        this.lessonsCount = lessonsCount;
    }

    public void setLevelRange(List<String> levelRange) {
        this.levelRange = levelRange;
    }

    public void setMegapacks(List<CourseModel> megapacks) {
        this.megapacks = megapacks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeLang(String nativeLang) {
        this.nativeLang = nativeLang;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public void setPackages(List<CourseModel> packages) {
        this.packages = packages;
    }

    public void setPrices(List<PriceModel> prices) {
        this.prices = prices;
    }

    public void setPromotionData(PromotionModel promotionData) {
        this.promotionData = promotionData;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setSets(List<LessonModel> sets) {
        this.sets = sets;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public void setSubscription(SubscriptionModel subscription) {
        this.subscription = subscription;
    }

    public void setTrialCount(int trialCount) {
        this.trialCount = trialCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    /**
     * Compares every field except levelRange, forever, subscription and promotionData, so two
     * courses that differ only in those count as equal. Lists compare element by element, which
     * recurses into nested courses, lessons and prices.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CourseModel that = (CourseModel) o;
        return id == that.id &&
                jnId == that.jnId &&
                lessonsCount == that.lessonsCount &&
                flashcardsCount == that.flashcardsCount &&
                packageCount == that.packageCount &&
                access == that.access &&
                inFolder == that.inFolder &&
                restricted == that.restricted &&
                trialCount == that.trialCount &&
                Objects.equals("megapack", TYPE_MEGAPACK) &&
                Objects.equals(name, that.name) &&
                Objects.equals(desc, that.desc) &&
                Objects.equals(image, that.image) &&
                Objects.equals(smallImage, that.smallImage) &&
                Objects.equals(url, that.url) &&
                Objects.equals(validTo, that.validTo) &&
                Objects.equals(type, that.type) &&
                Objects.equals(packages, that.packages) &&
                Objects.equals(sets, that.sets) &&
                Objects.equals(descriptionText, that.descriptionText) &&
                Objects.equals(descriptionList, that.descriptionList) &&
                Objects.equals(prices, that.prices) &&
                Objects.equals(megapacks, that.megapacks) &&
                Objects.equals(nativeLang, that.nativeLang) &&
                Objects.equals(learnLang, that.learnLang);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal courses get equal hashes; nested
        // lists make the hash as deep as the course tree.
        return Objects.hash("megapack", id, jnId, name, desc, image, smallImage, lessonsCount, flashcardsCount, packageCount, url, access, inFolder, restricted, validTo, type, packages, sets, descriptionText, descriptionList, trialCount, prices, megapacks, nativeLang, learnLang);
    }
}

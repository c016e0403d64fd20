/*
 * Describes a language and, by extending ImageSizesModel, inherits the circle image URLs at 32,
 * 64, 128 and 512 pixels; it adds the 90 and 256 pixel ones and image256.
 * LanguageModel$$Parcelable writes and reads the inherited fields and these own fields through the
 * getters and setters in one fixed order.
 */
package pl.milerio.connection.model;

/**
 * A language: its code, English and native names, flag images and whether it can be learnt.
 */
public class LanguageModel extends ImageSizesModel {

    /**
     * In a parcel this is stored as an int, with 1 for true and 0 for false.
     */
    private boolean available;

    private String circleImage256;

    private String circleImage90;

    private String code;

    /**
     * A long, unlike the int ids of lessons and folders, and it is parceled with writeLong and
     * readLong to match.
     */
    private long id;

    private String image256;

    private String name;

    /**
     * Kept next to name, which is a separate field; neither one is derived from the other.
     */
    private String nameNative;

    private boolean popular;

    public String getCircleImage256() {
        return circleImage256;
    }

    public String getCircleImage90() {
        return circleImage90;
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public String getImage256() {
        return image256;
    }

    public String getName() {
        return name;
    }

    public String getNameNative() {
        return nameNative;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isPopular() {
        return popular;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCircleImage256(String circleImage256) {
        this.circleImage256 = circleImage256;
    }

    public void setCircleImage90(String circleImage90) {
        this.circleImage90 = circleImage90;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage256(String image256) {
        this.image256 = image256;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameNative(String nameNative) {
        this.nameNative = nameNative;
    }

    public void setPopular(boolean popular) {
        this.popular = popular;
    }
}

package pl.milerio.connection.model;

import android.content.res.Resources;

/**
 * Circle image URLs in several pixel sizes, plus the size names the app asks the server for.
 */
public class ImageSizesModel {

    public static final String SIZE_32 = "32";

    public static final String SIZE_256 = "256";

    public static final String SIZE_720 = "720";

    public static final int[] IMAGE_SIZES = {32, 64, 90, 128, 256, 512};

    private String circleImage32;

    private String circleImage64;

    private String circleImage128;

    private String circleImage512;

    /**
     * Flashcard image size for this screen: 720 for screens at least 720 pixels wide, 256 below.
     */
    public static String getFlashcardAppropriateSize() {
        return Resources.getSystem().getDisplayMetrics().widthPixels >= 720 ? SIZE_720 : SIZE_256;
    }

    public String getCircleImage128() {
        return circleImage128;
    }

    public String getCircleImage32() {
        return circleImage32;
    }

    public String getCircleImage512() {
        return circleImage512;
    }

    public String getCircleImage64() {
        return circleImage64;
    }

    public void setCircleImage128(String circleImage128) {
        this.circleImage128 = circleImage128;
    }

    public void setCircleImage32(String circleImage32) {
        this.circleImage32 = circleImage32;
    }

    public void setCircleImage512(String circleImage512) {
        this.circleImage512 = circleImage512;
    }

    public void setCircleImage64(String circleImage64) {
        this.circleImage64 = circleImage64;
    }
}

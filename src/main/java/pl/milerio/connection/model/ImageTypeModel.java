package pl.milerio.connection.model;

/**
 * Image types that can be requested for course images.
 */
public class ImageTypeModel {

    public static final String TYPE_PNG = "png";
}

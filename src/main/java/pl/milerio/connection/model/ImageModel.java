package pl.milerio.connection.model;

/**
 * One image search result.
 */
public class ImageModel {

    private String image;

    public String getImage() {
        return image;
    }
}

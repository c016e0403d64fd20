package pl.milerio.connection.model;

/**
 * Response of the enrichment codes call. text has no setter, so CodesModel$$Parcelable carries
 * nothing of it.
 */
public class CodesModel {

    private String text;

    public String getText() {
        return text;
    }
}

package pl.milerio.connection.model;

import java.util.List;

/**
 * One "what's new" release note: the version, its timestamp and the lines of text.
 */
public class WhatsNewModel {

    private List<String> texts;

    private int timestamp;

    private String version;

    public List<String> getTexts() {
        return texts;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }
}

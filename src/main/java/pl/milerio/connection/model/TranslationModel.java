/*
 * Wraps one suggestion text; getText returns it unchanged, or null if unset.
 */
package pl.milerio.connection.model;

/**
 * A translation suggestion.
 */
public class TranslationModel {

    private String text;

    public String getText() {
        return text;
    }
}

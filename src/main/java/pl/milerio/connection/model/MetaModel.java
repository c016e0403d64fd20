package pl.milerio.connection.model;

import java.util.List;

/**
 * Meta data of a flashcard side: its language, whether that is the user's native language, and
 * the coloured text ranges.
 */
public class MetaModel {

    private List<FlashcardColour> colour;

    private String lang;

    private boolean nativeLanguage;

    public List<FlashcardColour> getColour() {
        return colour;
    }

    public String getLang() {
        return lang;
    }

    public boolean isNativeLanguage() {
        return nativeLanguage;
    }

    public void setColour(List<FlashcardColour> colour) {
        this.colour = colour;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNativeLanguage(boolean nativeLanguage) {
        this.nativeLanguage = nativeLanguage;
    }
}

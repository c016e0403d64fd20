package pl.milerio.connection.model;

/**
 * A question or answer text suggested while a flashcard is typed, with how often it is used.
 */
public class FlashcardQASuggestionModel {

    private int counter;

    private String text;

    public String getText() {
        return text;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setText(String text) {
        this.text = text;
    }
}

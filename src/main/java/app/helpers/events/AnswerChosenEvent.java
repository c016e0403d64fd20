package app.helpers.events;

/**
 * Posted by a quiz mode with the user's answer. forward is false only when the lookup mode steps
 * back to the previous card.
 */
public class AnswerChosenEvent {

    private final boolean known;

    private final boolean forward;

    public AnswerChosenEvent(boolean known) {
        this(known, true);
    }

    public AnswerChosenEvent(boolean known, boolean forward) {
        this.known = known;
        this.forward = forward;
    }

    public boolean isKnown() {
        return known;
    }

    public boolean isForward() {
        return forward;
    }
}

package app.helpers.events;

/**
 * Posted by a quiz mode to reveal the answer. A silent event skips the after-answer action.
 */
public class ShowAnswerEvent {

    private final boolean silent;

    public ShowAnswerEvent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }
}

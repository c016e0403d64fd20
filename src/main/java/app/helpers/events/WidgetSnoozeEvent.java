package app.helpers.events;

/**
 * Posted when the learnbox widget quiz was swiped away to snooze it, carrying the snooze index
 * (1 = 5 min up to 7 = 8 h, see QuizWidgetActivity).
 */
public class WidgetSnoozeEvent {

    private final int swipeDirection;

    public WidgetSnoozeEvent(int swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    public int getSwipeDirection() {
        return swipeDirection;
    }
}

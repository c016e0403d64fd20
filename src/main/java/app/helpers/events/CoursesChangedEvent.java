package app.helpers.events;

/**
 * Posted when the number of courses the user may still select changed, carrying that number.
 */
public class CoursesChangedEvent {

    private final int count;

    public CoursesChangedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

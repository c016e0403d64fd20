package app.helpers.events;

/**
 * Posted after a course was bought. The id is 0 when the purchase was not for one course.
 */
public class BuyCourseEvent {

    private final Integer courseId;

    public BuyCourseEvent(int courseId) {
        this.courseId = courseId;
    }

    public Integer getCourseId() {
        return courseId;
    }
}

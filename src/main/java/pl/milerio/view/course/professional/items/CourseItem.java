/*
 * Wraps one CourseModel as a list row tagged with the course view type, so adapters can read the
 * course back from the row.
 */
package pl.milerio.view.course.professional.items;

import pl.milerio.connection.model.CourseModel;

public class CourseItem extends ListItem {

    private CourseModel course;

    public CourseItem(CourseModel course) {
        super(TYPE_COURSE);
        this.course = course;
    }

    public CourseModel getCourse() {
        return course;
    }
}

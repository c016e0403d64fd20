package app.core.helpers.search;

import pl.milerio.connection.model.CourseModel;

/**
 * Search filter of the professional-courses list, on top of the name match the adapter does itself.
 */
public class CourseSearch {
    /**
     * Case-insensitive match of the query inside the course description. A course without a
     * description never matches.
     */
    public static boolean matches(CourseModel course, String query) {
        String description = course.getDesc();
        return description != null && description.toLowerCase().contains(query.toLowerCase());
    }
}

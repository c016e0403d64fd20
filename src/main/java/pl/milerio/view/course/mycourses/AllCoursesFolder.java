/*
 * Equality is by type alone, so any two AllCoursesFolder instances compare equal.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class AllCoursesFolder extends FolderModel {

    @Override
    public boolean equals(Object o) {
        return o instanceof AllCoursesFolder;
    }
}

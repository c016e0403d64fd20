/*
 * Callbacks the courses presenter uses to drive its screen: progress, errors, course preselection
 * and the built rows.
 */
package pl.milerio.view.course.professional;

import java.util.List;

import pl.milerio.view.course.professional.items.ListItem;

public interface ProfessionalCoursesView {
    void dismissProgress();

    void selectCourse(int courseId);

    void showCourses(List<String> learnLanguages, List<ListItem> items);

    void showError(Exception exception);

    void showProgress(int messageResId);
}

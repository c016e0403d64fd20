/*
 * Callbacks through which the select-courses presenter drives its screen: courses with language
 * codes, progress, the selection limit, errors and save completion.
 */
package pl.milerio.view.course.professional.selectcourses;

import java.util.List;

import pl.milerio.connection.model.CourseModel;

public interface SelectCoursesView {

    void showCourses(List<CourseModel> courses, List<String> langCodes);
    void showLoading();
    void dismissProgress();
    void showCourseLimit(int limit);
    void showLimitExceeded(int limit);
    void showError(String errorText);
    void onCoursesSaved();
}

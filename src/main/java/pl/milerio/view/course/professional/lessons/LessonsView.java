/*
 * Contract LessonsPresenter calls from onViewCreated to show a course's sets.
 */
package pl.milerio.view.course.professional.lessons;

import pl.milerio.connection.model.CourseModel;

interface LessonsView {

    void showSets(CourseModel course);
}

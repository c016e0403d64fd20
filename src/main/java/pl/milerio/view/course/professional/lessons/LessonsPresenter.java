package pl.milerio.view.course.professional.lessons;

import android.os.Bundle;

import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.CourseModel;

/**
 * Passes the course it was built with to the view when created.
 */
class LessonsPresenter extends ModelPresenter<LessonsView> {

    private CourseModel course;

    public LessonsPresenter(LessonsView view, CourseModel course) {
        super(view);

        this.course = course;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the base presenter is set up before the view is filled.
        getModel().showSets(course);
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}

package pl.milerio.view.course.professional.lessons;

import android.os.Bundle;

import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.CourseModel;

/**
 * Passes the course it was built with to the view once the view is created.
 */
class LessonsPresenter extends ModelPresenter<LessonsView> {

    private CourseModel course;

    public LessonsPresenter(LessonsView view, CourseModel course) {
        super(view);

        this.course = course;
    }

    /**
     * The sets are shown once the fragment's views exist, since showSets fills its list.
     */
    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getModel().showSets(course);
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}

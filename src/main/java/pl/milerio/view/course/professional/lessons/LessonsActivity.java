/*
 * Hosts ProfessionalCourseLessonsFragment for one course. Callers start it with LessonsIntent,
 * which wraps the CourseModel with Parceler under PARAM_EXTRA_COURSE. setupViews unwraps the
 * course and puts the fragment into container_lesson_fragment.
 */
package pl.milerio.view.course.professional.lessons;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import org.parceler.Parcels;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.CourseModel;

public class LessonsActivity extends BaseActivity {

    public static class LessonsIntent extends BaseIntent {
        public LessonsIntent(Context context, CourseModel course) {
            super(context, LessonsActivity.class);

            putExtra(PARAM_EXTRA_COURSE, Parcels.wrap(course));
        }
    }

    private static final String PARAM_EXTRA_COURSE = "PARAM_EXTRA_COURSE";

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);

        setTitle(getString(R.string.activity_lessons_title));

        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so replacing it again would build a second instance.
        if (savedInstanceState == null) {
            CourseModel course = Parcels.unwrap(getIntent().getParcelableExtra(PARAM_EXTRA_COURSE));
            getSupportFragmentManager().beginTransaction().replace(R.id.container_lesson_fragment, ProfessionalCourseLessonsFragment.newInstance(course)).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lessons;
    }

}

/*
 * Screen for choosing courses. It is opened with SelectCoursesIntent, which carries no extras.
 * setupViews only sets the immersive window and the up button, and the content comes from the
 * activity_select_courses layout.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class SelectCoursesActivity extends BaseActivity {

    public static class SelectCoursesIntent extends BaseIntent {
        public SelectCoursesIntent(Context context) {
            super(context, SelectCoursesActivity.class);
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setHomeUpEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_courses;
    }

}

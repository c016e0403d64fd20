/*
 * Hosts the course detail fragment, creating it on first launch from a course id and a preview
 * flag and looking it up by tag when the activity is recreated. The course id comes from the
 * opened link's data string when a feature flag allows it, and otherwise from the intent extra,
 * which defaults to 0. Results of activities it started are passed on to the fragment.
 * IntentBuilder builds the launch intent, putting the id and an optional preview flag into the
 * extras read here.
 */
package pl.milerio.view.course.professional.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;
import app.helpers.CourseUrlParser;
import app.helpers.FeatureFlags;

import pl.milerio.base.BaseActivity;

public class ProfessionalCourseDetailActivity extends BaseActivity {
    private ProfessionalCourseDetailFragment fragment;

    // Course id from the opened link when supported, else from the extras.
    private int getCourseId() {
        String dataString = getIntent().getDataString();
        // With a data string and the trailing-id flag on, the trailing id is parsed. With a data
        // string and only the course-id flag on, the course id is parsed. In every other case the
        // extra is used, or 0 when it is absent.
        return (dataString == null || !FeatureFlags.isTrailingIdEnabled()) ? (dataString == null || !FeatureFlags.isCourseIdEnabled()) ? getIntent().getIntExtra("EXTRA_COURSE_ID", 0) : CourseUrlParser.parseCourseId(dataString) : CourseUrlParser.parseTrailingId(dataString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ProfessionalCourseDetailFragment professionalCourseDetailFragment = this.fragment;
        if (professionalCourseDetailFragment != null) {
            // Results are forwarded so the fragment receives them even when the activity started
            // the request.
            professionalCourseDetailFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_professional_course_detail;
    }

    @Override
    public void setupViews(Bundle bundle) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle("");
        setHomeButtonEnabled(true);
        // A null bundle means first creation. After recreation the fragment manager has already
        // restored the fragment, so adding a new one would put a second copy in the container.
        if (bundle == null) {
            this.fragment = (ProfessionalCourseDetailFragment) ProfessionalCourseDetailFragment.newInstance(getCourseId(), getIntent().getBooleanExtra("EXTRA_PREVIEW", false));
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.fragment, "FRAGMENT_TAG").commit();
        } else {
            this.fragment = (ProfessionalCourseDetailFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        }
    }

    public static class IntentBuilder extends Intent {
        public IntentBuilder(Context context, int courseId) {
            super(context, ProfessionalCourseDetailActivity.class);
            putExtra("EXTRA_COURSE_ID", courseId);
        }

        /**
         * Without this constructor the preview extra is absent, and setupViews reads it as false.
         */
        public IntentBuilder(Context context, int courseId, boolean preview) {
            super(context, ProfessionalCourseDetailActivity.class);
            putExtra("EXTRA_COURSE_ID", courseId);
            putExtra("EXTRA_PREVIEW", preview);
        }
    }
}

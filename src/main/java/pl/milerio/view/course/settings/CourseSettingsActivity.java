/*
 * Hosts the course settings screen. It sets up an immersive toolbar titled with the settings
 * string and enables the up button. On first creation it unwraps the course passed under
 * PARAM_COURSE and adds a CourseSettingsFragment for it to the container. SettingsIntentBuilder is
 * the matching way to start the screen, since it wraps the course under the same key.
 */
package pl.milerio.view.course.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import org.parceler.Parcels;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.FolderModel;

public class CourseSettingsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_settings;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        ConstraintLayout baseLayout = findViewById(R.id.clBase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.course_details_settings);
        AppUtils.attachInsetsListener(baseLayout, toolbar);
        setSupportActionBar(toolbar);
        setHomeUpEnabled(true);

        // This is skipped on recreation because the fragment manager restores the existing
        // fragment; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FolderModel folder = Parcels.unwrap(getIntent()
                    .getParcelableExtra("PARAM_COURSE"));
            Fragment f = CourseSettingsFragment.newInstance(folder);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, f)
                    .commit();
        }
    }

    public static class SettingsIntentBuilder extends BaseIntent {
        public SettingsIntentBuilder(
            final FolderModel course,
            final Context context) {
            super(context, CourseSettingsActivity.class);
            // This key must match the one setupViews reads, or the fragment would receive no
            // course.
            putExtra("PARAM_COURSE",
                Parcels.wrap(FolderModel.class, course)
            );
        }
    }
}

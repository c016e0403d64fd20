/*
 * Hosts the course screen. It receives a folder, and optionally an auto-start flag, through its
 * intent, keeps the folder across recreation in saved state, and places a CourseTabFragment built
 * from both into the container. IntentBuilder fills the extras that this activity later reads.
 */
package pl.milerio.view.course;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import app.helpers.AppUtils;

import com.vocapp.fr.R;

import org.parceler.Parcels;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.FolderModel;

public class CourseTabActivity extends BaseActivity {

    public static class IntentBuilder extends BaseIntent {

        public IntentBuilder(Context context, FolderModel folder) {
            super(context, CourseTabActivity.class);
            // The folder travels as a Parceler wrapper, so every reader must call Parcels.unwrap
            // on it.
            putExtra(PARAM_COURSE, Parcels.wrap(folder));
        }

        public IntentBuilder(Context context, FolderModel folder, boolean autoStart) {
            super(context, CourseTabActivity.class);
            putExtra(PARAM_COURSE, Parcels.wrap(folder));
            // Only this constructor sets the auto-start extra; without it, setupViews reads false.
            putExtra(PARAM_AUTO_START_LEARNING, autoStart);
        }

    }

    private static final String PARAM_COURSE = "PARAM_COURSE";
    private static final String PARAM_AUTO_START_LEARNING = "PARAM_AUTO_START_LEARNING";
    private FolderModel folder;
    private CourseTabFragment fragment;

    @Override
    public String getScreenName() {

        // Stays empty when the intent carries no folder; for a folder with id 7 named Verbs the
        // result is CourseTabActivity(folderId = 7 folderName=Verbs).
        String screenName = "";

        final Bundle bundle = getIntent().getExtras();
        // Always reads the intent, never saved state, and needs getExtras to be non-null.
        FolderModel folder = Parcels.unwrap(bundle.getParcelable(PARAM_COURSE));

        if (folder != null) {
            screenName += getClass().getSimpleName() + "(folderId = " + folder.getId() + " folderName=" + folder.getName() + ")";
        }

        return screenName;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_course;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current folder so a recreated activity restores it from here instead of from
        // the intent.
        outState.putParcelable(PARAM_COURSE, Parcels.wrap(folder));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setupViews(Bundle savedState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setTitle(R.string.course_title);

        if (savedState == null) {
            folder = Parcels.unwrap(getIntent().getExtras().getParcelable(PARAM_COURSE));
        } else {
            folder = Parcels.unwrap(savedState.getParcelable(PARAM_COURSE));
        }
        // The auto-start flag always comes from the intent, even when the folder is restored from
        // saved state.
        fragment = CourseTabFragment.newInstance(folder, getIntent().getBooleanExtra(PARAM_AUTO_START_LEARNING, false));
        // replace swaps out any fragment already in the container, so recreation does not stack a
        // second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}

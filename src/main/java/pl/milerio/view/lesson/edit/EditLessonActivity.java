/*
 * Hosts the lesson-editing screen. It reads the lesson id, name, private flag and folder from the
 * launching intent and adds an EditLessonFragment carrying them to the container. Starter builds
 * that intent, so launching through it keeps the keys written there in step with the keys read
 * here.
 */
package pl.milerio.view.lesson.edit;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import org.parceler.Parcels;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.FolderModel;

public class EditLessonActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_lesson;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);

        setTitle(R.string.edit_lesson_title);

        // Runs only on first creation. After re-creation the fragment manager restores the
        // existing fragment, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            // Gives -1 when the id extra is absent, and false when the private flag is absent.
            final int lessonId = getIntent().getIntExtra("PARAM_LESSON_ID", -1);
            final String lessonName = getIntent().getStringExtra("PARAM_LESSON_NAME");
            final boolean lessonPrivate = getIntent().getBooleanExtra("PARAM_LESSON_PRIVATE", false);
            // Unwrapped with Parcels.unwrap to match Parcels.wrap in Starter. The result may be null.
            final FolderModel folder = Parcels.unwrap(getIntent().getParcelableExtra("PARAM_FOLDER"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EditLessonFragment.newInstance(
                            lessonId,
                            lessonName,
                            lessonPrivate,
                            folder
                    ), "EDIT_LESSON_FRAGMENT")
                    .commit();
        }
    }

    /**
     * Intent builder. Its extra keys must match the ones read in setupViews.
     */
    public static class Starter extends BaseIntent {

        public Starter(int lessonId, String lessonName, boolean lessonPrivate, FolderModel folder, Context context) {
            super(context, EditLessonActivity.class);
            putExtra("PARAM_LESSON_ID", lessonId);
            putExtra("PARAM_LESSON_NAME", lessonName);
            putExtra("PARAM_LESSON_PRIVATE", lessonPrivate);
            putExtra("PARAM_FOLDER", Parcels.wrap(FolderModel.class, folder));
        }
    }
}

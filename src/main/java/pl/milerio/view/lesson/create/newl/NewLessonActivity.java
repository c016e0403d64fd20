/*
 * Hosts the new-lesson screen. On first creation it reads the intent extras and adds a
 * NewLessonFragment built from them. The extras are the folder, the file URI, the text, the
 * creation mode, and whether the screen was opened for a result. NewLessonIntent's constructors
 * put these extras in, each one matching a different way of starting the screen. setupViews reads
 * back the same keys.
 */
package pl.milerio.view.lesson.create.newl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import org.parceler.Parcels;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.FolderModel;

public class NewLessonActivity extends BaseActivity {
    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.add_lesson_title);

        // The fragment is only added on first creation. After a recreation the fragment manager
        // restores the one already there, so no second copy is added.
        if (savedInstanceState == null) {
            final FolderModel folder = Parcels.unwrap(getIntent().getParcelableExtra(NewLessonActivity.NewLessonIntent.PARAM_FOLDER));
            String uri = null;
            String text = null;
            // The mode defaults to TYPE_MANUALLY. It is replaced only by a non-empty method extra,
            // so a missing or empty string keeps the default.
            String method = LessonCreationMode.TYPE_MANUALLY.name();
            if (getIntent().getExtras() != null) {
                // The URI stays a string here, because NewLessonIntent stores it with
                // file.toString().
                uri = getIntent().getExtras().getString(NewLessonIntent.PARAM_FILE_URI);
                if (!TextUtils.isEmpty(getIntent().getExtras().getString(NewLessonIntent.PARAM_METHOD))) {
                    method = getIntent().getExtras().getString(NewLessonIntent.PARAM_METHOD);
                }
                text = getIntent().getExtras().getString(NewLessonIntent.PARAM_TEXT);
            }
            // False unless the intent was built with the (Context, boolean) constructor. That is
            // the only one that sets this private key.
            final boolean isNewFlashcardScreen = getIntent().getBooleanExtra(NewLessonIntent.PARAM_CREATE_LESSON_FOR_RESULT, false);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewLessonFragment.newInstance(folder, isNewFlashcardScreen, uri, text, method))
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_lesson;
    }

    public static class NewLessonIntent extends BaseIntent {
        public static final String PARAM_FOLDER = "PARAM_FOLDER";
        public static final String PARAM_NEW_LESSON = "PARAM_NEW_LESSON";
        public static final String PARAM_FILE_URI = "PARAM_FILE_URI";
        public static final String PARAM_TEXT = "PARAM_TEXT";
        public static final String PARAM_METHOD = "PARAM_METHOD";
        /**
         * Private, so only this class's constructors can set it.
         */
        private static final String PARAM_CREATE_LESSON_FOR_RESULT = "PARAM_CREATE_LESSON_FOR_RESULT";

        public NewLessonIntent(Context context) {
            super(context, NewLessonActivity.class);
        }

        public NewLessonIntent(Context context, boolean createNewLessonForResult) {
            super(context, NewLessonActivity.class);
            putExtra(PARAM_CREATE_LESSON_FOR_RESULT, createNewLessonForResult);
            putExtra(PARAM_METHOD, LessonCreationMode.TYPE_MANUALLY.name());
        }

        /**
         * file must not be null, since toString() is called on it. The mode is stored by enum
         * name, and setupViews later reads it back as that string.
         */
        public NewLessonIntent(Context context, Uri file, LessonCreationMode method) {
            super(context, NewLessonActivity.class);
            putExtra(PARAM_FILE_URI, file.toString());
            putExtra(PARAM_METHOD, method.name());
        }
        /**
         * Text input always sets the mode to BY_TEXT.
         */
        public NewLessonIntent(Context context, String text) {
            super(context, NewLessonActivity.class);
            putExtra(PARAM_TEXT, text);
            putExtra(PARAM_METHOD, LessonCreationMode.BY_TEXT.name());
        }

        public NewLessonIntent(Context context, LessonCreationMode method) {
            super(context, NewLessonActivity.class);
            putExtra(PARAM_METHOD, method.name());
        }

        /**
         * Starts from the plain constructor, then wraps the folder with Parceler. setupViews
         * unwraps it under PARAM_FOLDER.
         */
        public NewLessonIntent(final FolderModel folder, final boolean isNewLesson, Context context) {
            this(context);
            putExtra(PARAM_FOLDER, Parcels.wrap(folder));
            putExtra(PARAM_NEW_LESSON, isNewLesson);
            putExtra(PARAM_METHOD, LessonCreationMode.TYPE_MANUALLY.name());
        }
    }
}

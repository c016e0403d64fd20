package pl.milerio.view.lesson.details;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

/**
 * Lesson screen: hosts LessonTabFragment, configured from the LessonTabIntent extras.
 */
public class LessonTabActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_tab;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        // The fragment's toolbar takes this title when it becomes the action bar.
        setTitle(getIntent().getStringExtra(LessonTabIntent.PARAM_LESSON_NAME));

        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LessonTabFragment.newInstance(
                            getIntent().getIntExtra(LessonTabIntent.PARAM_LESSON_ID, -1),
                            getIntent().getStringExtra(LessonTabIntent.PARAM_COURSE_NAME),
                            getIntent().getBooleanExtra(LessonTabIntent.PARAM_SHOW_FLASHCARDS, false),
                            isNewlyCreated()), "LESSON_TAB_FRAGMENT")
                    .commit();
        }
    }

    private boolean isNewlyCreated() {
        return getIntent().getBooleanExtra(LessonTabIntent.PARAM_NEWLY_CREATED, false);
    }

    /**
     * A newly created lesson is offered a name first; LessonTabFragment closes the screen once the
     * naming dialog is done.
     */
    @Override
    protected void goBack() {
        if (isNewlyCreated()) {
            ((LessonTabFragment) getSupportFragmentManager().findFragmentByTag("LESSON_TAB_FRAGMENT"))
                    .showNamingDialog(true);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * courseName may be null. showFlashcards opens the flashcards tab first; newlyCreated shows the
     * close icon and the naming dialog on leaving.
     */
    public static class LessonTabIntent extends BaseIntent {
        static final String PARAM_LESSON_ID = "PARAM_LESSON_ID";
        static final String PARAM_LESSON_NAME = "PARAM_LESSON_NAME";
        static final String PARAM_COURSE_NAME = "PARAM_COURSE_NAME";
        static final String PARAM_SHOW_FLASHCARDS = "PARAM_SHOW_FLASHCARDS";
        static final String PARAM_NEWLY_CREATED = "PARAM_NEWLY_CREATED";
        static final String PARAM_IS_FROM_SHORTCUT = "PARAM_IS_FROM_SHORTCUT";

        public LessonTabIntent(int lessonId, String lessonName, String courseName, boolean showFlashcards,
                               boolean newlyCreated, Context context) {
            super(context, LessonTabActivity.class);
            putExtra(PARAM_LESSON_ID, lessonId);
            putExtra(PARAM_LESSON_NAME, lessonName);
            putExtra(PARAM_COURSE_NAME, courseName);
            putExtra(PARAM_SHOW_FLASHCARDS, showFlashcards);
            putExtra(PARAM_NEWLY_CREATED, newlyCreated);
        }

        public LessonTabIntent(int lessonId, String lessonName, String courseName, boolean showFlashcards,
                               boolean newlyCreated, boolean isFromShortcut, Context context) {
            this(lessonId, lessonName, courseName, showFlashcards, newlyCreated, context);
            putExtra(PARAM_IS_FROM_SHORTCUT, isFromShortcut);
        }
    }
}

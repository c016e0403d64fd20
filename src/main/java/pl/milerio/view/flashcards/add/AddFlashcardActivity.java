/*
 * Hosts AddFlashcardFragment for creating a flashcard and fills it from the starting intent.
 * setupViews reads the extras. On first creation it adds an empty fragment when there is neither a
 * question nor an answer. If a question or an answer is present, the user must be logged in. An
 * answer alone is sent to EnrichmentService for language detection before the fragment is added. A
 * question is added directly, together with an optional image URL. The lesson and course fields it
 * stores are used later by goBack, and IntentBuilder writes the extras this activity reads.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.vocapp.fr.R;

import java.util.Locale;

import app.helpers.AppUtils;
import app.helpers.Analytics;
import app.helpers.MessageHelper;
import app.helpers.LanguagePrefs;

import retrofit2.Call;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.view.lesson.details.LessonTabActivity;

public class AddFlashcardActivity extends BaseActivity {
    private boolean showLessonDetails;
    private boolean newlyCreated;
    private String courseName;
    private int lessonId;
    private String lessonName;

    /**
     * Takes the first source present: PARAM_ANSWER, then shared EXTRA_TEXT, then selected
     * EXTRA_PROCESS_TEXT. If none is present, the passed default comes back unchanged; the share
     * and process-text paths also log an analytics event.
     */
    private String readAnswerFromIntent(String answer) {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PARAM_ANSWER")) {
            answer = getIntent().getStringExtra("PARAM_ANSWER");
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Intent.EXTRA_TEXT)) { // share
            answer = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.SHOW, "Creating flashcards - share", "flashcard_show_create_flashcards_share", null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT))) { // custom text
            answer = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT).toString();
            Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.SHOW, "Creating flashcards - custom text", "flashcard_show_create_flashcards_txt", null);
        }
        return answer;
    }

    /**
     * PARAM_QUESTION overrides the default whenever the key exists, even if its value is null.
     */
    private String readQuestionFromIntent(String question) {
        String questionText;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PARAM_QUESTION")) {
            questionText = getIntent().getStringExtra("PARAM_QUESTION");
        } else {
            questionText =  question;
        }

        return questionText;
    }

    /**
     * Detects the answer's language on the server and then chooses how to build the fragment. Both
     * result paths and the error path add exactly one fragment, while a cancelled call adds none.
     */
    private void addFlashcardWithDetectedLanguage(String answer, boolean showLessonDetailsAfterAdding, String questionLang, String answerLang, boolean showSuggested, boolean focusOnStart) {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<String, EnrichmentService>() {
            @Override
            public void onSuccess(String result) {
                String uiLang = LanguagePrefs.getSystemLanguage();
                // An empty detection result falls back to the device locale's language.
                if (TextUtils.isEmpty(result)) {
                    result = Locale.getDefault().getLanguage();
                }

                // With UI "fr" and detected "fr", the answer fills both question and answer with
                // both languages "fr". With detected "en", the answer-only fragment gets question
                // language "fr" and answer language "en".
                if (result.equals(uiLang)) {
                    addFlashcardFragment(answer, answer, showLessonDetailsAfterAdding, uiLang, result, showSuggested, focusOnStart);
                } else {
                    boolean isFromShortcut = getIntent().getBooleanExtra("PARAM_IS_FROM_SHORTCUT", false);
                    // commitAllowingStateLoss lets the transaction go through even if the callback
                    // arrives after the activity has saved its state.
                    getSupportFragmentManager().beginTransaction().add(R.id.container, AddFlashcardFragment.newInstanceWithAnswer(answer, lessonId, lessonName, uiLang, result, courseName, showLessonDetailsAfterAdding, newlyCreated, showSuggested, focusOnStart, isFromShortcut), "ADD_FLASHCARD_FRAGMENT").commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(Exception ex) {

                // When detection fails, the languages passed in the intent are used instead.
                boolean isFromShortcut = getIntent().getBooleanExtra("PARAM_IS_FROM_SHORTCUT", false);
                getSupportFragmentManager().beginTransaction().add(R.id.container, AddFlashcardFragment.newInstanceWithAnswer(answer, lessonId, lessonName, questionLang, answerLang, courseName, showLessonDetailsAfterAdding, newlyCreated, showSuggested, focusOnStart, isFromShortcut), "ADD_FLASHCARD_FRAGMENT").commitAllowingStateLoss();
            }

            @Override
            public Call<String> createCall(EnrichmentService service) {
                return service.detectLanguage(answer);
            }

            @Override
            public void onCanceled() {
                //do nothing
            }
        }, EnrichmentService.class);
    }

    /**
     * Adds the pre-filled fragment, including PARAM_FLASHCARD_IMAGE_URL when the intent carries
     * one; otherwise the URL stays null.
     */
    private void addFlashcardFragment(String question, String answer, boolean showLessonDetailsAfterAdding, String questionLang, String answerLang, boolean showSuggested, boolean focusOnStart) {
        String flashcardImageUrl = null;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PARAM_FLASHCARD_IMAGE_URL")) {
            flashcardImageUrl = getIntent().getExtras().getString("PARAM_FLASHCARD_IMAGE_URL");
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, AddFlashcardFragment.newInstanceWithQuestion(question, answer, lessonId, lessonName, questionLang, answerLang, courseName, flashcardImageUrl, showLessonDetailsAfterAdding, newlyCreated, showSuggested, focusOnStart), "ADD_FLASHCARD_FRAGMENT").commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_flashcard;
    }

    @Override
    protected void goBack() {
        // Opens the lesson tabs only when the intent asked for them, and it always finishes this
        // screen afterwards.
        if (showLessonDetails) {
            startActivity(new LessonTabActivity.LessonTabIntent(lessonId, lessonName, courseName, true, newlyCreated, this));
        }
        finish();
    }

    /**
     * Routes the back key through goBack so the lesson-tab redirect also applies there.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.SHOW, "Creating flashcards", "flashcard_show_creating_flashcards", null);

        String question = "";
        String answer = "";

        question = readQuestionFromIntent(question);
        answer = readAnswerFromIntent(answer);

        // These fields are read from the intent on every setupViews, including recreation, because
        // nothing stores them in the saved state.
        showLessonDetails = getIntent().getBooleanExtra("PARAM_SHOW_LESSON_DETAILS", false);
        boolean showDetailsAfterAdding = getIntent().getBooleanExtra("PARAM_SHOW_LESSON_DETAILS_AFTER_ADDING_FLASHCARD", false);
        courseName = getIntent().getStringExtra("PARAM_COURSE_NAME");
        // -1 means no lesson was supplied, as with the question/answer builder.
        lessonId = getIntent().getIntExtra("PARAM_LESSON_ID", -1);
        lessonName = getIntent().getStringExtra("PARAM_LESSON_NAME");
        boolean isFromShortcut = getIntent().getBooleanExtra("PARAM_IS_FROM_SHORTCUT", false);
        newlyCreated = getIntent().getBooleanExtra("PARAM_NEWLY_CREATED", false);

        // On recreation, the fragment manager restores the tagged fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            String questionLang = getIntent().getStringExtra("PARAM_QUESTION_LANG");
            String answerLang = getIntent().getStringExtra("PARAM_ANSWER_LANG");
            boolean showSuggested = getIntent().getBooleanExtra("PARAM_SHOW_SUGGESTED", false);
            boolean focusEtOnStart = getIntent().getBooleanExtra("PARAM_FOCUS_ET_ON_START", false);

            // The blank path skips the login check; only pre-filled content requires a token.
            if (TextUtils.isEmpty(question) && TextUtils.isEmpty(answer)) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, AddFlashcardFragment.newInstanceWithAnswer("", lessonId, lessonName, questionLang, answerLang, courseName, showDetailsAfterAdding, newlyCreated, showSuggested, focusEtOnStart, isFromShortcut), "ADD_FLASHCARD_FRAGMENT").commitAllowingStateLoss();
            } else {

                // need to login to add flashcards
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())) {
                    // The toast tells the user why the screen closes; return stops setup after
                    // finish().
                    MessageHelper.showActivityToastById(this, R.string.add_flashcard_activity_login_need_toast, Toast.LENGTH_SHORT);
                    finish();
                    return;
                }

                // With only an answer, the question language is unknown, so detection decides it.
                if (TextUtils.isEmpty(question)) {
                    addFlashcardWithDetectedLanguage(answer, showDetailsAfterAdding, questionLang, answerLang, showSuggested, focusEtOnStart);
                } else {
                    addFlashcardFragment(question, answer, showDetailsAfterAdding, questionLang, answerLang, showSuggested, focusEtOnStart);
                }
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Each constructor sets a different subset of extras, and extras left unset are read by the
     * activity with its defaults: false, -1 or null.
     */
    public static class IntentBuilder extends BaseIntent {

        /**
         * Plain entry point: not from a shortcut, with the input focused on start.
         */
        public IntentBuilder(Context context) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_IS_FROM_SHORTCUT", false);
            putExtra("PARAM_FOCUS_ET_ON_START", true);
        }

        /**
         * Leaves PARAM_FOCUS_ET_ON_START unset, so the activity reads it as false.
         */
        public IntentBuilder(Context context, boolean isFromShortcut) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_IS_FROM_SHORTCUT", isFromShortcut);
        }

        /**
         * Delegates with no lesson-detail navigation, a null course name, and neither newly
         * created nor suggested.
         */
        public IntentBuilder(int lessonId, String lessonName, String questionLang, String answerLang, boolean focusEtOnStart, Context context) {
            this(lessonId, lessonName, questionLang, answerLang, false, false, null, false, false, focusEtOnStart, context);
        }

        public IntentBuilder(int lessonId, String lessonName, String questionLang, String answerLang, boolean showLessonDetailsOnStart, boolean showLessonDetailsAfterAdding, String courseName, boolean newlyCreated, boolean showSuggested, boolean focusEtOnStart, Context context) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_LESSON_ID", lessonId);
            putExtra("PARAM_LESSON_NAME", lessonName);
            putExtra("PARAM_QUESTION_LANG", questionLang);
            putExtra("PARAM_ANSWER_LANG", answerLang);
            putExtra("PARAM_SHOW_LESSON_DETAILS", showLessonDetailsOnStart);
            putExtra("PARAM_SHOW_LESSON_DETAILS_AFTER_ADDING_FLASHCARD", showLessonDetailsAfterAdding);
            putExtra("PARAM_COURSE_NAME", courseName);
            putExtra("PARAM_NEWLY_CREATED", newlyCreated);
            putExtra("PARAM_SHOW_SUGGESTED", showSuggested);
            putExtra("PARAM_FOCUS_ET_ON_START", focusEtOnStart);
        }

        /**
         * Pre-fills both texts and an optional image; with no lesson id, the activity uses -1.
         */
        public IntentBuilder(String question, String answer, String lang1, String lang2, String imageUrl, Context context) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_QUESTION_LANG", lang1);
            putExtra("PARAM_ANSWER_LANG", lang2);
            putExtra("PARAM_QUESTION", question);
            putExtra("PARAM_ANSWER", answer);
            putExtra("PARAM_FLASHCARD_IMAGE_URL", imageUrl);
        }
    }
}

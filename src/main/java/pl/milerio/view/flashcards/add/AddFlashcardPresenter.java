/*
 * Drives the add-flashcard screen. When the view is created it can fetch suggested flashcards, and
 * it always reloads the lesson list. It turns a filled draft into an add request against the
 * current lesson. The base presenter calls onImageSourceReady. If an image URI is set, that method
 * hands off to an image search whose result comes back through onImageLoaded; otherwise it saves
 * at once. The saving flag is set once a request is queued and cleared on success or error, so a
 * second tap cannot queue a duplicate add. Both pending calls are kept so onDestroy can cancel
 * them.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.Analytics;
import app.helpers.FeatureFlags;
import app.helpers.LanguagePrefs;
import app.helpers.events.AddLessonEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.view.flashcards.BaseFlashcardPresenter;

import retrofit2.Call;

class AddFlashcardPresenter extends BaseFlashcardPresenter<AddFlashcardView> {
    private final String presetQuestion;
    private final String presetAnswer;
    private final boolean loadOnStart;
    /**
     * Pending add request, kept so onDestroy can cancel it. It is replaced each time a save is
     * queued.
     */
    private Call<IdModel> saveCall;
    /**
     * Pending suggestions request, kept for the same cancellation in onDestroy. It stays null when
     * loadOnStart is false.
     */
    private Call<List<FlashcardModel>> loadCall;
    /**
     * True from the moment an add request is queued until its success or error callback runs.
     * While it is true, onImageSourceReady ignores further save attempts.
     */
    private boolean saving = false;

    /**
     * The presets are stored only to be forwarded to the follow-up screens after a successful
     * save. loadOnStart decides whether onViewCreated fetches suggestions.
     */
    AddFlashcardPresenter(int lessonId, String presetQuestion, String qLang, String aLang, String presetAnswer, boolean loadOnStart, AddFlashcardView model) {
        super(lessonId, qLang, aLang, model);
        this.presetQuestion = presetQuestion;
        this.presetAnswer = presetAnswer;
        this.loadOnStart = loadOnStart;
        logError("Add Flashcard");
    }

    /**
     * saveCall is null until the first add is queued, hence the check.
     */
    private void cancelSaveCall() {
        if (saveCall != null) {
            saveCall.cancel();
        }
    }

    private void cancelLoadCall() {
        if (loadCall != null) {
            loadCall.cancel();
        }
    }

    /**
     * Queues a suggestions request for the current mode, passing the fixed value 2 as the second
     * argument. The result goes straight to the view; errors and cancellations are ignored without
     * any message.
     */
    private void loadFlashcards() {
        loadCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<List<FlashcardModel>, FlashcardService>() {
            @Override
            public Call<List<FlashcardModel>> createCall(FlashcardService service) {
                return service.loadSuggestions(getMode(), 2);
            }

            @Override
            public void onSuccess(List<FlashcardModel> result) {
                getModel().showFlashcards(result);
            }

            @Override
            public void onError(Exception ex) {

            }

            @Override
            public void onCanceled() {

            }
        }, FlashcardService.class);
    }

    /**
     * Validation runs first, so an empty or language-blocked draft never reaches the network. With
     * a mode of zero or below the draft is not sent and lesson creation opens instead.
     */
    private void saveFlashcard(FlashcardDraft fields, boolean stayOnScreen, String imageUrl) {
        if (validateFields(fields)) {
            if (getMode() <= 0) {
                openCreateLesson();
                return;
            }

            saveCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, FlashcardService>() {
                @Override
                public Call<IdModel> createCall(FlashcardService service) {
                    // Both fields.imageUrl and the separately passed imageUrl go to the service.
                    // The latter is the value resolved in onImageSourceReady or returned by the
                    // image search.
                    return service.addFlashcard(
                            getMode(),
                            fields.question,
                            fields.answer,
                            fields.imageUrl,
                            fields.questionLanguage,
                            fields.comment,
                            fields.answerLanguage,
                            imageUrl,
                            null);
                }

                @Override
                public void onSuccess(IdModel result) {
                    // The language pair is written to appConfig only after the server accepted the
                    // card, never on failure.
                    appConfig.setAnswerLang(getAnswerLang());
                    appConfig.setQuestionLang(getQuestionLang());
                    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Create", "flashcard_click_create", null);

                    // The counter is incremented before it is read. So the add that moves it from
                    // 9 to 10 fires the milestone events, while later adds read 11, 12 and so on
                    // and skip them.
                    MilerioApplication.getInstance().getUserPreferences().incrementFlashcardsCreatedCount();
                    long cardsCount = MilerioApplication.getInstance().getUserPreferences().getFlashcardsCreatedCount();
                    if (cardsCount == 10) {
                        Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CHOICE, "Added 10th flashcard", "flashcard_choice_added_10th_flashcard", null);
                        Analytics.sendAnalyticsEvent("fb_mobile_level_achieved");
                    }

                    getModel().dismissProgress();

                    // The stay-on-screen preference chooses between the done screens and the add-another
                    // flow. Only the add-another flow receives stayOnScreen.
                    if (MilerioApplication.getInstance().getUserPreferences().isStayOnCreateFlashcardsScreen()) {
                        getModel().showFlashcardDone();
                        getModel().showFlashcardAdded(getMode(), presetQuestion, presetAnswer, getQuestionLang(), getAnswerLang());
                    } else {
                        getModel().showAddAnother(getMode(), presetQuestion, presetAnswer, stayOnScreen);
                    }
                    // The add screen is closed in both branches, after the next screen has been
                    // requested.
                    getModel().closeScreen();

                    // Posts the lesson id on the default EventBus so subscribers can react to that
                    // lesson changing.
                    EventBus.getDefault().post(new AddLessonEvent(getMode()));

                    saving = false;
                }

                @Override
                public void onError(Exception ex) {
                    // Cleared before the error is handled so the user can try saving again.
                    saving = false;
                    getModel().dismissProgress();
                    handleError(ex);
                }

                @Override
                public void onCanceled() {
                    // The view may already be gone when onDestroy cancels the call, hence the null
                    // check.
                    if (getModel() != null)
                        getModel().dismissProgress();
                }

            }, FlashcardService.class);
            // Reached only when a request was actually queued. Validation failures and the
            // lesson-creation redirect leave the flag false, so the user can try again.
            saving = true;
        }
    }


    /**
     * Returns false and shows an error when the question or answer is empty. With the language
     * check flag on, it also rejects the pair when either code is not found in LanguagePrefs or is
     * marked unavailable. For example, an answer code that findLanguageByCode cannot resolve
     * yields null, which shows showLanguageUnavailable2.
     */
    private boolean validateFields(FlashcardDraft fields) {
        if (TextUtils.isEmpty(fields.question) || TextUtils.isEmpty(fields.answer)) {
            getModel().showEmptyFieldsError();
            return false;
        }

        if (FeatureFlags.isLanguageCheckEnabled()) {
            LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
            LanguageModel questionLang = languagePrefs.findLanguageByCode(getQuestionLang());
            LanguageModel answerLang = languagePrefs.findLanguageByCode(getAnswerLang());

            if (questionLang == null ||
                answerLang == null ||
                !questionLang.isAvailable() ||
                !answerLang.isAvailable()) {

                getModel().showLanguageUnavailable2();
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the first loaded lesson whose answer and question languages both equal the current
     * pair. If either language is null, lessons are not loaded, or nothing matches,
     * showLesson(null) is called.
     */
    public void selectMatchingLesson() {
        if (getAnswerLang() != null && getQuestionLang() != null && lessons != null) {
            for (LessonModel lesson : lessons) {
                if (lesson.getaLang().equals(getAnswerLang()) && lesson.getqLang().equals(getQuestionLang())) {
                    getModel().showLesson(lesson);
                    return;
                }
            }
        }

        getModel().showLesson(null);
    }

    @Override
    protected Callback<IdModel> createResultCallback() {
        return new AddSaveCallback();
    }

    @Override
    protected void onImageLoaded(FlashcardDraft fields, String imageUrl) {
        // This path follows an image search, which does not carry stayOnScreen, so false is
        // passed.
        saveFlashcard(fields, false, imageUrl);
    }

    @Override
    protected void onImageSourceReady(FlashcardDraft fields, boolean stayOnScreen, Context context) {
        // Skipped while an add is in flight, so repeated taps do not create duplicates.
        if (!saving) {
            if (getImageUri() != null) {
                // A picked image URI goes through the image search first, and saving resumes in
                // onImageLoaded.
                requestImageSearch(fields, context);
            } else {
                String imageUrl = getImageUrlOrEmpty();
                saveFlashcard(fields, stayOnScreen, imageUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pending requests are cancelled after the base teardown.
        cancelSaveCall();
        cancelLoadCall();
    }

    @Override
    public void onViewCreated(Bundle args) {
        super.onViewCreated(args);
        if (loadOnStart) {
            loadFlashcards();
        }
        // Lessons are reloaded on every view creation, whether or not suggestions are loaded.
        reloadLessons();
    }

    /**
     * Result callback given to the base presenter. On success it submits the flashcard to the
     * lesson with the returned id.
     */
    private class AddSaveCallback implements Callback<IdModel> {

        @Override
        public void onError(Exception ex) {
            getModel().dismissProgress();
            handleError(ex);
        }

        @Override
        public void onStart() {
            getModel().showProgress(R.string.data_saving);
        }

        @Override
        public void onSuccess(IdModel result) {
            getModel().dismissProgress();
            getModel().submitFlashcardToLesson(result.getId(), true);
        }
    }
}

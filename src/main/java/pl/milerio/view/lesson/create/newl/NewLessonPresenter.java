/*
 * Drives the new-lesson screen: it chooses the question and answer languages, the folder and the
 * privacy setting, then starts creation in one of several modes. Languages come from saved state
 * after recreation, otherwise from stored preferences and then from the server's defaults, which
 * can override them. Manual and text creation send a CreateLessonRequest, while photo and
 * text-photo creation are passed to the view and their results come back as EventBus events. Both
 * paths finish by handing the lesson to createLesson when a folder is selected, or by showing the
 * lesson and saving preferences when none is. The presenter registers with EventBus in its
 * constructor and unregisters in onDestroy.
 */
package pl.milerio.view.lesson.create.newl;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.FeatureFlags;
import app.helpers.LanguagePrefs;
import app.helpers.events.AddLessonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.SimpleCallback;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.lesson.base.BaseLessonPresenter;

import org.parceler.Parcels;

public class NewLessonPresenter extends BaseLessonPresenter<NewLessonView> {

    private static final String STATE_QUESTION_LANGUAGE = "STATE_QUESTION_LANGUAGE";
    private static final String STATE_ANSWER_LANGUAGE = "STATE_ANSWER_LANGUAGE";

    private CreateLessonRequest lessonRequest;
    private LanguageModel questionLanguage;
    private LanguageModel answerLanguage;
    /**
     * Chooses the analytics label and which screen opens after creation; setLessonType,
     * startFromText and the two photo methods set it, but startManually does not.
     */
    private LessonCreationMode lessonType;
    private DefaultLanguagesLoader languagesRequest;
    private LanguagePrefs languageRepository;
    /**
     * True only when the constructor received a folder; notifyFolderSelected then closes the view
     * once a lesson is created.
     */
    private boolean folderPreset;
    /**
     * With no selected folder, true makes a successful request only report the saved id instead of
     * opening a lesson screen.
     */
    private boolean keepOpen;

    NewLessonPresenter(boolean keepOpen, @Nullable FolderModel folder, NewLessonView view) {
        super(view, Analytics.Category.NEW_LESSON);
        if (folder != null) {
            setSelectedFolder(folder, false);
            folderPreset = true;
        }
        this.keepOpen = keepOpen;
        // Stays registered until onDestroy, so the OCR and photo events below reach this presenter
        // even while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        logError("Add Lesson");
        // Created up front so cancelRequests always has a request to cancel; startCreateRequest
        // replaces it for each lesson.
        lessonRequest = new CreateLessonRequest(new CreateLessonCallback());
        languagesRequest = new DefaultLanguagesLoader(new DefaultLanguagesCallback());
        languageRepository = MilerioApplication.getInstance().getLanguagePrefs();
        // After recreation the saved languages win; preferences, the server's default languages,
        // folder setup and the privacy setting are applied only on a first start.
        if (savedState != null) {
            if (savedState.containsKey(STATE_QUESTION_LANGUAGE)) {
                questionLanguage = Parcels.unwrap(savedState.getParcelable(STATE_QUESTION_LANGUAGE));
                getModel().showQuestionLanguage(questionLanguage);
            }
            if (savedState.containsKey(STATE_ANSWER_LANGUAGE)) {
                answerLanguage = Parcels.unwrap(savedState.getParcelable(STATE_ANSWER_LANGUAGE));
                getModel().showAnswerLanguage(answerLanguage);
            }
        } else {
            restoreLanguages();
            // The server defaults arrive after restoreLanguages has run, so an available default
            // language replaces the stored preference.
            languagesRequest.loadData();
            // initFolder is passed as a method reference and runs once the folders have been
            // loaded.
            loadFolders(this::initFolder);
            // A private lesson requires a valid premium: the last used privacy is restored and the
            // switch is enabled only with one.
            boolean valid = userSettings.getUserPremium() != null && userSettings.getUserPremium().isValid();
            getModel().setPrivate(valid && userSettings.getLastUsedIsLessonPublic());
            getModel().setPublicEnabled(valid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests in flight are cancelled when the screen pauses and are not restarted on resume.
        cancelRequests();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null languages are saved; a missing key leaves the field null when onCreate
        // restores the state.
        if (questionLanguage != null) {
            outState.putParcelable(STATE_QUESTION_LANGUAGE, Parcels.wrap(LanguageModel.class, questionLanguage));
        }
        if (answerLanguage != null) {
            outState.putParcelable(STATE_ANSWER_LANGUAGE, Parcels.wrap(LanguageModel.class, answerLanguage));
        }
    }

    void setAnswerLanguage(LanguageModel answerLanguage) {
        // With the flag on, an unavailable language is still shown but the field keeps its
        // previous value. For example, picking an unavailable language after an available one
        // sends the earlier code.
        if (!FeatureFlags.isEnabled() || answerLanguage.isAvailable()) {
            this.answerLanguage = answerLanguage;
        }
        getModel().showAnswerLanguage(answerLanguage);
    }

    void setQuestionLanguage(LanguageModel questionLanguage) {
        if (!FeatureFlags.isEnabled() || questionLanguage.isAvailable()) {
            this.questionLanguage = questionLanguage;
        }
        getModel().showQuestionLanguage(questionLanguage);
    }

    public void swapLanguages() {
        // Both values are captured first because setQuestionLanguage overwrites questionLanguage
        // before the answer side is set; a null side clears the opposite one.
        LanguageModel previousQuestion = this.questionLanguage;
        LanguageModel previousAnswer = this.answerLanguage;
        if (previousAnswer != null) {
            setQuestionLanguage(previousAnswer);
        } else {
            this.questionLanguage = null;
            getModel().clearQuestionLanguage();
        }
        if (previousQuestion != null) {
            setAnswerLanguage(previousQuestion);
        } else {
            this.answerLanguage = null;
            getModel().clearAnswerLanguage();
        }
    }

    void setLessonType(LessonCreationMode lessonType) {
        this.lessonType = lessonType;
        // Manual mode sends the request at once with no name, and voice mode opens voice input in
        // the question language; other modes start through their own methods.
        switch (lessonType) {
            case TYPE_MANUALLY:
                startManualCreate(null);
                break;
            case BY_VOICE:
                getModel().startVoiceInput(getQuestionLanguageCode());
                break;
            default:
                break;
        }
    }

    void startManually(String name) {
        startManualCreate(name);
    }

    private void startManualCreate(String name) {
        startCreateRequest(name, null);
    }

    /**
     * No request is sent here: the photo goes to the view, and the result arrives through the
     * photo event handlers below.
     */
    void startFromPhoto(Uri uri) {
        lessonType = LessonCreationMode.FROM_PHOTO;
        getModel().showPhotoLesson(uri, getLessonTitle(), isPrivateLesson(),
                getQuestionLanguageCode(), getAnswerLanguageCode());
        getModel().showProgressDialog(R.string.sending_photo);
    }

    void startFromTextPhoto(Uri uri) {
        lessonType = LessonCreationMode.TAKE_A_TEXT_PHOTO;
        getModel().showTextPhotoLesson(uri, getLessonTitle(), isPrivateLesson(),
                getQuestionLanguageCode(), getAnswerLanguageCode());
        getModel().showOcrProgressDialog(R.string.sending_photo);
    }

    void startFromText(String text) {
        lessonType = LessonCreationMode.BY_TEXT;
        startCreateRequest(null, text);
    }

    /**
     * A new request is built for each lesson, and the title, privacy and language codes are read
     * at this moment.
     */
    private void startCreateRequest(String name, String text) {
        lessonRequest = new CreateLessonRequest(new CreateLessonCallback());
        lessonRequest.setName(name);
        lessonRequest.setSourceText(text);
        lessonRequest.setTitle(getLessonTitle());
        lessonRequest.setPublic(isPrivateLesson());
        lessonRequest.setQuestionLanguageCode(getQuestionLanguageCode());
        lessonRequest.setAnswerLanguageCode(getAnswerLanguageCode());
        lessonRequest.loadData();
    }

    private void cancelRequests() {
        // Detaching after the cancel keeps a late reply from reaching the callback.
        if (lessonRequest != null) {
            lessonRequest.cancelRequest();
            lessonRequest.detach();
        }
        if (languagesRequest != null) {
            languagesRequest.cancelRequest();
        }
    }

    private void notifyFolderSelected() {
        // Only with a folder passed in at construction is the view closed here.
        if (folderPreset) {
            getModel().closeView();
        }
    }

    private class DefaultLanguagesCallback extends SimpleCallback<DefaultLanguagesModel> {
        @Override
        public void onSuccess(DefaultLanguagesModel languages) {
            // An unknown code returns null and an unavailable language is skipped, so that side
            // keeps whatever restoreLanguages set.
            LanguageModel languageModel = languageRepository
                    .findLanguageByCode(languages.getQuestionLang());
            if (languageModel != null && languageModel.isAvailable()) {
                setQuestionLanguage(languageModel);
            }
            languageModel = languageRepository.findLanguageByCode(languages.getAnswerLang());
            if (languageModel != null && languageModel.isAvailable()) {
                setAnswerLanguage(languageModel);
            }
        }
    }

    private void restoreLanguages() {
        String code = userSettings.getQuestionLang();
        if (code != null) {
            LanguageModel model = languageRepository.findLanguageByCode(code);
            if (model != null && model.isAvailable()) {
                setQuestionLanguage(model);
            }
        }
        code = userSettings.getAnswerLang();
        if (code != null) {
            LanguageModel model = languageRepository.findLanguageByCode(code);
            if (model != null && model.isAvailable()) {
                setAnswerLanguage(model);
            }
        }
    }

    private String getAnswerLanguageCode() {
        return (answerLanguage != null) ? answerLanguage.getCode() : null;
    }

    private String getQuestionLanguageCode() {
        return (questionLanguage != null) ? questionLanguage.getCode() : null;
    }

    private class CreateLessonCallback implements Callback<IdModel> {

        @Override
        public void onStart() {
            getModel().showProgress(R.string.data_saving);
        }

        @Override
        public void onSuccess(IdModel content) {
            // The label maps BY_VOICE to voice, BY_TEXT to by_text and FROM_PHOTO to by_photo; any
            // other type, including TYPE_MANUALLY, gets manually. For example, BY_TEXT tracks
            // new_lesson_click_by_text.
            boolean voiceInput = lessonType == LessonCreationMode.BY_VOICE;
            boolean ocrInput = lessonType == LessonCreationMode.BY_TEXT;
            boolean photoInput = lessonType == LessonCreationMode.FROM_PHOTO;
            String event = voiceInput ? "voice" : (ocrInput ? "by_text" :
                    (photoInput ? "by_photo" : "manually"));
            // With a folder, only createLesson and the preference save run here; the branch below
            // switches screens itself.
            if (getSelectedFolder() != null) {
                createLesson(content.getId(), event);
                saveLessonPreferences();
            } else {
                getModel().dismissProgress();
                // keepOpen skips the analytics event and the lesson screens, but preferences are
                // still saved and the screen is closed.
                if (keepOpen) {
                    getModel().showLessonSaved(content.getId());
                } else {
                    Analytics.trackEvent(Analytics.Category.NEW_LESSON, Analytics.Action2.CLICK,
                            event, "new_lesson_click_" + event, null);
                    if (lessonType == LessonCreationMode.TYPE_MANUALLY) {
                        getModel().showManualLesson(content.getId(), getLessonTitle(), getSelectedFolderName(),
                                getQuestionLanguageCode(), getAnswerLanguageCode());
                    } else if (voiceInput || ocrInput || photoInput) {
                        getModel().showCreatedLesson(content.getId(), getLessonTitle(), getSelectedFolderName());
                    }
                }
                saveLessonPreferences();
                // The order is: save preferences, close the screen, post AddLessonEvent, then
                // close the view only if a folder was preset.
                getModel().closeScreen();
                postLessonCreated(content.getId());
                notifyFolderSelected();
            }
        }

        @Override
        public void onError(Exception e) {
            getModel().dismissProgress();
            handleError(e);
        }
    }

    private void initFolder() {
        // With no folder, the last used one is applied, or folder selection is shown if a view is
        // still attached; a preset folder is applied again with true. fetchSelectedFolder runs in
        // every case.
        if (getSelectedFolder() == null) {
            FolderModel folder = userSettings.getLastUsedFolder();
            if (folder != null) {
                setSelectedFolder(folder, true);
            } else if (getModel() != null) {
                getModel().showFolderSelection();
            }
        } else {
            setSelectedFolder(getSelectedFolder(), true);
        }
        fetchSelectedFolder();
    }

    @Override
    protected void onLessonCreated(int id) {
        // Photo and other modes also hide the progress dialog that startFromPhoto or
        // startFromTextPhoto opened; manual mode opens the editor with both language codes.
        if (lessonType == LessonCreationMode.TYPE_MANUALLY) {
            getModel().showManualLesson(id, getLessonTitle(), getSelectedFolderName(),
                    getQuestionLanguageCode(), getAnswerLanguageCode());
        } else if (lessonType == LessonCreationMode.BY_VOICE
                || lessonType == LessonCreationMode.BY_TEXT) {
            getModel().showCreatedLesson(id, getLessonTitle(), getSelectedFolderName());
        } else {
            getModel().hideProgress();
            getModel().showCreatedLesson(id, getLessonTitle(), getSelectedFolderName());
        }
        postLessonCreated(id);
        notifyFolderSelected();
    }

    private void postLessonCreated(int id) {
        EventBus.getDefault().post(new AddLessonEvent(id));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonOCRUpdate(CreateLessonOCRService.OcrProgressEvent event) {
        getModel().showOcrProgress(event.getPercent(), event.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonOCRSuccess(CreateLessonOCRService.OcrLessonCreatedEvent event) {
        // OCR results are tracked as ocr, and the name comes from the event rather than from the
        // title field.
        onLessonCreated(event.getLessonId(), event.getLessonName(), "ocr");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonOCRFailed(CreateLessonOCRService.OcrErrorEvent event) {
        getModel().hideProgress();
        handleError(event.getException());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonFromPhotoSuccess(CreateLessonFromPhotoService.PhotoLessonCreatedEvent event) {
        onLessonCreated(event.getLessonId(), event.getLessonName(), "by_photo");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonFromPhotoFailed(CreateLessonFromPhotoService.PhotoErrorEvent event) {
        getModel().hideProgress();
        handleError(event.getException());
    }

    /**
     * Handles service results the same way as CreateLessonCallback.onSuccess: with a folder the
     * lesson goes to createLesson under the given type; otherwise the type is tracked, for example
     * ocr as new_lesson_click_ocr.
     */
    private void onLessonCreated(Integer lessonId, String lessonName, String type) {
        if (getSelectedFolder() != null) {
            createLesson(lessonId, type);
            saveLessonPreferences();
        } else {
            getModel().hideProgress();
            Analytics.trackEvent(Analytics.Category.NEW_LESSON, Analytics.Action2.CLICK, type, "new_lesson_click_" + type, null);
            getModel().showCreatedLesson(lessonId, lessonName, getSelectedFolderName());
            saveLessonPreferences();
            notifyFolderSelected();
        }
    }

    private void saveLessonPreferences() {
        // The privacy setting is saved before the new language defaults are written. A null
        // language code is skipped, so the previously stored code stays.
        savePrivateSetting();
        MilerioApplication.getInstance().getUserPreferences().setLastUsedAddLessonMethod(lessonType);
        // A null code is skipped, so the previously stored language stays.
        if (getQuestionLanguageCode() != null) {
            MilerioApplication.getInstance().getUserPreferences()
                    .setQuestionLang(getQuestionLanguageCode());
        }
        if (getAnswerLanguageCode() != null) {
            MilerioApplication.getInstance().getUserPreferences()
                    .setAnswerLang(getAnswerLanguageCode());
        }
    }
}

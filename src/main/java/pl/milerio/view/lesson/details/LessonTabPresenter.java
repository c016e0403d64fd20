/*
 * Loads one lesson from LessonService and pushes it, with its flashcard count, to a LessonTabView.
 * Loading starts in onStart unless the id is -1, in which case the view shows not-found. It starts
 * again whenever a subscribed EventBus event reports that the lesson, its flashcards or its course
 * may have changed. The presenter registers with EventBus in onCreate, and in onDestroy it
 * unregisters and cancels the pending load.
 */
package pl.milerio.view.lesson.details;

import android.os.Bundle;

import app.helpers.AppPreferences2;
import app.helpers.events.AddFlashcardEvent;
import app.helpers.events.AddLessonEvent;
import app.helpers.events.BuyCourseEvent;
import app.helpers.events.LessonRemovedFromFolderEvent;
import app.helpers.events.FlashcardDeletedEvent;
import app.helpers.events.FlashcardEditedEvent;
import app.helpers.events.FlashcardsChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.dialogs.assignLesson.LessonAssignedEvent;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;

public class LessonTabPresenter extends ModelPresenter<LessonTabView> {

    private final int lessonId;
    private Call<LessonModel> loadCall;
    /**
     * Set from the last successful load and raised locally on AddFlashcardEvent, so the tab title
     * can change without a reload. The next load overwrites it.
     */
    private int flashcardCount = 0;

    LessonTabPresenter(LessonTabView model, int lessonId) {
        super(model);
        this.lessonId = lessonId;
    }

    private void cancelLoad() {
        if (loadCall != null)
            loadCall.cancel();
    }

    /**
     * Each call cancels the pending request before replacing loadCall, so only the latest request
     * is live.
     */
    private void loadLesson() {
        cancelLoad();
        getModel().showLoading(true);

        loadCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<LessonModel, LessonService>() {

            @Override
            public void onError(Exception ex) {
                if (getModel() != null) {
                    getModel().showLoading(false);
                    getModel().showError(ex);
                }
            }

            @Override
            public Call<LessonModel> createCall(LessonService service) {
                // Requests two image sizes joined by a comma: SIZE_256 and the size chosen for
                // flashcards.
                String flashcardImageSize = ImageSizesModel.getFlashcardAppropriateSize();
                String sizes = ImageSizesModel.SIZE_256 + "," + flashcardImageSize;
                AppPreferences2 userPreferences = MilerioApplication.getInstance().getUserPreferences();
                // A stored user token selects the per-user endpoint. With no preferences or no
                // token, the public lesson data is requested instead.
                if (userPreferences != null && userPreferences.getUserTokenUuid() != null) {
                    return service.loadLesson(lessonId, sizes);
                } else {
                    return service.loadPublicLessonData(lessonId, sizes);
                }
            }


            @Override
            public void onSuccess(final LessonModel lesson) {
                // Stored before the view check, so the count stays current even when the view is
                // gone.
                flashcardCount = lesson.getFlashcardsCount();

                if (getModel() != null) {
                    getModel().showLoading(false);
                    getModel().showLesson(lesson);
                    getModel().showFlashcardCount(flashcardCount);
                }
            }

            @Override
            public void onCanceled() {

            }
        }, LessonService.class);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelLoad();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // An id of -1 is treated as no lesson, so nothing is requested. Because loading runs in
        // onStart, every return to the started state reloads the lesson.
        if (lessonId == -1) {
            getModel().showNotFound();
        } else {
            loadLesson();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFlashcardEvent(AddFlashcardEvent event) {
        // Counts up by one per event without a server round trip.
        flashcardCount++;
        getModel().showFlashcardCount(flashcardCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonEvent(AddLessonEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonToFolderEvent(LessonAssignedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourse(BuyCourseEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFlashcardEvent(FlashcardDeletedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLessonFromFolderEvent(LessonRemovedFromFolderEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFlashcards(FlashcardEditedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlashcardsChangedEvent event) {
        loadLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAnswers(UploadAnswersService.ReloadEvent event) {
        // Only events that ask for a reload trigger one.
        if (event.isReload()) {
            loadLesson();
        }
    }

    public int getLessonId() {
        return lessonId;
    }
}

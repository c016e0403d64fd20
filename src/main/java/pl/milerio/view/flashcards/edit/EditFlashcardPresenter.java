/*
 * Drives the edit screen for an existing flashcard. A save updates the card in place when getMode
 * still equals the card's lesson. Otherwise the card is added to the other lesson, and the old
 * card is then removed through a FlashcardByIdRequest. The operation field starts as the delete
 * request wired to DeleteCallback and is replaced by the move flow. onDestroy cancels whichever
 * request it holds, along with the pending update and add calls.
 */
package pl.milerio.view.flashcards.edit;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.events.AddLessonEvent;
import app.helpers.events.FlashcardDeletedEvent;
import app.helpers.events.FlashcardEditedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.view.flashcards.BaseFlashcardPresenter;
import pl.milerio.view.flashcards.FlashcardByIdRequest;

import retrofit2.Call;

class EditFlashcardPresenter extends BaseFlashcardPresenter<EditFlashcardView> {

    private final FlashcardModel flashcard;
    private Call<IdModel> saveCall;
    private Call<Void> updateCall;
    /**
     * Starts as the delete request built in the constructor and is replaced in saveFlashcard's
     * success path.
     */
    private FlashcardByIdRequest operation;

    private void cancelCalls() {
        if (updateCall != null) {
            updateCall.cancel();
        }
        if (saveCall != null) {
            saveCall.cancel();
        }
    }

    private void updateFlashcard(FlashcardDraft fields, String imageUrl) {
        // getMode starts as the card's lesson id, set in the constructor. For example, with the
        // card in lesson 5 and mode now 7, the card is added to 7 and card 5's copy is removed.
        if (flashcard.getLessonId() != getMode()) {
            saveFlashcard(fields, imageUrl);
        } else {
            updateCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FlashcardService>() {
                @Override
                public Call<Void> createCall(FlashcardService service) {
                    return service.updateFlashcard(
                            flashcard.getId(),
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
                public void onSuccess(Void result) {
                    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Edit", "flashcard_click_edit", null);
                    // The view may be gone by the time the response arrives, hence the checks.
                    if (getModel() != null) {
                        getModel().dismissProgress();
                        getModel().closeScreen();
                    }

                    // Posted even when the view is gone, so listeners still learn the card id was
                    // edited.
                    EventBus.getDefault().post(new FlashcardEditedEvent(flashcard.getId()));
                }

                @Override
                public void onError(Exception ex) {
                    if (getModel() != null) {
                        getModel().dismissProgress();
                    }
                    handleError(ex);
                }

                @Override
                public void onCanceled() {
                    if (getModel() != null) {
                        getModel().dismissProgress();
                    }
                }
            }, FlashcardService.class);
        }
        // Runs for both the update path and the move path, after the request has been queued.
        getModel().showProgress(R.string.data_saving);
    }

    private void saveFlashcard(FlashcardDraft fields, String imageUrl) {
        // A mode of zero or below opens lesson creation instead of adding the card.
        if (getMode() <= 0) {
            openCreateLesson();
            return;
        }

        saveCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, FlashcardService>() {
            @Override
            public Call<IdModel> createCall(FlashcardService service) {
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
                // the flashcard was re-created in another lesson, so the old one is removed
                operation = new FlashcardByIdRequest(new Callback<Void>() {
                    @Override
                    public void onError(Exception ex) {
                        if (getModel() != null) {
                            getModel().dismissProgress();
                            getModel().showError(ex);
                        }
                    }

                    @Override
                    public void onStart() {
                        //not implemented
                    }

                    @Override
                    public void onSuccess(Void result) {
                        getModel().dismissProgress();
                        getModel().closeScreen();
                        EventBus.getDefault().post(new FlashcardDeletedEvent(operation.getFlashcardId()));
                    }
                });
                // Targets the original card's id, so the copy just added under result's id stays.
                operation.setFlashcardId(flashcard.getId());
                // Announces the lesson that received the copy before the old card's removal
                // starts.
                EventBus.getDefault().post(new AddLessonEvent(getMode()));
                operation.loadData();
            }

            @Override
            public void onError(Exception ex) {
                getModel().dismissProgress();
                handleError(ex);
            }

            @Override
            public void onCanceled() {
                if (getModel() != null) {
                    getModel().dismissProgress();
                }
            }

        }, FlashcardService.class);
        getModel().showProgress(R.string.data_saving);
    }

    /**
     * The lesson id, the question language and the first answer's language seed the base
     * presenter. Both fields are marked filled because the card already has text, and the card's
     * existing image is applied.
     */
    EditFlashcardPresenter(FlashcardModel flashcard, EditFlashcardView model) {
        super((int) flashcard.getLessonId(), flashcard.getQuestion().getMeta().getLang(),
                flashcard.getAnswers().get(0).getMeta().getLang(), model);

        this.flashcard = flashcard;
        this.answerFilled = true;
        this.questionFilled = true;

        applyImageUrl(flashcard.getQuestion().getImage(), false, true);

        operation = new FlashcardByIdRequest(new DeleteCallback());
        operation.setFlashcardId(flashcard.getId());

        // Mode is set to the card's own lesson, so a save without a lesson change takes the
        // in-place update path.
        setMode((int) flashcard.getLessonId());
        logError("Edit Flashcard");
    }

    void runOperation() {
        // Runs whichever request operation holds at the time of the call.
        operation.loadData();
    }

    void requestDelete() {
        getModel().showDeleteConfirmation();
    }

    @Override
    protected Callback<IdModel> createResultCallback() {
        return new EditSaveCallback();
    }

    @Override
    protected void onImageLoaded(FlashcardDraft fields, String imageUrl) {
        updateFlashcard(fields, imageUrl);
    }

    @Override
    protected void onImageSourceReady(FlashcardDraft fields, boolean stayOnScreen, Context context) {
        if (getImageUri() != null) {
            requestImageSearch(fields, context);
        } else {
            String imageUrl = getImageUrlOrEmpty();
            updateFlashcard(fields, imageUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCalls();
        // operation is assigned in the constructor, so it is cancelled without a null check.
        operation.cancelRequest();
    }

    @Override
    public void onViewCreated(Bundle args) {
        super.onViewCreated(args);
        reloadLessons();
    }

    FlashcardModel getFlashcard() {
        return flashcard;
    }

    /**
     * Shows delete progress, and on success closes the screen and posts the deleted id.
     */
    private class DeleteCallback implements Callback<Void> {
        @Override
        public void onStart() {
            getModel().showProgress(R.string.flashcards_deleting);
        }

        @Override
        public void onSuccess(Void result) {
            getModel().dismissProgress();
            getModel().closeScreen();
            // Reads the id from operation when the deletion succeeds.
            EventBus.getDefault().post(new FlashcardDeletedEvent(operation.getFlashcardId()));
        }

        @Override
        public void onError(Exception ex) {
            if (getModel() != null) {
                getModel().dismissProgress();
                getModel().showError(ex);
            }
        }
    }

    private class EditSaveCallback implements Callback<IdModel> {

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

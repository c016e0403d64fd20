/*
 * Loads new flashcards, repeat flashcards or both for one folder, depending on the launch mode.
 * Each load stores its result and calls updateView, which waits for both lists in the default
 * mode. The single modes replace the other list with an empty one. The presenter is also the
 * adapter's status listener: it sends status updates to the server and reports the result. It
 * builds the quiz list, and onDestroy cancels pending calls.
 */
package pl.milerio.view.learningplan;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import app.helpers.events.FlashcardsChangedEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public class LearningPlanPresenter extends ModelPresenter<LearningPlanView> implements LearningPlanAdapter.OnStatusChangeListener {

    private int folderId;

    /**
     * Null until the repeat load succeeds, or an empty container in NEW_FLASHCARDS mode.
     * updateView and getFlashcardsForQuiz check for null.
     */
    private ListContainerModel<FlashcardModel> repeatFlashcards;

    private ListContainerModel<FlashcardModel> newFlashcards;

    QuizActivity.LaunchSource mode;

    /**
     * Maps each interval to its number of repeat flashcards. The view receives this same instance,
     * and countIntervals refills it.
     */
    private SparseIntArray intervalCounts = new SparseIntArray();

    /**
     * Only the latest status request is kept, so onDestroy can cancel just that one.
     */
    private Call<Void> statusUpdateCall;

    private Call<ListContainerModel<FlashcardModel>> repeatFlashcardsCall;

    private Call<ListContainerModel<FlashcardModel>> newFlashcardsCall;

    public LearningPlanPresenter(LearningPlanView model, int folderId, QuizActivity.LaunchSource mode) {
        super(model);

        this.mode = mode;
        this.folderId = folderId;
    }

    private void countIntervals() {
        // SparseIntArray.get returns 0 for a missing key, so each interval starts at 1. For
        // example, intervals 1, 1, 3 give {1: 2, 3: 1}.
        intervalCounts.clear();
        for (FlashcardModel flashcard : repeatFlashcards.getItems()) {
            int interval = flashcard.getInterval();
            intervalCounts.put(interval, intervalCounts.get(interval) + 1);
        }
    }

    private void loadNewFlashcards() {
        // On success the result is stored and the view refreshed. An error shows the load error,
        // and cancellation does nothing.
        newFlashcardsCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, FolderService>() {
            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    getModel().showLoadError();
                }
            }

            @Override
            public Call<ListContainerModel<FlashcardModel>> createCall(FolderService apiInterface) {
                return apiInterface.loadNewFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> result) {
                newFlashcards = result;
                updateView();
            }

            @Override
            public void onCanceled() {

            }
        }, FolderService.class);
    }

    private void loadRepeatFlashcards() {
        repeatFlashcardsCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, FolderService>() {
            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    getModel().showLoadError();
                }
            }

            @Override
            public Call<ListContainerModel<FlashcardModel>> createCall(FolderService apiInterface) {
                return apiInterface.loadRepetitions(folderId, ImageSizesModel.getFlashcardAppropriateSize());
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> result) {
                repeatFlashcards = result;
                updateView();
            }

            @Override
            public void onCanceled() {

            }
        }, FolderService.class);
    }

    /**
     * If the view is detached, nothing is shown and the loaded lists stay stored.
     */
    private void updateView() {
        if (getModel() == null) {
            return;
        }

        switch (mode) {
            case NEW_FLASHCARDS:
                // countIntervals never runs in this mode, so intervalCounts stays empty and the
                // view gets no repeat section. The repeat count comes from an empty container, and
                // the quiz list gets no repeat cards.
                repeatFlashcards = new ListContainerModel<>();
                repeatFlashcards.setItems(new ArrayList<FlashcardModel>());
                if (getModel() != null) {
                    getModel().showLearningPlan(intervalCounts, newFlashcards.getItems(), repeatFlashcards.getCount());
                }
                break;
            case REPEAT_FLASHCARDS:
                // The new list is emptied so the view shows only the repeat section.
                newFlashcards = new ListContainerModel<>();
                newFlashcards.setItems(new ArrayList<FlashcardModel>());
                countIntervals();
                if (getModel() != null) {
                    getModel().showLearningPlan(intervalCounts, newFlashcards.getItems(), repeatFlashcards.getCount());
                }
                break;
            default:
                // Both lists are loaded separately; show the plan once both arrived
                if (newFlashcards != null && repeatFlashcards != null) {
                    countIntervals();
                    if (getModel() != null) {
                        getModel().showLearningPlan(intervalCounts, newFlashcards.getItems(), repeatFlashcards.getCount());
                    }
                }
                break;
        }
    }

    @Override
    public void onStatusChange(final int position, final FlashcardModel flashcard, final int newStatus) {
        statusUpdateCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FlashcardService>() {
            @Override
            public void onError(Exception e) {
                // The event is posted on failure as well as on success.
                EventBus.getDefault().post(new FlashcardsChangedEvent());

                // The server kept the old status, so the card keeps it: the row is shown again with
                // it, without a status message, and the error toast appears.
                int previousStatus = flashcard.getStatus();

                if (getModel() != null) {
                    getModel().onFlashcardStatusChanged(position, previousStatus, previousStatus);
                    getModel().showLoadError();
                }
            }

            @Override
            public Call<Void> createCall(FlashcardService apiInterface) {
                return apiInterface.updateStatus(flashcard.getId(), newStatus);
            }

            @Override
            public void onSuccess(Void result) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());

                // The old status is read before setStatus. Reading it afterwards would report
                // equal statuses, and the fragment would show no message.
                int previousStatus = flashcard.getStatus();

                flashcard.setStatus(newStatus);

                if (getModel() != null) {
                    getModel().onFlashcardStatusChanged(position, previousStatus, newStatus);
                }
            }

            @Override
            public void onCanceled() {

            }
        }, FlashcardService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each of the three requests may never have started, hence the null checks.
        if (newFlashcardsCall != null) {
            newFlashcardsCall.cancel();
        }

        if (repeatFlashcardsCall != null) {
            repeatFlashcardsCall.cancel();
        }

        if (statusUpdateCall != null) {
            statusUpdateCall.cancel();
        }
    }

    /**
     * Returns new cards except status 1, followed by every repeat card whatever its status. For
     * example, new [A:0, B:1, C:2] and repeat [D] give A, C, D. A null list adds nothing.
     */
    public List<FlashcardModel> getFlashcardsForQuiz() {
        List<FlashcardModel> flashcards = new ArrayList<>();

        if (newFlashcards != null) {
            for (FlashcardModel flashcard : newFlashcards.getItems()) {
                // Status 1 marks flashcards excluded from learning
                if (flashcard.getStatus() != 1) {
                    flashcards.add(flashcard);
                }
            }
        }

        if (repeatFlashcards != null) {
            flashcards.addAll(repeatFlashcards.getItems());
        }

        return flashcards;
    }

    public void loadData() {
        switch (mode) {
            case NEW_FLASHCARDS:
                loadNewFlashcards();
                break;
            case REPEAT_FLASHCARDS:
                loadRepeatFlashcards();
                break;
            default:
                // Both requests run at once. Their completion order does not matter, because
                // updateView waits for both results.
                loadNewFlashcards();
                loadRepeatFlashcards();
                break;
        }
    }
}

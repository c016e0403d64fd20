/*
 * Drives the lesson details screen by turning quiz requests into either an openQuiz or an
 * empty-message call on the view, and by deleting the lesson through a queued LessonService
 * request. The three start methods pass the caller's chosen count and a flashcard list to
 * openQuiz: all flashcards, the hard ones, or the new ones. openQuiz decides only by whether that
 * count is positive. The delete request is kept in editCall so onDestroy can cancel it, and
 * flashcardsCall is cancelled there too if it is set.
 */
package pl.milerio.view.lesson.details;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import app.helpers.events.DeleteLessonEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

class LessonDetailsPresenter extends ModelPresenter<LessonDetailsView> {

    /**
     * Fixed at construction; used as the target of the delete request and in the DeleteLessonEvent
     * posted when it succeeds.
     */
    private final int lessonId;
    /**
     * Both calls are held only so onDestroy can cancel a request that is still pending.
     */
    private Call<ListContainerModel<FlashcardModel>> flashcardsCall;
    private Call<Void> editCall;

    LessonDetailsPresenter(LessonDetailsView model, int lessonId) {
        super(model);
        this.lessonId = lessonId;
        logError("Lesson Details");
    }

    /**
     * The outcome rests on flashcardsCount alone, and both branches of the list check open the
     * quiz the same way. For example, a chosen count of 5 with an empty filtered list still opens
     * the quiz, while a count of 0 or less shows the empty message even if flashcards exist.
     */
    private void openQuiz(int flashcardsCount, List<FlashcardModel> flashcards, QuizActivity.LaunchSource source) {
        if (flashcardsCount > 0) {
            if (flashcards != null && flashcards.size() == flashcardsCount) {
                getModel().openQuiz(source);
            } else {
                getModel().openQuiz(source);
            }
        } else {
            getModel().showEmptyMessage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flashcardsCall != null) {
            flashcardsCall.cancel();
        }
        if (editCall != null) {
            editCall.cancel();
        }
    }

    void deleteLesson() {
        // Stored in editCall so onDestroy can cancel the delete. The callbacks guard against
        // getModel() returning null before they touch the view.
        editCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, LessonService>() {
            @Override
            public void onError(Exception ex) {
                if (getModel() != null) {
                    getModel().dismissProgress();
                    getModel().showError(ex);
                }
            }

            @Override
            public Call<Void> createCall(LessonService service) {
                return service.deleteLesson(lessonId);
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Posted before the view check, so other subscribers learn of the deletion even
                // when this screen's view is gone.
                EventBus.getDefault().post(new DeleteLessonEvent(lessonId));
                if (getModel() != null) {
                    getModel().onLessonDeleted();
                }
            }

            // A cancelled delete, for example one cancelled from onDestroy, updates nothing.
            @Override
            public void onCanceled() {
            }
        }, LessonService.class);
    }

    /**
     * A null lesson is ignored without any message. Otherwise the full flashcard list is passed
     * on, but only chosenCount decides the outcome.
     */
    void startQuiz(LessonModel lesson, int chosenCount) {
        if (lesson != null) {
            openQuiz(chosenCount, lesson.getFlashcards(), QuizActivity.LaunchSource.OTHER);
        }
    }


    /**
     * Collects the flashcards whose isHard() is true. A lesson with a null flashcard list yields
     * an empty list rather than failing.
     */
    void startHardQuiz(LessonModel lesson, int chosenCount) {
        if (lesson != null) {
            List<FlashcardModel> hardFlashcards = new ArrayList<>();
            if (lesson.getFlashcards() != null) {
                for (FlashcardModel flashcardModel : lesson.getFlashcards()) {
                    if (flashcardModel.isHard()) {
                        hardFlashcards.add(flashcardModel);
                    }
                }
            }

            openQuiz(chosenCount, hardFlashcards, QuizActivity.LaunchSource.HARD_FLASHCARDS);
        }
    }

    /**
     * Works the same way as startHardQuiz, but keeps the flashcards whose isNew() is true.
     */
    void startNewQuiz(LessonModel lesson, int chosenCount) {
        if (lesson != null) {
            List<FlashcardModel> newFlashcards = new ArrayList<>();
            if (lesson.getFlashcards() != null) {
                for (FlashcardModel flashcardModel : lesson.getFlashcards()) {
                    if (flashcardModel.isNew()) {
                        newFlashcards.add(flashcardModel);
                    }
                }
            }
            openQuiz(chosenCount, newFlashcards, QuizActivity.LaunchSource.NEW_FLASHCARDS);
        }
    }

    /**
     * With no lesson there is nothing to edit, so the view shows a string-resource message instead
     * of opening the editor.
     */
    void editLesson(LessonModel lessonModel) {
        if (lessonModel == null) {
            getModel().showMessage(R.string.lesson_details_cant_edit);
        } else {
            getModel().openEditor(lessonModel);
        }
    }
}

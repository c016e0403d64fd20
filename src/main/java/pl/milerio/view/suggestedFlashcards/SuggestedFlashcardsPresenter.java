/*
 * Loads suggested flashcards for one lesson and saves a tapped one into it, driving the screen
 * through SuggestedFlashcardsView. Creation shows the spinner and starts the load. A tap calls
 * saveSuggestion, and a successful save reloads the list, while a failed save or load asks the
 * view to clear the click lock. Only the latest request of each kind is kept, and onDestroy
 * cancels those.
 */
package pl.milerio.view.suggestedFlashcards;

import android.os.Bundle;

import java.util.List;

import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.events.AddFlashcardEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;

import retrofit2.Call;

public class SuggestedFlashcardsPresenter extends ModelPresenter<SuggestedFlashcardsView> {

    private final long lessonId;
    /**
     * Each field holds only the most recent call of its kind, so a reload or a second save
     * replaces the earlier reference.
     */
    private Call<IdModel> saveCall;
    private Call<List<FlashcardModel>> flashcardsCall;

    public SuggestedFlashcardsPresenter(long lessonId, SuggestedFlashcardsView model) {
        super(model);
        this.lessonId = lessonId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flashcardsCall != null) {
            flashcardsCall.cancel();
        }
        if (saveCall != null) {
            saveCall.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModel().showLoading();
        loadFlashcards();
    }

    private void loadFlashcards() {
        flashcardsCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<List<FlashcardModel>, FlashcardService>() {
            @Override
            public void onCanceled() {
                //no-op
            }

            @Override
            public void onError(Exception e) {
                // On error only the spinner goes away. showFlashcards is not called, so rlBase
                // keeps its current visibility. A reload that fails after a save would otherwise
                // leave the old cards locked.
                getModel().hideLoading();
                getModel().resetClickedState(0);
            }

            @Override
            public Call<List<FlashcardModel>> createCall(FlashcardService service) {
                // The count passed here is the same 2 that getVisibleItemCount returns, which the
                // fragment uses to size the list.
                return service.loadSuggestions(lessonId, 2);
            }

            @Override
            public void onSuccess(List<FlashcardModel> response) {
                // Cards are handed over before the spinner is hidden, so the list is already
                // filled when it becomes visible.
                getModel().showFlashcards(response);
                getModel().hideLoading();
            }
        }, FlashcardService.class);
    }

    /**
     * Fixed at 2. The fragment multiplies it by 85 dp for the list's minimum height.
     */
    public int getVisibleItemCount() {
        return 2;
    }

    private boolean isNoPremiumError(Exception exception) {
        return exception instanceof ApiErrorException && ((ApiErrorException) exception).isNoPremium();
    }

    /**
     * Adds the tapped suggestion to the lesson. pos reaches only resetClickedState, and the
     * fragment uses that call just to clear the lock.
     */
    public void saveSuggestion(FlashcardModel flashcard, int pos) {
        saveCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, FlashcardService>() {
            @Override
            public void onError(Exception e) {
                // The lock is cleared on every failure so the user can tap again. A no-premium
                // error also logs an event and shows the dialog with the API error text.
                getModel().resetClickedState(pos);
                if (isNoPremiumError(e)) {
                    Analytics.trackEvent(Analytics.Category.PREMIUM_RESTRICTION,
                            Analytics.Action2.SHOW,
                            "Flashcard suggested limit",
                            "no_premium_show_flash_suggested_limit",
                            null);
                    getModel().showNoPremiumDialog(ErrorMessages.getApiErrorText(e));
                }
            }

            @Override
            public Call<IdModel> createCall(FlashcardService service) {
                String s1 = null;
                String s2 = null;
                // Only the first example of the question and of the first answer is sent, and an
                // empty list sends null instead.
                if (!flashcard.getQuestion().getExamples().isEmpty()) {
                    s1 = flashcard.getQuestion().getExamples().get(0);
                }
                if (!flashcard.getAnswers().get(0).getExamples().isEmpty()) {
                    s2 = flashcard.getAnswers().get(0).getExamples().get(0);
                }
                return service.addFlashcard(lessonId,
                        flashcard.getQuestion().getText(),
                        flashcard.getAnswers().get(0).getText(),
                        s1,
                        s2,
                        flashcard.getQuestion().getHint(),
                        flashcard.getAnswers().get(0).getHint(),
                        flashcard.getQuestion().getImage(),
                        flashcard.getAnswers().get(0).getImage());
            }

            @Override
            public void onSuccess(IdModel response) {
                Analytics.trackEvent(Analytics.Category.FLASHCARDS_LIST,
                        Analytics.Action2.CLICK,
                        "Saved suggested",
                        "flashcards_list_save_suggested",
                        null);
                // The reload does not show the spinner, so the old cards keep their shimmer until
                // the new list replaces the adapter. The id from the response is then set on the
                // tapped model before the model is posted on the default EventBus.
                loadFlashcards();
                flashcard.setId(response.getId());
                EventBus.getDefault().post(new AddFlashcardEvent(flashcard));
            }

            @Override
            public void onCanceled() {
                //no-op
            }
        }, FlashcardService.class);
    }
}

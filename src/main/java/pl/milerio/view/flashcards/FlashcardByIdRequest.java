/*
 * Issues a delete for one flashcard: set flashcardId, then call loadData. An unset id stays 0, and
 * the callback receives an empty Void result.
 */
package pl.milerio.view.flashcards;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.FlashcardService;

public class FlashcardByIdRequest extends BaseDataLoader<Void, FlashcardService> {
    private long flashcardId;

    public FlashcardByIdRequest(Callback<Void> callback) {
        super(callback);
    }

    @Override
    protected Class<FlashcardService> getServiceClass() {
        return FlashcardService.class;
    }

    @Override
    public Call<Void> createCall(FlashcardService service) {
        return service.deleteFlashcard(flashcardId);
    }

    public long getFlashcardId() {
        return flashcardId;
    }

    public void setFlashcardId(long flashcardId) {
        this.flashcardId = flashcardId;
    }
}

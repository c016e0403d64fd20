/*
 * Runs a flashcard search against the remote service and reports its progress to the view. search
 * cancels any earlier call. doSearch then puts the view into a loading state and enqueues a new
 * call, keeping it in searchCall. Success stops the spinner, fills the list and shows no-data for
 * a zero count. Failure stops the spinner and brings the tip back.
 */
package pl.milerio.view.search.flashcardsearch;

import java.util.Collections;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ListContainerModel;

public class FlashcardSearchPresenter extends ModelPresenter<FlashcardSearchView> {
    /**
     * The latest enqueued call; cancelRequest and onDestroy cancel only this one.
     */
    private Call<ListContainerModel<FlashcardModel>> searchCall;

    public FlashcardSearchPresenter(FlashcardSearchView model) {
        super(model);
        logError("Search flashcards");
    }

    private void doSearch(String word) {
        // The view is cleared before the call, so rows from an earlier query never sit beside the
        // spinner.
        getModel().onLoadingChanged(true);
        getModel().setSearchTipVisible(false);
        getModel().onLoaded(Collections.emptyList());
        getModel().setNoDataVisible(false);
        searchCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(
                new SimpleCallback<ListContainerModel<FlashcardModel>, FlashcardService>() {
                    // Cancellation leaves the view alone, because clearSearch resets it itself.
                    @Override
                    public void onCanceled() {
                    }

                    // Only an ApiErrorException whose code is not 400 reaches the view as a
                    // message. Any other exception shows nothing, but the view is still reset.
                    @Override
                    public void onError(Exception ex) {
                        // A 400 response is not reported to the user
                        if (ex instanceof ApiErrorException && ((ApiErrorException) ex).getErrorModel().getErrorCode() != 400) {
                            getModel().onError(ex);
                        }
                        getModel().onLoadingChanged(false);
                        getModel().setNoDataVisible(false);
                        getModel().setSearchTipVisible(true);
                    }

                    @Override
                    public Call<ListContainerModel<FlashcardModel>> createCall(FlashcardService client) {
                        return client.searchFlashcards(word);
                    }

                    @Override
                    public void onSuccess(ListContainerModel<FlashcardModel> data) {
                        getModel().onLoadingChanged(false);
                        // No-data depends on the response's count field, not on the number of
                        // items.
                        getModel().setNoDataVisible(data.getCount() == 0);
                        getModel().onLoaded(data.getItems());
                    }
                },
                FlashcardService.class
        );
    }

    void cancelRequest() {
        if (searchCall != null) {
            searchCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }

    void search(String query) {
        cancelRequest();
        doSearch(query);
    }
}

/*
 * Runs lesson searches for the view. search cancels any earlier request and enqueues a new one
 * through the application's connection manager, keeping it in searchCall so it can be cancelled
 * later. Right after enqueueing, the view switches to loading with an empty list, and both the tip
 * and the no-data text are hidden. The callback then either fills the list or restores the tip.
 * onDestroy and the view's clearSearch both cancel through cancelSearch.
 */
package pl.milerio.view.search.lessonsearch;

import java.net.HttpURLConnection;
import java.util.Collections;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;

class LessonSearchPresenter extends ModelPresenter<LessonSearchView> {

    /**
     * Holds only the most recent request, or null before the first search.
     */
    private Call<ListContainerModel<LessonModel>> searchCall;

    LessonSearchPresenter(LessonSearchView model) {
        super(model);
        logError("Search lesson");
    }

    private void searchLessons(String key) {
        searchCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(
                new SimpleCallback<ListContainerModel<LessonModel>, LessonService>() {
                    @Override
                    public void onError(Exception exception) {
                        if(exception instanceof ApiErrorException) {
                            // A 400 error code from the API is not shown to the user; every other
                            // failure is passed to the view.
                            if(((ApiErrorException) exception).getErrorModel().getErrorCode() != HttpURLConnection.HTTP_BAD_REQUEST) {
                                getModel().onError(exception);
                            }
                        } else {
                            getModel().onError(exception);
                        }
                        // Whatever the error, loading stops and the screen returns to the tip with
                        // the no-data text hidden.
                        getModel().onLoadingChanged(false);
                        getModel().setNoDataVisible(false);
                        getModel().setSearchTipVisible(true);
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public Call<ListContainerModel<LessonModel>> createCall(LessonService service) {
                        return service.searchLessons(key, ImageSizesModel.SIZE_256);
                    }

                    @Override
                    public void onSuccess(ListContainerModel<LessonModel> lessonModelListContainerModel) {
                        getModel().onLoadingChanged(false);
                        // The no-data text appears only when the reported count is 0; the list is
                        // then replaced with the returned items.
                        getModel().setNoDataVisible(lessonModelListContainerModel.getCount() == 0);
                        getModel().onLoaded(lessonModelListContainerModel.getItems());
                    }
                }, LessonService.class
                );
        getModel().onLoadingChanged(true);
        getModel().setSearchTipVisible(false);
        getModel().onLoaded(Collections.emptyList());
        getModel().setNoDataVisible(false);
    }

    void cancelSearch() {
        if (searchCall != null) {
            searchCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending request from calling back into a view whose presenter is
        // gone.
        cancelSearch();
    }

    void openLesson(LessonModel lessonModel) {
        getModel().openLesson(lessonModel);
    }

    void search(String key) {
        cancelSearch();
        searchLessons(key);
    }
}

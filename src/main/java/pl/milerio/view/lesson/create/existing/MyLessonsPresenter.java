/*
 * Presenter for the list of the user's own lessons. The list is fetched through a LessonListLoader
 * whose LessonsLoadCallback updates the view and also posts the result as a sticky
 * MyLessonsLoadedEvent. MyLessonsDialogPresenter receives the same list through that event.
 * onStart registers on the EventBus and loads until a load has succeeded; onStop cancels the
 * loader, drops the sticky result and unregisters. Single lessons are fetched and deleted through
 * the connection manager, with results going back to the view through MyLessonsView.
 */
package pl.milerio.view.lesson.create.existing;

import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import app.helpers.AppPreferences2;
import app.helpers.events.AddLessonEvent;
import app.helpers.events.DeleteLessonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.lesson.LessonListLoader;
import retrofit2.Call;

public class MyLessonsPresenter extends ModelPresenter<MyLessonsView> {

    private static final String logTag = "e";

    private final AppPreferences2 userSession;
    /**
     * Its callback is the inner LessonsLoadCallback, so list results reach both this presenter's
     * view and the EventBus.
     */
    private final LessonListLoader loader = new LessonListLoader(new LessonsLoadCallback());
    private Call<LessonModel> lessonsCall;
    /**
     * Set only after a successful load. While it is false, each onStart starts a new load, so a
     * failed or cancelled load is tried again on the next start.
     */
    private boolean loaded;

    MyLessonsPresenter(MyLessonsView view) {
        super(view);
        MilerioApplication.getInstance().getLanguagePrefs();
        this.userSession = MilerioApplication.getInstance().getUserPreferences();
    }

    @Override
    public void onStop() {
        loader.cancelRequest();
        // Drops the last list so a dialog opened later does not get stale lessons; the next
        // successful load posts a fresh one.
        EventBus.getDefault().removeStickyEvent(MyLessonsLoadedEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (!loaded) {
            reloadLessons();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows progress before the first load; LessonsLoadCallback hides it when that load ends.
        getModel().onLoadingChanged(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonAdded(AddLessonEvent event) {
        int lessonId = event.lessonId;
    }

    /**
     * On success it posts a DeleteLessonEvent carrying the id and tells the view. An error hides
     * the progress and reports the error, and cancelling only hides the progress.
     */
    void deleteLesson(final int lessonId) {
        SimpleCallback<Void, LessonService> callback = new SimpleCallback<Void, LessonService>() {
            @Override
            public Call<Void> createCall(LessonService service) {
                return service.deleteLesson(lessonId);
            }

            @Override
            public void onError(Exception e) {
                getModel().onLoadingChanged(false);
                getModel().onError(e);
            }

            @Override
            public void onCanceled() {
                getModel().onLoadingChanged(false);
            }

            @Override
            public void onSuccess(Void object) {
                EventBus.getDefault().post(new DeleteLessonEvent(lessonId));
                getModel().onLessonDeleted();
            }
        };

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(callback,
                LessonService.class);
    }

    /**
     * Any actionToPerform other than 0 or 1 still loads the lesson but only hides the progress.
     */
    public void loadLesson(final int lessonId, int actionToPerform) {
        getModel().onLoadingChanged(true);

        SimpleCallback<LessonModel, LessonService> lessonsLoadCallback =
                new SimpleCallback<LessonModel, LessonService>() {


                    @Override
                    public Call<LessonModel> createCall(LessonService service) {
                        String size = ImageSizesModel.getFlashcardAppropriateSize();
                        AppPreferences2 userSession = MilerioApplication.getInstance()
                                .getUserPreferences();
                        // A user with a stored token uuid loads through loadLesson, anyone else
                        // through loadPublicLessonData; both request the image size chosen for
                        // flashcards.
                        if (userSession != null && userSession.getUserTokenUuid() != null) {
                            return service.loadLesson(lessonId, size);
                        } else {
                            return service.loadPublicLessonData(lessonId, size);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getModel() != null) {
                            getModel().onLoadingChanged(false);
                            getModel().onError(e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        if (getModel() != null) {
                            getModel().onLoadingChanged(false);
                        }
                    }

                    @Override
                    public void onSuccess(LessonModel data) {
                        if (getModel() != null) {
                            getModel().onLoadingChanged(false);

                            // 0: open the lesson, 1: edit it
                            switch (actionToPerform) {
                                case 0:
                                    getModel().openLesson(data);
                                    break;
                                case 1:
                                    getModel().editLesson(data);
                                    break;
                            }
                        }
                    }
                };

        lessonsCall = MilerioApplication.getInstance().getConnectionManager()
                .enqueueCall(lessonsLoadCallback,
                        LessonService.class);
    }

    public void reloadLessons() {
        loader.loadData();
    }

    /**
     * Passes the lesson's id, short name and both language codes to the view rather than the model
     * itself.
     */
    void onLessonClicked(LessonModel model) {
        getModel().openAddFlashcard(model.getId(), model.getShortName(), model.getqLang(),
                model.getaLang());
    }

    /**
     * Result of one list load: either lessons with a null error, or an error with the empty list
     * left as the default. isSuccess() depends only on whether error is set.
     */
    static class MyLessonsLoadedEvent {

        private List<LessonModel> lessons = Collections.emptyList();
        private Exception error;

        List<LessonModel> getLessons() {
            return lessons;
        }

        boolean isSuccess() {
            return error == null;
        }

        private MyLessonsLoadedEvent(List<LessonModel> lessons) {
            this.lessons = lessons;
        }

        private MyLessonsLoadedEvent(Exception error) {
            this.error = error;
        }
    }


    private class LessonsLoadCallback
            extends pl.milerio.base.SimpleCallback<ListContainerModel<LessonModel>> {
        @Override
        public void onStart() {
            // Clears the previous result at the start of each load, so a dialog that registers
            // meanwhile waits for the new result instead of showing the old one.
            EventBus.getDefault().removeStickyEvent(MyLessonsLoadedEvent.class);
        }

        @Override
        public void onError(Exception e) {
            Log.e(logTag, "Load my lessons failed", e);
            getModel().onLoadingChanged(false);
            getModel().onError(e);

            // Failures are posted too, so a waiting dialog stops its progress and shows the empty
            // state.
            EventBus.getDefault().postSticky(new MyLessonsLoadedEvent(e));
        }

        @Override
        public void onSuccess(ListContainerModel<LessonModel> data) {
            getModel().onLoadingChanged(false);

            // Posted sticky so that a dialog registering after this point still receives the list.
            EventBus.getDefault().postSticky(new MyLessonsLoadedEvent(data.getItems()));

            getModel().showLessons(data.getItems());
            // Records whether the user has any lessons; an empty result stores false.
            userSession.setHasCreatedLessons(!data.getItems().isEmpty());
            loaded = true;
        }

    }
}

/*
 * Drives the choose-lesson screen. onCreate shows the loading state, registers with the default
 * EventBus and starts a LessonListLoader. The loader's LessonsCallback hides the loading state and
 * passes either the loaded items or the error to the view. onDestroy unregisters, so each onCreate
 * needs a matching onDestroy before another registration.
 */
package pl.milerio.view.lesson.choose;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.SimpleCallback;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.lesson.LessonListLoader;

public class ChooseLessonPresenter extends ModelPresenter<ChooseLessonView> {
    private final LessonListLoader loader;

    ChooseLessonPresenter(ChooseLessonView view) {
        super(view);
        // The loader is created once per presenter and reports only through this callback.
        loader = new LessonListLoader(new LessonsCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading is shown before the request starts, which is why onStart in the callback does
        // nothing.
        getModel().onLoadingChanged(true);
        EventBus.getDefault().register(this);
        loader.loadData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyLessonsLoaded(LessonsLoadedEvent event) {
        getModel().onLoadingChanged(false);
        event.isEmpty();
        throw null;
    }

    public static class LessonsLoadedEvent {
        public boolean isEmpty() {
            throw null;
        }
    }

    private class LessonsCallback extends SimpleCallback<ListContainerModel<LessonModel>> {
        @Override
        public void onSuccess(ListContainerModel<LessonModel> model) {
            // Loading is hidden before the items are handed over, and the same order is kept for
            // errors.
            getModel().onLoadingChanged(false);
            ((ChooseLessonView) getModel()).onLoaded(model.getItems());
        }

        @Override
        public void onStart() {}

        @Override
        public void onError(Exception exception) {
            getModel().onLoadingChanged(false);
            getModel().onError(exception);
        }
    }
}

/*
 * Feeds the lesson-picker dialog from the sticky MyLessonsLoadedEvent that MyLessonsPresenter
 * posts, instead of loading lessons itself. It shows the progress bar on create. When the event
 * arrives, it hides the progress bar and either hands over the lessons or shows the empty state.
 */
package pl.milerio.view.lesson.create.existing;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.mvp.ModelPresenter;

public class MyLessonsDialogPresenter extends ModelPresenter<MyLessonsDialogView> {
    MyLessonsDialogPresenter(MyLessonsDialogView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModel().onLoadingChanged(true);
        // Registering delivers any sticky event already posted, so onMyLessonsLoaded may run right
        // away on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyLessonsLoaded(MyLessonsPresenter.MyLessonsLoadedEvent event) {
        getModel().onLoadingChanged(false);
        // A failed load is shown the same way as an empty list.
        if (event.isSuccess() && !event.getLessons().isEmpty()) {
            getModel().onLoaded(event.getLessons());
        } else {
            getModel().showEmptyState(true);
        }
    }
}

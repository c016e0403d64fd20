/*
 * Presenter for the main screen that imports a course from a code and reacts to promo changes
 * through the default EventBus, registering in its constructor and unregistering in onDestroy.
 */
package pl.milerio.view.main;

import android.text.TextUtils;

import app.helpers.events.CourseAddedEvent;
import app.helpers.events.PromoChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.SimpleCallback;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.IdModel;
import pl.milerio.view.lesson.base.FolderCreateTask;

public class MainPresenter extends ModelPresenter<MainView> {

  public MainPresenter(MainView view) {
    super(view);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public void importCourseByCode(String code) {
    // A null or empty code is ignored and starts no task.
    if (!TextUtils.isEmpty(code)) {
      FolderCreateTask task = new FolderCreateTask(new SimpleCallback<IdModel>() {
        @Override
        public void onSuccess(IdModel idModel) {
          super.onSuccess(idModel);

          // After a successful import, other subscribers are told via CourseAddedEvent before the
          // courses are reloaded.
          EventBus.getDefault().post(new CourseAddedEvent());
          getModel().refreshCourses();
        }
      });

      task.setFolderName(code);
      task.loadData();
    }
  }

  /**
   * Delivered on the main thread, so refreshPromo may touch views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPromoChanged(PromoChangedEvent event) {
    getModel().refreshPromo();
  }
}

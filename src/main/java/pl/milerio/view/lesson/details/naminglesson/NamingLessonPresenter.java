/*
 * Checks a lesson name and renames the lesson on the server through SetService.renameSet, queued
 * on the application's connection manager. An empty name is reported to the view without sending
 * any request. A successful request posts an AddLessonEvent carrying the lesson id and then tells
 * the view it succeeded. A failed request passes the exception to the view.
 */
package pl.milerio.view.lesson.details.naminglesson;

import android.text.TextUtils;

import app.helpers.events.AddLessonEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.SetService;
import retrofit2.Call;

public class NamingLessonPresenter extends ModelPresenter<NamingLessonView> {

    private long lessonId;

    public NamingLessonPresenter(NamingLessonView model, long lessonId) {
        super(model);
        this.lessonId = lessonId;
    }

    public void saveLessonName(final String name) {
        // TextUtils.isEmpty is true only for null or zero length, so whitespace-only names are
        // sent.
        if (TextUtils.isEmpty(name)) {
            getModel().showEmptyNameError();
        } else {
            MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, SetService>() {
                @Override
                public void onError(Exception e) {
                    getModel().showError(e);
                }

                @Override
                public Call<Void> createCall(SetService api) {
                    return api.renameSet(lessonId, name);
                }

                @Override
                public void onSuccess(Void result) {
                    // The long id is narrowed to int for the event, so an id above
                    // Integer.MAX_VALUE would wrap to a different value.
                    EventBus.getDefault().post(new AddLessonEvent((int) lessonId));
                    getModel().showSuccess();
                }

                @Override
                public void onCanceled() {

                }
            }, SetService.class);
        }
    }
}

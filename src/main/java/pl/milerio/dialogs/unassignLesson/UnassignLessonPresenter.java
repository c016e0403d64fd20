/*
 * Sends the request that removes a lesson from a folder and reports the outcome to the view.
 * unassignLesson shows the loading state, enqueues a FolderService call through the app's
 * connection manager, and keeps the returned Call so that onDestroy can cancel it. On success it
 * hides loading, notifies the view, and posts a LessonRemovedFromFolderEvent on the default
 * EventBus so other screens can react. On error it hides loading and passes the exception to the
 * view.
 */
package pl.milerio.dialogs.unassignLesson;

import app.helpers.events.LessonRemovedFromFolderEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;

import retrofit2.Call;

public class UnassignLessonPresenter extends ModelPresenter<UnassignLessonView> {
	/**
	 * Only the latest request is kept; a second unassignLesson call replaces this reference, and
	 * only that newer call can be cancelled.
	 */
	private Call<Void> deleteCall;

	public UnassignLessonPresenter(UnassignLessonView model) {
		super(model);
	}

	@Override
	public void onDestroy() {
		// deleteCall is null if no request was ever started.
		if (deleteCall != null) {
			deleteCall.cancel();
		}
		super.onDestroy();
	}

	void unassignLesson(int folderId, int lessonId) {
		getModel().showLoading();
		deleteCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FolderService>() {
			@Override
			public void onError(Exception e) {
				getModel().hideLoading();
				getModel().onError(e);
			}

			@Override
			public Call<Void> createCall(FolderService service) {
				return service.removeSetFromFolder(folderId, lessonId);
			}

			@Override
			public void onSuccess(Void value) {
				getModel().hideLoading();
				getModel().onLessonUnassigned();
				// The event is posted after the view has been told, and carries the same folder
				// and lesson ids that were sent.
				EventBus.getDefault().post(new LessonRemovedFromFolderEvent(folderId, lessonId));
			}

			@Override
			public void onCanceled() {

			}
		}, FolderService.class);
	}
}

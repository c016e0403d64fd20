/*
 * Drives the lesson-creation screen behind a LessonView: it loads the user's folders, tracks the
 * selected folder, creates folders and lessons, and applies premium limits. Three loaders are
 * built once in the constructor, and each reports to its own inner callback, which updates
 * selectedFolder and the view. The folder list comes from a separate call held in foldersCall. The
 * selection and the folder list survive recreation through the instance-state bundle, onDestroy
 * cancels all requests, and subclasses finish the flow in onLessonCreated after createLesson
 * succeeds.
 */
package pl.milerio.view.lesson.base;

import android.os.Bundle;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.ErrorMessages;
import app.helpers.events.CourseAddedEvent;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

import retrofit2.Call;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;

public abstract class BaseLessonPresenter<V extends LessonView> extends ModelPresenter<V> {
  private final FetchFolderRequest fetchFolderRequest;
  private final FolderCreateTask createFolderRequest;
  private final CreateLessonRequest createLessonRequest;
  private final Analytics.Category restrictionType;
  /**
   * The last folder list from the server or from restored state; null until then.
   */
  private List<FolderModel> folders;

  protected AppPreferences2 userSettings;

  /**
   * Set by the view through setSelectedFolder, by a newly created folder, or by restore;
   * createLesson needs it non-null.
   */
  private FolderModel selectedFolder;
  /**
   * Only the most recent call is kept, so only that one is cancelled in cancelRequests.
   */
  private Call<ListContainerModel<FolderModel>> foldersCall;

  protected abstract void onLessonCreated(final int lessonId);

  public BaseLessonPresenter(final V model, final Analytics.Category restrictionType) {
    super(model);
    this.restrictionType = restrictionType;
    createLessonRequest = new CreateLessonRequest(new AddLessonCallback());
    createFolderRequest = new FolderCreateTask(new CreateFolderCallback());
    fetchFolderRequest = new FetchFolderRequest(new FolderErrorCallback());
    userSettings = MilerioApplication.getInstance().getUserPreferences();
  }

  private boolean isLimitError(final Exception exception) {
    // Only a no-premium API error counts as a limit; all others go to showError.
    if (!(exception instanceof ApiErrorException)) {
      return false;
    } else {
      ApiErrorException e = (ApiErrorException) exception;
      return e.isNoPremium();
    }
  }

  private void cancelRequests() {
    createFolderRequest.cancelRequest();
    createFolderRequest.detach();

    createLessonRequest.cancelRequest();
    createLessonRequest.detach();

    fetchFolderRequest.cancelRequest();
    fetchFolderRequest.detach();

    // Null until loadFolders first runs.
    if (foldersCall != null) {
      foldersCall.cancel();
    }
  }

  private void showFlashcardLimit(final Exception exception) {
    getModel().showPremiumDialog(ErrorMessages.getApiErrorText(exception));
    Analytics.trackEvent(Analytics.Category.PREMIUM_RESTRICTION, Analytics.Action2.SHOW, "Flashcard limit lesson", "no_premium_show_flashcards_limit_lesson"
        , null);
  }

  protected boolean isPrivateLesson() {
    return getModel().isPrivate();
  }

  public void loadFolders(final Runnable runnable) {
    foldersCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FolderModel>, FolderService>() {
      @Override
      public void onSuccess(final ListContainerModel<FolderModel> model) {
        folders = model.getItems();
        // The list is stored even with no view attached, and the runnable still runs.
        if (getModel() != null) {
          getModel().showFolders(folders);
        }
        if (runnable != null) runnable.run();
      }

      @Override
      public void onError(final Exception error) {
        if (getModel() != null) {
          // A failed folder load ends the screen after the error is shown.
          getModel().showError(error);
          getModel().closeScreen();
        }
      }

      @Override
      public Call<ListContainerModel<FolderModel>> createCall(final FolderService service) {
        return service.loadMyFolders(ImageSizesModel.SIZE_256);
      }

      @Override
      public void onCanceled() {
      }

    }, FolderService.class);
  }

  void onPrivateToggled(final boolean isPrivate) {
    // Only users without valid premium are checked, and only when the lesson is currently public,
    // so the click is a move to private.
    if (!userSettings.getUserPremium().isValid()) {
      if (!isPrivate) {
        Analytics.trackEvent(restrictionType, Analytics.Action2.CLICK, "Private Lesson Toggle:No Premium", "create_lesson_priv_lesson_toggle_no_prem"
            , null);
        getModel().showPrivateRestricted();
      }
    }
  }

  protected void savePrivateSetting() {
    // Stores the view's current private flag as the last-used value.
    MilerioApplication.getInstance().getUserPreferences().setLastUsedIsLessonPublic(isPrivateLesson());
  }

  public void setSelectedFolder(final FolderModel selectedFolder, boolean notifyView) {
    this.selectedFolder = selectedFolder;
    // False when the change came from the spinner itself; true when the spinner must move to
    // match, as after an error clears the selection.
    if (notifyView) {
      getModel().selectFolder(selectedFolder);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    cancelRequests();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both keys are read back in onRestoreInstanceState.
    if (selectedFolder != null) {
      outState.putParcelable("STATE_FOLDER", Parcels.wrap(FolderModel.class, selectedFolder));
    }
    if (folders != null) {
      outState.putParcelable("STATE_FOLDERS", Parcels.wrap(folders));
    }
  }

  @Override
  public void onRestoreInstanceState(final Bundle inState) {
    super.onRestoreInstanceState(inState);
    if (inState != null) {
      // Folders are shown before the folder is selected, because the view's selectFolder searches
      // the adapter that showFolders builds.
      if (inState.containsKey("STATE_FOLDERS")) {
        folders = Parcels.unwrap(inState.getParcelable("STATE_FOLDERS"));
        if (folders != null) {
          getModel().showFolders(folders);
        }
      }
      if (inState.containsKey("STATE_FOLDER")) {
        selectedFolder = Parcels.unwrap(inState.getParcelable("STATE_FOLDER"));
        getModel().selectFolder(selectedFolder);
      }
    }
  }

  protected void createLesson(final int position, final String name) {
    // The setters run before loadData because createCall reads these fields.
    createLessonRequest.setFolderId(selectedFolder.getId());
    createLessonRequest.setPosition(position);
    createLessonRequest.loadData();
    // The event label is "new_lesson_click_" followed by the name; for example, name "manual"
    // gives "new_lesson_click_manual".
    Analytics.trackEvent(restrictionType, Analytics.Action2.CLICK, name, "new_lesson_click_" + name
        , null);
  }

  protected void fetchSelectedFolder() {
    // With nothing selected, no request is made.
    if (getSelectedFolder() != null) {
      fetchFolderRequest.setFolderId(getSelectedFolder().getId());
      fetchFolderRequest.loadData();
    }
  }

  void createFolder(final String name) {
    createFolderRequest.setFolderName(name);
    createFolderRequest.loadData();
  }

  protected FolderModel getSelectedFolder() {
    return selectedFolder;
  }

  protected String getSelectedFolderName() {
    return selectedFolder != null ? selectedFolder.getName() : null;
  }

  private class FolderErrorCallback extends pl.milerio.base.SimpleCallback<FolderModel> {
    @Override public void onError(final Exception e) {
      // Only API errors clear the selection, both in the view, which falls back to entry 0, and in
      // the last-used-folder preference; this callback overrides only onError.
      if (e instanceof ApiErrorException) {
        setSelectedFolder(null, true);
        MilerioApplication.getInstance().getUserPreferences().setLastUsedFolder(null);
      }
    }
  }

  protected String getLessonTitle() {
    return getModel().getTitle();
  }

  private class CreateFolderCallback implements Callback<IdModel> {

    @Override public void onStart() {
      getModel().showProgress(R.string.add_lesson_folder_creating_new);
    }

    @Override public void onSuccess(final IdModel result) {
      getModel().dismissProgress();
      // Builds a local folder from the returned id and the name the task was given, without
      // waiting for the server copy.
      selectedFolder = new FolderModel();
      selectedFolder.setId(result.getId());
      selectedFolder.setName(createFolderRequest.getFolderName());
      // Notifies subscribers on the default EventBus that a folder was added.
      EventBus.getDefault().post(new CourseAddedEvent());
      // Selection waits for the reload because showFolders rebuilds the spinner adapter; selecting
      // earlier would target the old list.
      loadFolders(this::refreshFolder);
    }

    private void refreshFolder() {
      getModel().selectFolder(selectedFolder);
    }

    @Override public void onError(final Exception e) {
      getModel().dismissProgress();
      // Goes through handleError, so a no-premium error shows the premium dialog.
      handleError(e);
    }
  }

  protected void handleError(Exception e) {
    if (isLimitError(e)) {
      showFlashcardLimit(e);
    } else {
      getModel().showError(e);
    }
  }

  private class AddLessonCallback implements Callback<IdModel> {

    @Override public void onStart() {
    }

    @Override public void onSuccess(final IdModel result) {
      getModel().dismissProgress();
      // The folder used is remembered before the subclass hook runs.
      MilerioApplication.getInstance().getUserPreferences().setLastUsedFolder(selectedFolder);

      onLessonCreated(result.getId());
    }

    @Override public void onError(final Exception e) {
      getModel().dismissProgress();
      // Errors go straight to showError, so a no-premium error here gets no premium dialog.
      getModel().showError(e);
    }
  }
}

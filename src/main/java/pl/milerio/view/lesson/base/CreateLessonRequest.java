/*
 * Loader that calls FolderService.addSetToFolder with a folder id and a position, yielding an
 * IdModel whose id the presenter passes on as the lesson id. folderId and position must be set
 * before loading, because createCall reads them when the call is built; both start at 0.
 */
package pl.milerio.view.lesson.base;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.IdModel;

class CreateLessonRequest extends BaseDataLoader<IdModel, FolderService> {

  private long folderId;
  private long position;

  CreateLessonRequest(final Callback<IdModel> callback) {
    super(callback);
  }

  @Override protected Class<FolderService> getServiceClass() {
    return FolderService.class;
  }

  @Override public Call<IdModel> createCall(final FolderService service) {
    return service.addSetToFolder(folderId, position);
  }

  public void setFolderId(final long folderId) {
    this.folderId = folderId;
  }

  public void setPosition(final long position) {
    this.position = position;
  }
}

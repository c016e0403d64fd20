/*
 * Loader that fetches one folder by id through FolderService.loadFolder. setFolderId must be
 * called before loading, because createCall reads the field when the call is built; if it is never
 * set, the id is 0.
 */
package pl.milerio.view.lesson.base;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.FolderModel;

public class FetchFolderRequest extends BaseDataLoader<FolderModel, FolderService> {
  private long folderId;

  public FetchFolderRequest(final Callback<FolderModel> callback) {
    super(callback);
  }

  @Override protected Class<FolderService> getServiceClass() {
    return FolderService.class;
  }

  @Override public Call<FolderModel> createCall(final FolderService service) {
    return service.loadFolder(folderId);
  }

  public void setFolderId(final long folderId) {
    this.folderId = folderId;
  }
}

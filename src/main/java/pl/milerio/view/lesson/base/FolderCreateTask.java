/*
 * Loader that creates a folder by name through FolderService.createFolder, yielding an IdModel
 * that the presenter uses as the folder id. The name is set before loading and stays readable
 * afterwards, so the success callback can label the new folder with it.
 */
package pl.milerio.view.lesson.base;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.model.IdModel;

public class FolderCreateTask extends BaseDataLoader<IdModel, FolderService> {

  private String folderName;

  public FolderCreateTask(final Callback<IdModel> callback) {
    super(callback);
  }

  @Override protected Class<FolderService> getServiceClass() {
    return FolderService.class;
  }

  @Override public Call<IdModel> createCall(final FolderService service) {
    return service.createFolder(folderName);
  }

  public String getFolderName() {
    return folderName;
  }

  public void setFolderName(final String folderName) {
    this.folderName = folderName;
  }
}

/*
 * Callbacks FoldersPresenter drives. getString and getTargetFragment let it build the create-new
 * label and find its listener through this interface.
 */
package pl.milerio.view.lesson.folders;

import androidx.fragment.app.Fragment;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;
import pl.milerio.connection.model.FolderModel;

interface FoldersView extends LoadCallback<List<FolderModel>> {

    void closeDialog();

    String getString(int resId);

    Fragment getTargetFragment();
}

/*
 * Folder model whose equality holds for any other PurchasedFolderModel, whatever its fields hold.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class PurchasedFolderModel extends FolderModel {

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PurchasedFolderModel;
    }

}

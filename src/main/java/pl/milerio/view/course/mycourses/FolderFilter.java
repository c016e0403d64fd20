/*
 * Decides whether a folder passes a filter chosen by an integer code: 1 matches names containing
 * the query, 2 keeps own sets, 3 keeps course and special folders, and any other code rejects
 * everything.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class FolderFilter {
    int type;
    String query;

    public FolderFilter(int pType, String pQuery) {
        type = pType;
        query = pQuery;
    }

    public boolean matches(FolderModel folder) {
        switch (type) {
            // name search
            case 1:
                // The name is lowercased but the query is used as given, so a query with an
                // uppercase letter never matches.
                return folder.getName().toLowerCase().contains(query);
            // own sets
            case 2:
                return folder.getType() == FolderModel.Type.MY_SETS;
            // courses
            case 3:
                return folder.getType() == FolderModel.Type.COURSE || folder.getType() == FolderModel.Type.SPECIAL;
            default:
                return false;
        }
    }

    public int getType() {
        return type;
    }

}

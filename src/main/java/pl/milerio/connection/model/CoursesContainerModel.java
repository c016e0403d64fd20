package pl.milerio.connection.model;

import java.util.ArrayList;
import java.util.List;

/**
 * My-courses response: all folders and the suggested ones. initItems must run before the visible
 * and hidden lists are read.
 */
public class CoursesContainerModel {

    private List<FolderModel> items;

    private List<FolderModel> suggestedItems;

    private transient List<FolderModel> visibleItems;

    private transient List<FolderModel> hiddenItems;

    /**
     * Splits items into the visible and the hidden folders, keeping their order.
     */
    public void initItems() {
        visibleItems = new ArrayList<>();
        hiddenItems = new ArrayList<>();
        if (items != null) {
            for (FolderModel folder : items) {
                if (folder.isHidden()) {
                    hiddenItems.add(folder);
                } else {
                    visibleItems.add(folder);
                }
            }
        }
    }

    public List<FolderModel> getHiddenItems() {
        return hiddenItems;
    }

    public List<FolderModel> getItems() {
        return items;
    }

    public List<FolderModel> getSuggestedItems() {
        return suggestedItems;
    }

    public List<FolderModel> getVisibleItems() {
        return visibleItems;
    }
}

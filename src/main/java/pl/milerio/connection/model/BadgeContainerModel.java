/*
 * Wraps a badge list; items stays null unless its field is filled directly.
 */
package pl.milerio.connection.model;

import java.util.List;

/**
 * Badges response.
 */
public class BadgeContainerModel {

    private List<BadgeModel> items;

    public List<BadgeModel> getItems() {
        return items;
    }
}

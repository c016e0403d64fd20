package pl.milerio.connection.model;

import java.util.List;

/**
 * One page of a list response: the items and the total count on the server.
 */
public class ListContainerModel<T> {

    private int count;

    private List<T> items;

    public int getCount() {
        return count;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}

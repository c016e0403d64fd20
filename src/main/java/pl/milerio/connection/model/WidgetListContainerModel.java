package pl.milerio.connection.model;

import java.util.List;

/**
 * Widget flashcards response: the items and the extra widget data.
 */
public class WidgetListContainerModel<T> {

    private List<T> items;

    private WidgetExtraModel widgetExtraModel;

    public List<T> getItems() {
        return items;
    }

    public WidgetExtraModel getWidgetExtraModel() {
        return widgetExtraModel;
    }
}

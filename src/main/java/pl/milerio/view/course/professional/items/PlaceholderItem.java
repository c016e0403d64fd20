package pl.milerio.view.course.professional.items;

/**
 * Row type with no data, carrying only TYPE_PLACEHOLDER.
 */
public class PlaceholderItem extends ListItem {


    public PlaceholderItem() {
        super(ListItem.TYPE_PLACEHOLDER);
    }

}

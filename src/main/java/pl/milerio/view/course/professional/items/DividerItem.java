/*
 * A list row with no data, carrying only the divider view type.
 */
package pl.milerio.view.course.professional.items;

public class DividerItem extends ListItem {

    public DividerItem() {
        super(ListItem.TYPE_DIVIDER);
    }

}

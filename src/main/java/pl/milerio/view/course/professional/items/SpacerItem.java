package pl.milerio.view.course.professional.items;

/**
 * Row type for vertical spacing, carrying only TYPE_SPACER.
 */
public class SpacerItem extends ListItem {

    public SpacerItem() {
        super(ListItem.TYPE_SPACER);
    }

}

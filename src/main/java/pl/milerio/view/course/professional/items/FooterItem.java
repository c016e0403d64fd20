/*
 * A data-free list row that carries only the footer view type.
 */
package pl.milerio.view.course.professional.items;

public class FooterItem extends ListItem {


    public FooterItem() {
        super(ListItem.TYPE_FOOTER);
    }

}

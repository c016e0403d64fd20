/*
 * Base of every row in the professional course lists. Each subclass passes one of the TYPE_
 * constants to this constructor, and adapters switch on getViewType to choose a layout and a way
 * to bind the row.
 */
package pl.milerio.view.course.professional.items;

public abstract class ListItem {

    public static final int TYPE_COURSE = 0;
    public static final int TYPE_LANGUAGE_HEADER = 1;
    public static final int TYPE_EXPIRED_COURSES_LABEL = 2;
    public static final int TYPE_PLACEHOLDER = 3;
    public static final int TYPE_SPACER = 4;
    public static final int TYPE_DIVIDER = 5;
    public static final int TYPE_FOOTER = 6;

    /**
     * Final, so a row's type cannot change after construction.
     */
    private final int viewType;

    public ListItem(int type) {
        viewType = type;
    }

    public int getViewType() {
        return viewType;
    }

}

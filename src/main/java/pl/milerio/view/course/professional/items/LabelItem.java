/*
 * Holds a label string as a list row of the expired-courses label type, together with checked and
 * visible flags. Callers toggle these flags through the setters. SelectCoursesFragment passes the
 * label to the adapter's toggleMoreGroup when such a row is clicked.
 */
package pl.milerio.view.course.professional.items;

public class LabelItem extends ListItem {

    /**
     * Starts unchecked. Visible below has no initializer, so it starts false as well.
     */
    private boolean checked = false;
    private boolean visible;
    private String label;

    public LabelItem(String label) {
        super(ListItem.TYPE_EXPIRED_COURSES_LABEL);

        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

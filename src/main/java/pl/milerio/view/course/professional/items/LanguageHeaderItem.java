/*
 * Header row for one learned language. It stores the language code, the number of matching and
 * other courses under it, and an image URL, plus expanded and selected flags that both start
 * false. SelectCoursesFragment builds one header per language and counts that language's courses
 * before adding the course rows that follow the header. The setters let the counts and flags
 * change after construction, while the code and image stay fixed.
 */
package pl.milerio.view.course.professional.items;

public class LanguageHeaderItem extends ListItem {

    private int matchingCount;
    private int otherCount;
    private String language;
    private String imageUrl;

    private boolean expanded = false;
    private boolean selected = false;

    public LanguageHeaderItem(String language, int matchingCount, int otherCount, String imageUrl) {
        super(TYPE_LANGUAGE_HEADER);

        this.language = language;
        this.matchingCount = matchingCount;
        this.otherCount = otherCount;
        this.imageUrl = imageUrl;
    }

    public int getMatchingCount() {
        return matchingCount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public String getLanguage() {
        return language;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Plain ints with no range check; the value is stored exactly as given.
     */
    public void setMatchingCount(int matchingCount) {
        this.matchingCount = matchingCount;
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package pl.milerio.view.learningplan;

import pl.milerio.connection.model.FlashcardModel;

/**
 * One row of the learning plan list. View types: 1 repeats header, 2 interval row, 3 new
 * flashcards header, 4 new flashcard row. An interval row counts the repeat flashcards with its
 * interval (count) out of all repeat flashcards (totalCount).
 */
public class LearningPlanItem {

    private int viewType;
    private FlashcardModel flashcard;
    private boolean expanded;
    private int count;
    private int totalCount;
    private int interval;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FlashcardModel getFlashcard() {
        return flashcard;
    }

    public void setFlashcard(FlashcardModel flashcard) {
        this.flashcard = flashcard;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}

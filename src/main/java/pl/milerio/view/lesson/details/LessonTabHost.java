package pl.milerio.view.lesson.details;

/**
 * An activity hosting LessonTabFragment may implement this to have its own swiping turned off once
 * the user changes tabs.
 */
public interface LessonTabHost {

    void setSwipeEnabled(boolean enabled);
}

package pl.milerio.connection.model;

import java.util.List;

/**
 * Lessons of a folder, split into the public ones and those restricted to buyers.
 */
public class LessonsContainerModel {

    private List<LessonModel> publicLessons;

    private List<LessonModel> restrictedLessons;

    public List<LessonModel> getPublicLessons() {
        return publicLessons;
    }

    public List<LessonModel> getRestrictedLessons() {
        return restrictedLessons;
    }
}

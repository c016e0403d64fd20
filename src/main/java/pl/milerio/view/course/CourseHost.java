/*
 * Lets child pages read the course folder and a one-shot auto-start request.
 */
package pl.milerio.view.course;

import pl.milerio.connection.model.FolderModel;

public interface CourseHost {
    FolderModel getFolder();

    boolean consumeAutoStart();
}

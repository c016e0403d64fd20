/*
 * FolderModel subclass that adds nothing and inherits all its behavior unchanged.
 */
package pl.milerio.view.course.mycourses;

import pl.milerio.connection.model.FolderModel;

public class DefaultFolderModel extends FolderModel {

}

/*
 * Operations a lesson-creation screen offers its presenter: reading the title and the private
 * flag, showing folders, errors, progress and premium prompts, and closing the screen.
 * selectFolder accepts null.
 */
package pl.milerio.view.lesson.base;

import androidx.annotation.Nullable;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

public interface LessonView {
  void setPrivate(boolean privateLesson);

  void clearTitle();

  void showError(final Exception exception);

  boolean isPrivate();

  void dismissProgress();

  void closeScreen();

  void showProgress(final int message);

  void selectFolder(@Nullable final FolderModel folder);

  void showPremiumDialog(final String msg);

  void setPublicEnabled(final boolean enable);

  void showFolders(final List<FolderModel> folders);

  String getTitle();

  void showPrivateRestricted();
}

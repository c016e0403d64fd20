/*
 * Holds a lesson in a lifecycle ViewModel. loadLesson copies it from a FlashcardsListFragment2,
 * the fragment's restoreLesson copies it back, and isLessonEmpty is true while none is set.
 */
package pl.milerio.view.flashcards.list;

import androidx.lifecycle.ViewModel;

import pl.milerio.connection.model.LessonModel;

public class FlashcardsListViewModel extends ViewModel {
  private LessonModel lesson;

  public void loadLesson(FlashcardsListFragment2 fragment) {
    setLesson(fragment.getLesson());
  }

  public LessonModel getLesson() {
    return lesson;
  }

  public boolean isLessonEmpty() {
    return lesson == null;
  }

  public void setLesson(LessonModel lesson) {
    this.lesson = lesson;
  }
}

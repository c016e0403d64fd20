/*
 * Holds one LessonModel for the lesson screen as an AndroidX ViewModel. loadFrom copies the lesson
 * from a LessonRetainFragment, and hasNoLesson is true while no lesson is set.
 */
package pl.milerio.view.lesson.details;

import androidx.lifecycle.ViewModel;

import pl.milerio.connection.model.LessonModel;

public class LessonViewModel extends ViewModel {
	
	private LessonModel lesson;

	public void loadFrom(LessonRetainFragment retainFragment) {
		setLesson(retainFragment.getLesson());
	}

	public LessonModel getLesson() {
		return lesson;
	}
	
	public boolean hasNoLesson() {
		return lesson == null;
	}

	public void setLesson(LessonModel lesson) {
		this.lesson = lesson;
	}
}

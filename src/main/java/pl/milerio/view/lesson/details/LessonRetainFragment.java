/*
 * Holds a LessonModel across configuration changes as a retained fragment, and also writes it to
 * the saved-state Bundle so it survives recreation. Callers copy the lesson in from a
 * LessonViewModel with loadFrom, read it back with getLesson, and drop it with clearLesson. A
 * BundleStore is created in every onCreate and takes part in save and restore only on API 24 and
 * up.
 */
package pl.milerio.view.lesson.details;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.quiz.BundleStore;

public class LessonRetainFragment extends Fragment {
	
	private LessonModel lesson;
	private BundleStore bundleStore;

	public static LessonRetainFragment newInstance() {
		return new LessonRetainFragment();
	}

	public void clearLesson() {
		lesson = null;
	}

	/**
	 * Loads fields from lessonViewModel
	 * 
	 * @param lessonVM view model
	 */
	public void loadFrom(LessonViewModel lessonVM) {
		setLesson(lessonVM.getLesson());
	}
	
	public LessonModel getLesson() {
		return lesson;
	}

	public void setLesson(LessonModel lesson) {
		this.lesson = lesson;
	}


	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		bundleStore = new BundleStore("5.0.23", 50000023);
		bundleStore.checkVersion();
		if (savedInstanceState != null) {
			// bundleStore saves and restores only on API 24 and up, the same check as in
			// onSaveInstanceState.
			if (Build.VERSION.SDK_INT >= 24)
				bundleStore.restoreBundle(savedInstanceState, false);
			// Reads the lesson from the "LessonKey" entry written in onSaveInstanceState, so both
			// methods must use the same key.
			lesson = Parcels.unwrap(savedInstanceState.getParcelable("LessonKey"));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("LessonKey", Parcels.wrap(lesson));
		if (Build.VERSION.SDK_INT >= 24) {
			bundleStore.saveBundle(outState);
		}
	}
}

package pl.milerio.view.lesson.details;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.quiz.BundleStore;

/**
 * Fragment without a view that keeps the lesson across configuration changes. It also writes the
 * lesson into the instance state.
 */
public class LessonRetainFragment extends Fragment {
	
	private LessonModel lesson;
	private BundleStore quizHelper;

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

	public void setLesson(LessonModel course) {
		this.lesson = course;
	}


	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it the lesson field, when the activity is recreated for a
		// configuration change.
		setRetainInstance(true);
		quizHelper = new BundleStore("5.0.23", 50000023);
		quizHelper.checkVersion();
		if (savedInstanceState != null) {
			// quizHelper saves and restores only on API 24 and up, the same check as in
			// onSaveInstanceState.
			if (Build.VERSION.SDK_INT >= 24)
				quizHelper.restoreBundle(savedInstanceState, false);
			lesson = Parcels.unwrap(savedInstanceState.getParcelable("LessonKey"));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("LessonKey", Parcels.wrap(lesson));
		if (Build.VERSION.SDK_INT >= 24) {
			quizHelper.saveBundle(outState);
		}
	}
}

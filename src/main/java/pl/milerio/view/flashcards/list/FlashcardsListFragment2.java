/*
 * Keeps a LessonModel in a retained fragment so it lives through activity recreation.
 * onSaveInstanceState wraps it with Parceler under "LessonKey" and onCreate unwraps it from a
 * saved bundle. FlashcardsListViewModel copies it out and back through getLesson and
 * restoreLesson. On API 24 and later a BundleStore also saves and restores the bundle.
 */
package pl.milerio.view.flashcards.list;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.quiz.BundleStore;

public class FlashcardsListFragment2 extends Fragment {
  private LessonModel lesson;

  /** Stores and restores fragment state during activity recreation. */
  private BundleStore stateHelper;

  public static FlashcardsListFragment2 newInstance() {
    return new FlashcardsListFragment2();
  }


  public void clearLesson() {
    lesson = null;
  }

  public void restoreLesson(FlashcardsListViewModel viewModel) {
    setLesson(viewModel.getLesson());
  }

  public LessonModel getLesson() {
    return lesson;
  }

  public void setLesson(LessonModel lesson) {
    this.lesson = lesson;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained across configuration changes, so the lesson field normally survives without the
    // bundle; the saved bundle matters when the fragment is created anew.
    setRetainInstance(true);
    stateHelper = new BundleStore("5.0.23", 50000023);
    stateHelper.checkVersion();
    if (savedInstanceState != null) {
      // Uses the same API check as saveBundle in onSaveInstanceState, so a restore is only tried
      // where a save could have happened.
      if (Build.VERSION.SDK_INT >= 24) {
        stateHelper.restoreBundle(savedInstanceState, false);
      }
      lesson = Parcels.unwrap(savedInstanceState.getParcelable("LessonKey"));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("LessonKey", Parcels.wrap(lesson));
    if (Build.VERSION.SDK_INT >= 24) {
      stateHelper.saveBundle(outState);
    }
  }
}

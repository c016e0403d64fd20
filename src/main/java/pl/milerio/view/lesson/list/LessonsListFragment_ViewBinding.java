/*
 * Binds the fragment's list, empty text, progress bar and add button from the inflated layout, and
 * wires the button's click to onAddLessonClicked. unbind nulls the fields and detaches the click
 * listener so the button no longer refers to the fragment.
 */
package pl.milerio.view.lesson.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vocapp.fr.R;

public class LessonsListFragment_ViewBinding implements Unbinder {
  private LessonsListFragment target;

  /**
   * Kept apart from target.fabAddLesson so unbind can still detach the listener after the target's
   * fields are nulled.
   */
  private View fabAddLessonView;

  @UiThread
  public LessonsListFragment_ViewBinding(final LessonsListFragment target, View source) {
    this.target = target;

    target.rvLessons = Utils.findRequiredViewAsType(source, R.id.rvLessons, "field 'rvLessons'", RecyclerView.class);
    target.tvLessonsEmpty = Utils.findRequiredViewAsType(source, R.id.tvLessonsEmpty, "field 'tvLessonsEmpty'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    View view;
    // Looked up as a plain View first because the same view serves both the field and the click
    // method; the typed cast follows.
    view = Utils.findRequiredView(source, R.id.fabAddLesson, "field 'fabAddLesson' and method 'onAddLessonClicked'");
    target.fabAddLesson = Utils.castView(view, R.id.fabAddLesson, "field 'fabAddLesson'", FloatingActionButton.class);
    fabAddLessonView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap normally calls
    // onAddLessonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddLessonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLessons = null;
    target.tvLessonsEmpty = null;
    target.pbLoading = null;
    target.fabAddLesson = null;

    // The anonymous listener captures target, so removing it stops the button view from keeping
    // the fragment reachable.
    fabAddLessonView.setOnClickListener(null);
    fabAddLessonView = null;
  }
}

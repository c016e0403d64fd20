/*
 * Connects ExistingLessonFragment to its layout. The constructor looks up five views by id into
 * the fragment's fields, then finds the create-lesson button, keeps a reference to it and routes
 * its clicks to the fragment's onClick. unbind reverses this by nulling the fields and detaching
 * the listener from the kept button.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ExistingLessonFragment_ViewBinding implements Unbinder {
  private ExistingLessonFragment target;

  private View clickedView;

  @UiThread
  public ExistingLessonFragment_ViewBinding(final ExistingLessonFragment target, View source) {
    this.target = target;

    target.rvExistingLessons = Utils.findRequiredViewAsType(source, R.id.rvExistingLessons, "field 'rvExistingLessons'", RecyclerView.class);
    target.tvNoExistingLessons = Utils.findRequiredViewAsType(source, R.id.tvNoExistingLessons, "field 'tvNoExistingLessons'", TextView.class);
    target.ivNoMyLessons = Utils.findRequiredViewAsType(source, R.id.ivNoMyLessons, "field 'ivNoMyLessons'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    // The button is first looked up without a type, so the same view can be cast into the field
    // and also kept as the click source.
    View view;
    view = Utils.findRequiredView(source, R.id.acBtnCreateLesson, "field 'btnCreateLesson' and method 'onClick'");
    target.btnCreateLesson = Utils.castView(view, R.id.acBtnCreateLesson, "field 'btnCreateLesson'", AppCompatButton.class);
    clickedView = view;
    // The debouncing listener drops clicks that come in rapid succession, so a double tap opens
    // the new-lesson screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistingLessonFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExistingLessons = null;
    target.tvNoExistingLessons = null;
    target.ivNoMyLessons = null;
    target.toolbar = null;
    target.pbLoading = null;
    target.btnCreateLesson = null;

    // The listener is removed from the button itself, which drops the button's reference back to
    // the fragment.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}

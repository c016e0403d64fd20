/*
 * Wires the fragment's fields to views found in the source layout and hooks up two listeners:
 * title text changes go to etLessonTitleTextChanged, and clicks on the vLessonPublic container go
 * to onLessonPublicClicked. unbind undoes all of it by nulling the fields and removing both
 * listeners, and it may run only once per binding.
 */
package pl.milerio.view.lesson.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.NDSpinner;

public class BaseLessonFragment_ViewBinding implements Unbinder {
  private BaseLessonFragment target;

  /**
   * Kept with the watcher so unbind can remove that exact listener.
   */
  private View titleView;

  private TextWatcher titleTextWatcher;

  /**
   * Kept so unbind can clear its click listener.
   */
  private View lessonPublicView;

  @UiThread
  public BaseLessonFragment_ViewBinding(final BaseLessonFragment target, final View source) {
    this.target = target;

    View view;
    // Throws if the view is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.etLessonTitle, "field 'etLessonTitle' and method 'etLessonTitleTextChanged'");
    target.etLessonTitle = Utils.castView(view, R.id.etLessonTitle, "field 'etLessonTitle'", AppCompatEditText.class);
    titleView = view;
    titleTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Runs before the text changes, with count and after passed in the before and count slots:
        // the chars being replaced and the chars coming in.
        target.etLessonTitleTextChanged(s, start, count, after);
      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
      }

      @Override
      public void afterTextChanged(final Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(titleTextWatcher);
    target.spinnerCourses = Utils.findRequiredViewAsType(source, R.id.spinnerCourses, "field 'spinnerCourses'", NDSpinner.class);
    target.sLessonPublic = Utils.findRequiredViewAsType(source, R.id.sLessonPublic, "field 'sLessonPublic'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.vLessonPublic, "method 'onLessonPublicClicked'");
    lessonPublicView = view;
    // Debouncing drops a click that follows too closely after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onLessonPublicClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLessonFragment target = this.target;
    // A second call fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLessonTitle = null;
    target.spinnerCourses = null;
    target.sLessonPublic = null;

    ((TextView) titleView).removeTextChangedListener(titleTextWatcher);
    titleTextWatcher = null;
    titleView = null;

    lessonPublicView.setOnClickListener(null);
    lessonPublicView = null;
  }
}

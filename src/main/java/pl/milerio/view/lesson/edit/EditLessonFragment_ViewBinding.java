/*
 * Connects EditLessonFragment to its views on top of the bindings made by
 * BaseLessonFragment_ViewBinding. It assigns the root layout and toolbar fields and routes
 * save-button clicks to onBtnSaveClicked. unbind clears this class's fields and listener before
 * calling super.unbind, and throws if called a second time.
 */
package pl.milerio.view.lesson.edit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.view.lesson.base.BaseLessonFragment_ViewBinding;

public class EditLessonFragment_ViewBinding extends BaseLessonFragment_ViewBinding {
  private EditLessonFragment target;

  private View btnSaveView;

  @UiThread
  public EditLessonFragment_ViewBinding(final EditLessonFragment target, View source) {
    // The base binding runs first, so the base class's fields are set before this class's own.
    super(target, source);
    this.target = target;

    target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The fragment layout must contain its own btnSave. The btnSave inside the menu action view is
    // a separate view that this binding does not touch.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onBtnSaveClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditLessonFragment target = this.target;
    // target is nulled first, so a repeated unbind throws here before touching the views or the
    // base binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBase = null;
    target.toolbar = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    super.unbind();
  }
}

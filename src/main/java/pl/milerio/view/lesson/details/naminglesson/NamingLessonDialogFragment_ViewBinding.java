/*
 * Connects a NamingLessonDialogFragment to its inflated views. It looks up the name field and the
 * Yes button, assigns them to the fragment's fields, and routes clicks on Yes and No to
 * btnYesClick and btnNoClick. The button views are kept so unbind can remove their listeners and
 * clear the fragment's fields, and unbind may run only once.
 */
package pl.milerio.view.lesson.details.naminglesson;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class NamingLessonDialogFragment_ViewBinding implements Unbinder {
  private NamingLessonDialogFragment target;

  private View btnYesView;

  private View btnNoView;

  @UiThread
  public NamingLessonDialogFragment_ViewBinding(final NamingLessonDialogFragment target,
      View source) {
    this.target = target;

    // Fails when the id is absent from the layout or the view has another type, and the string
    // names the field in that error.
    target.etLessonName = Utils.findRequiredViewAsType(source, R.id.etLessonName, "field 'etLessonName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'btnYesClick'");
    target.btnYes = Utils.castView(view, R.id.btnYes, "field 'btnYes'", Button.class);
    btnYesView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnYesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNo, "method 'btnNoClick'");
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NamingLessonDialogFragment target = this.target;
    // The first call nulls target, so a second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLessonName = null;
    target.btnYes = null;

    btnYesView.setOnClickListener(null);
    btnYesView = null;
    btnNoView.setOnClickListener(null);
    btnNoView = null;
  }
}

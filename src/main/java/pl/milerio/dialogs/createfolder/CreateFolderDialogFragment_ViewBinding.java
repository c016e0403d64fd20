package pl.milerio.dialogs.createfolder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.c.d_2;

import com.google.android.material.textfield.TextInputLayout;
import com.vocapp.fr.R;

/**
 * Binds the dialog's views by id onto the fragment's package-private fields and sends clicks on
 * btnOk to btnOkClick.
 */
public class CreateFolderDialogFragment_ViewBinding implements Unbinder {
  private CreateFolderDialogFragment target;

  private View btnOkView;

  @UiThread
  public CreateFolderDialogFragment_ViewBinding(final CreateFolderDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.etFolderName = d_2.e(source, R.id.etFolderName, "field 'etFolderName'", EditText.class);
    target.tilFolderName = d_2.e(source, R.id.tilFolderName, "field 'tilFolderName'", TextInputLayout.class);
    view = d_2.d(source, R.id.btnOk, "field 'btnOk' and method 'btnOkClick'");
    target.btnOk = d_2.b(view, R.id.btnOk, "field 'btnOk'", Button.class);
    // Kept so that unbind can remove the click listener from the same view.
    btnOkView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View v) {
        target.btnOkClick();
      }
    });
    target.progress_bar = d_2.e(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding works only once. A second call throws because target is already null.
    CreateFolderDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFolderName = null;
    target.tilFolderName = null;
    target.btnOk = null;
    target.progress_bar = null;

    // Without its listener, the button can no longer reach a fragment whose fields have just been
    // set to null.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}

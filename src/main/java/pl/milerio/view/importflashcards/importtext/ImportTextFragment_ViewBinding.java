/*
 * Wires the import fragment to its inflated layout. The constructor stores the edit field into the
 * fragment and routes taps on the import button to btnImportClick. unbind reverses both, so the
 * fragment keeps no view references afterwards.
 */
package pl.milerio.view.importflashcards.importtext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ImportTextFragment_ViewBinding implements Unbinder {
  private ImportTextFragment target;

  private View importButtonView;

  @UiThread
  public ImportTextFragment_ViewBinding(final ImportTextFragment target, View source) {
    this.target = target;

    target.etImportText = Utils.findRequiredViewAsType(source, R.id.etImportText, "field 'etImportText'", AppCompatEditText.class);
    importButtonView = Utils.findRequiredView(source, R.id.btnImport, "method 'btnImportClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // does not run btnImportClick twice.
    importButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnImportClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final ImportTextFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etImportText = null;

    importButtonView.setOnClickListener(null);
    importButtonView = null;
  }
}

/*
 * Fills the fragment's three view fields from the inflated layout and clears them again on unbind.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class NativeLanguageFragment_ViewBinding implements Unbinder {
  private NativeLanguageFragment target;

  @UiThread
  public NativeLanguageFragment_ViewBinding(NativeLanguageFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time when the id is missing or the view has a different type; the
    // quoted field name goes into that error.
    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeLanguageFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views once the fragment's view is gone.
    target.rvLanguages = null;
    target.pbLoading = null;
    target.toolbar = null;
  }
}

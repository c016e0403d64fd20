/*
 * Connects a header row's holder to its title label. The constructor fills headerName from the
 * tvHeaderName view, and unbind drops both that reference and the holder link.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LanguagesListAdapter$LanguageHeaderVH_ViewBinding implements Unbinder {
  private LanguagesListAdapter.LanguageHeaderVH target;

  @UiThread
  public LanguagesListAdapter$LanguageHeaderVH_ViewBinding(LanguagesListAdapter.LanguageHeaderVH target,
      View view) {
    this.target = target;

    // Fails at once with an exception if the layout lacks tvHeaderName or that view is not a
    // TextView.
    target.headerName = Utils.findRequiredViewAsType(view, R.id.tvHeaderName, "field 'headerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesListAdapter.LanguageHeaderVH target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerName = null;
  }
}

/*
 * Connects the header view holder to its layout: the constructor finds the required title view in
 * the item view and stores it in the holder's headerName field, and unbind later clears that
 * field.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LanguagesGridAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LanguagesGridAdapter.HeaderViewHolder target;

  @UiThread
  public LanguagesGridAdapter$HeaderViewHolder_ViewBinding(LanguagesGridAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'headerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesGridAdapter.HeaderViewHolder target = this.target;
    // A second unbind call finds the target already cleared and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerName = null;
  }
}

/*
 * Binds a GritAdapter ViewHolder's tvDay TextView from its item view on construction and sets it
 * back to null in unbind.
 */
package pl.milerio.view.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class GritAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GritAdapter.ViewHolder target;

  @UiThread
  public GritAdapter$ViewHolder_ViewBinding(GritAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GritAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
  }
}

/*
 * Connects rvWhatsNew of WhatsNewFragment to the RecyclerView with that id and clears it. The
 * lookup throws when the view is missing or has the wrong type. unbind sets the field to null once
 * and throws on a repeat call.
 */
package pl.milerio.view.whats_new;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class WhatsNewFragment_ViewBinding implements Unbinder {
  private WhatsNewFragment target;

  @UiThread
  public WhatsNewFragment_ViewBinding(WhatsNewFragment target, View source) {
    this.target = target;

    target.rvWhatsNew = Utils.findRequiredViewAsType(source, R.id.rvWhatsNew, "field 'rvWhatsNew'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWhatsNew = null;
  }
}

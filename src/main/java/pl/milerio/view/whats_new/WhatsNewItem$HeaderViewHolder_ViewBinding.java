/*
 * Connects HeaderViewHolder's version text, date text and separator to their views, and clears all
 * three on unbind. The two text fields must be TextViews. The separator is looked up without a
 * cast, so any view type is accepted. A missing id fails the constructor, and a second unbind
 * throws.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class WhatsNewItem$HeaderViewHolder_ViewBinding implements Unbinder {
  private WhatsNewItem.HeaderViewHolder target;

  @UiThread
  public WhatsNewItem$HeaderViewHolder_ViewBinding(WhatsNewItem.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsNewItem.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvDate = null;
    target.vSeparator = null;
  }
}

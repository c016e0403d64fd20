/*
 * Connects the tvNews field of WhatsNewItem.CellViewHolder to the TextView with that id and
 * releases it. A missing or mistyped view makes the constructor throw, and a second unbind throws
 * as well.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class WhatsNewItem$CellViewHolder_ViewBinding implements Unbinder {
  private WhatsNewItem.CellViewHolder target;

  @UiThread
  public WhatsNewItem$CellViewHolder_ViewBinding(WhatsNewItem.CellViewHolder target,
      View source) {
    this.target = target;

    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tvNews, "field 'tvNews'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsNewItem.CellViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNews = null;
  }
}

/*
 * Connects the tvNews field of WhatsNewAdapter.NewsViewHolder to its layout and clears it again.
 * The constructor requires a TextView with id tvNews in the source view and fails if it is absent.
 * unbind sets the field to null and throws if called twice.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class WhatsNewAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private WhatsNewAdapter.NewsViewHolder target;

  @UiThread
  public WhatsNewAdapter$NewsViewHolder_ViewBinding(WhatsNewAdapter.NewsViewHolder target,
      View source) {
    this.target = target;

    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tvNews, "field 'tvNews'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsNewAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNews = null;
  }
}

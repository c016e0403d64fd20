/*
 * Fills a content row's holder with its name text view from the row view. unbind() later releases
 * that binding.
 */
package pl.milerio.view.credits;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

/**
 * Binds tvPersonName of a content row. Calling unbind() clears it, and a second call throws
 * IllegalStateException.
 */
public class CreditsItem$ContentViewHolder_ViewBinding implements Unbinder {
  private CreditsItem.ContentViewHolder target;

  @UiThread
  public CreditsItem$ContentViewHolder_ViewBinding(CreditsItem.ContentViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row view has no tvPersonName or it is not a TextView.
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsItem.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPersonName = null;
  }
}

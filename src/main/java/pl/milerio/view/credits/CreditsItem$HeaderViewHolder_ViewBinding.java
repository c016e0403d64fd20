/*
 * Fills a header row's holder with its title text view from the row view. unbind() later releases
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
 * Binds tvHeaderName of a header row. Calling unbind() clears it, and a second call throws
 * IllegalStateException.
 */
public class CreditsItem$HeaderViewHolder_ViewBinding implements Unbinder {
  private CreditsItem.HeaderViewHolder target;

  @UiThread
  public CreditsItem$HeaderViewHolder_ViewBinding(CreditsItem.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row view has no tvHeaderName or it is not a TextView.
    target.tvHeaderName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'tvHeaderName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsItem.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderName = null;
  }
}

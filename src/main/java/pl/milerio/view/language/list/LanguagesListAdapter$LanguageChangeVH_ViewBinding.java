/*
 * Connects the swap row's holder to its layout. The constructor looks up the name label in the row
 * view and stores it on the holder, and unbind clears it.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LanguagesListAdapter$LanguageChangeVH_ViewBinding implements Unbinder {
  private LanguagesListAdapter.LanguageChangeVH target;

  @UiThread
  public LanguagesListAdapter$LanguageChangeVH_ViewBinding(LanguagesListAdapter.LanguageChangeVH target,
      View view) {
    this.target = target;

    // Throws if the row layout lacks tvLanguageName or it is not a TextView, so a layout mismatch
    // fails when the holder is created.
    target.tvLanguageName = Utils.findRequiredViewAsType(view, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesListAdapter.LanguageChangeVH target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguageName = null;
  }
}

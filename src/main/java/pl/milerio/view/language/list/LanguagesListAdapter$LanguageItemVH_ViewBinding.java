/*
 * Connects a language row's holder to its three views: name label, flag image and grade label. The
 * constructor fills them, and unbind clears all three along with the holder link; calling unbind
 * twice throws.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LanguagesListAdapter$LanguageItemVH_ViewBinding implements Unbinder {
  private LanguagesListAdapter.LanguageItemVH target;

  @UiThread
  public LanguagesListAdapter$LanguageItemVH_ViewBinding(LanguagesListAdapter.LanguageItemVH target,
      View view) {
    this.target = target;

    // Each lookup throws right away if its id is missing from the row layout or has the wrong view
    // type, so bind can use these fields without null checks.
    target.tvLanguageName = Utils.findRequiredViewAsType(view, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
    target.ivLanguageFlag = Utils.findRequiredViewAsType(view, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
    target.tvGrade = Utils.findRequiredViewAsType(view, R.id.tvGrade, "field 'tvGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesListAdapter.LanguageItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguageName = null;
    target.ivLanguageFlag = null;
    target.tvGrade = null;
  }
}

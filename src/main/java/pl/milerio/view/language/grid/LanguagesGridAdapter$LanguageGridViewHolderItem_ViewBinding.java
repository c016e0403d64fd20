/*
 * Connects the language item view holder to its layout: the constructor finds the required name
 * text, flag image and grade badge views in the item view and assigns them to the holder's fields,
 * and unbind sets those three fields back to null.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LanguagesGridAdapter$LanguageGridViewHolderItem_ViewBinding implements Unbinder {
  private LanguagesGridAdapter.LanguageGridViewHolderItem target;

  @UiThread
  public LanguagesGridAdapter$LanguageGridViewHolderItem_ViewBinding(LanguagesGridAdapter.LanguageGridViewHolderItem target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with that id exists or it has another type, naming
    // the field in the message.
    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
    target.ivLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesGridAdapter.LanguageGridViewHolderItem target = this.target;
    // Unbinding twice fails because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguageName = null;
    target.ivLanguageFlag = null;
    target.tvGrade = null;
  }
}

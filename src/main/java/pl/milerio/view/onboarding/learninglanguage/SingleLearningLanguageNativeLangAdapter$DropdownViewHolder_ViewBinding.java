/*
 * Assigns a dropdown view holder's tvLanguage and ivLanguageFlag fields from a row view and clears
 * them in unbind. DropdownViewHolder.bind calls ButterKnife.bind on every bind, so a new instance
 * of this class fills the holder each time a dropdown row is shown.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class SingleLearningLanguageNativeLangAdapter$DropdownViewHolder_ViewBinding implements Unbinder {
    private SingleLearningLanguageNativeLangAdapter.DropdownViewHolder target;

    @UiThread
    public SingleLearningLanguageNativeLangAdapter$DropdownViewHolder_ViewBinding(
            SingleLearningLanguageNativeLangAdapter.DropdownViewHolder target, View source) {
        this.target = target;

        // Both lookups throw if the row layout lacks the id or the view has another type, and the
        // message names the field.
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
        target.ivLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLearningLanguageNativeLangAdapter.DropdownViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLanguage = null;
        target.ivLanguageFlag = null;
    }
}

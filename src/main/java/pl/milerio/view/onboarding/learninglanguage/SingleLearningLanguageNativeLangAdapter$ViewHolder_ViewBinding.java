/*
 * Assigns the collapsed-spinner view holder's tvLanguage field from a row view and clears it in
 * unbind. ViewHolder.bind runs this class through ButterKnife.bind each time the row is bound.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class SingleLearningLanguageNativeLangAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SingleLearningLanguageNativeLangAdapter.ViewHolder target;

    @UiThread
    public SingleLearningLanguageNativeLangAdapter$ViewHolder_ViewBinding(
            SingleLearningLanguageNativeLangAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row has no tvLanguage view or that view is not a TextView.
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLearningLanguageNativeLangAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLanguage = null;
    }
}

/*
 * Fills the fragment's nine view fields from the given view tree and attaches debounced click
 * listeners to the native, learning and save buttons, which call the fragment's click handlers.
 * The three button views are kept so unbind can remove their listeners. unbind clears target
 * first, so a second call throws IllegalStateException.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

public class MultiLearningLanguageOnboardingFragment_ViewBinding implements Unbinder {
    private MultiLearningLanguageOnboardingFragment target;

    /**
     * Kept only for unbind, which must detach these listeners before dropping the references.
     */
    private View nativeLanguageView;
    private View learningLanguageView;
    private View saveView;

    @UiThread
    public MultiLearningLanguageOnboardingFragment_ViewBinding(MultiLearningLanguageOnboardingFragment target,
                                                               View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.llLearningLanguages = Utils.findRequiredViewAsType(source, R.id.llLearningLanguages, "field 'llLearningLanguages'", LinearLayout.class);
        target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
        target.ivLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
        target.mcFlag = Utils.findRequiredViewAsType(source, R.id.mcFlag, "field 'mcFlag'", MaterialCardView.class);
        // Looked up once as a plain View and then cast for the field, because the same view also
        // receives the click listener. The message names both the field and the handler.
        View view = Utils.findRequiredView(source, R.id.btnNativeLanguage, "field 'btnNativeLanguage' and method 'onNativeLanguageClick'");
        target.btnNativeLanguage = Utils.castView(view, R.id.btnNativeLanguage, "field 'btnNativeLanguage'", Button.class);
        nativeLanguageView = view;
        // The debouncing listener filters out rapid repeated clicks, so one tap opens the native
        // picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNativeLanguageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLearningLanguage, "field 'btnLearningLanguage' and method 'onLearningLanguageClick'");
        target.btnLearningLanguage = Utils.castView(view, R.id.btnLearningLanguage, "field 'btnLearningLanguage'", Button.class);
        learningLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLearningLanguageClick();
            }
        });
        // Same pattern for Save: the debounce helps keep a quick double tap from sending the
        // settings to the presenter twice.
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onBtnSaveClick'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSaveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiLearningLanguageOnboardingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field references are dropped so the fragment no longer holds the old view tree.
        target.toolbar = null;
        target.progressBar = null;
        target.llLearningLanguages = null;
        target.clBase = null;
        target.ivLanguageFlag = null;
        target.mcFlag = null;
        target.btnNativeLanguage = null;
        target.btnLearningLanguage = null;
        target.btnSave = null;

        // Each listener is removed before its view reference is dropped, so the old views can no
        // longer call into the fragment.
        nativeLanguageView.setOnClickListener(null);
        nativeLanguageView = null;
        learningLanguageView.setOnClickListener(null);
        learningLanguageView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}

/*
 * Binds the onboarding fragment in the ButterKnife way. The constructor looks up each required
 * view by id and assigns five of them to fields on the fragment. It also attaches debounced
 * listeners that call the fragment's three level-button methods. unbind reverses all of this once,
 * clearing the fragment fields and detaching the listeners so that the fragment no longer holds
 * the view tree.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class SingleLearningLanguageOnboardingFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings were already released.
     */
    private SingleLearningLanguageOnboardingFragment target;

    /**
     * The button views are kept only so that unbind can detach their listeners.
     */
    private View btnBeginnerLevelView;
    private View btnIntermediateLevelView;
    private View btnAdvancedLevelView;

    @UiThread
    public SingleLearningLanguageOnboardingFragment_ViewBinding(final SingleLearningLanguageOnboardingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or has another type; the quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.spinnerMyLanguage = Utils.findRequiredViewAsType(source, R.id.spinnerMyLanguage, "field 'spinnerMyLanguage'", Spinner.class);
        target.contentGroup = Utils.findRequiredViewAsType(source, R.id.contentGroup, "field 'contentGroup'", Group.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
        // The button itself is not stored on the fragment; only its click is routed there.
        view = Utils.findRequiredView(source, R.id.btnBeginnerLevel, "method 'btnBeginnerLevelClick'");
        btnBeginnerLevelView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBeginnerLevelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnIntermediateLevel, "method 'btnIntermediateLevelClick'");
        btnIntermediateLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnIntermediateLevelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAdvancedLevel, "method 'btnAdvancedLevelClick'");
        btnAdvancedLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnAdvancedLevelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLearningLanguageOnboardingFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding holds no reference to the fragment afterwards.
        this.target = null;

        target.toolbar = null;
        target.spinnerMyLanguage = null;
        target.contentGroup = null;
        target.progressBar = null;
        target.clBase = null;

        // Removing the listeners drops the anonymous classes, which capture the fragment.
        btnBeginnerLevelView.setOnClickListener(null);
        btnBeginnerLevelView = null;
        btnIntermediateLevelView.setOnClickListener(null);
        btnIntermediateLevelView = null;
        btnAdvancedLevelView.setOnClickListener(null);
        btnAdvancedLevelView = null;
    }
}

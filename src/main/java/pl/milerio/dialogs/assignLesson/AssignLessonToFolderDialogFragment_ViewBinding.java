/*
 * Binds the dialog fragment's annotated fields to views in the inflated layout and routes Save
 * button clicks to btnSaveClick. The constructor throws if a required view is missing or has the
 * wrong type. unbind clears the fields and the click listener and works only once.
 */
package pl.milerio.dialogs.assignLesson;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.NDSpinner;

public class AssignLessonToFolderDialogFragment_ViewBinding implements Unbinder {

    private AssignLessonToFolderDialogFragment target;
    /**
     * Kept separately so unbind can remove the click listener after the target's btnSave field has
     * been cleared.
     */
    private View btnSaveView;

    @UiThread
    public AssignLessonToFolderDialogFragment_ViewBinding(final AssignLessonToFolderDialogFragment target, View source) {
        this.target = target;

        target.spinnerFolders = Utils.findRequiredViewAsType(source, R.id.spinnerFolders, "field 'spinnerFolders'", NDSpinner.class);
        View view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSaveClick'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
        btnSaveView = view;
        // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not
        // start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnSaveClick();
            }
        });

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssignLessonToFolderDialogFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerFolders = null;
        target.btnSave = null;
        target.progressBar = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}

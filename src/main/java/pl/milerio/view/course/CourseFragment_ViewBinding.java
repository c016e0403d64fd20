/*
 * Connects a CourseFragment to the views inflated for it. The constructor looks up each required
 * view in the source hierarchy, stores typed references in the fragment's fields, and routes
 * clicks and text edits to the fragment's handler methods. Views that carry listeners are also
 * kept in this object's own fields, so unbind can later detach exactly those listeners. unbind
 * must run at most once after construction; it clears the fragment's fields and the listeners so
 * the fragment no longer reaches the released views.
 */
package pl.milerio.view.course;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vocapp.fr.R;

import pl.milerio.view.component.CategoryView;
import pl.milerio.view.component.LearningProgressView;

public class CourseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared,
     * which is how a second unbind call is detected.
     */
    private CourseFragment target;

    /**
     * Views kept only so unbind can remove the listeners set on them; the fragment's own fields
     * are nulled separately and are not used for that.
     */
    private View fabAddLessonView;
    private View confirmMotivationView;
    private View revertMotivationView;
    private View motivationEditView;
    private TextWatcher motivationWatcher;
    private View courseHeaderView;

    @UiThread
    public CourseFragment_ViewBinding(final CourseFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error, so the layout must contain every one of these ids.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.categoryNew = Utils.findRequiredViewAsType(source, R.id.categoryNew, "field 'categoryNew'", CategoryView.class);
        target.categoryRepeats = Utils.findRequiredViewAsType(source, R.id.categoryRepeats, "field 'categoryRepeats'", CategoryView.class);
        target.categoryHard = Utils.findRequiredViewAsType(source, R.id.categoryHard, "field 'categoryHard'", CategoryView.class);
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
        target.learningProgress = Utils.findRequiredViewAsType(source, R.id.learningProgress, "field 'learningProgress'", LearningProgressView.class);
        // Views with a listener are found untyped first and then cast for the field, because the
        // same View reference is needed both for the listener and for its later removal.
        View view;
        view = Utils.findRequiredView(source, R.id.fabAddLesson, "field 'fabAddLesson' and method 'onAddLessonClicked'");
        target.fabAddLesson = Utils.castView(view, R.id.fabAddLesson, "field 'fabAddLesson'", FloatingActionButton.class);
        fabAddLessonView = view;
        // DebouncingOnClickListener shares one enabled flag across all such listeners, so a rapid
        // second tap on any bound button is ignored until the reset posted after the first click
        // has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddLessonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfirmMotivation, "field 'btnConfirmMotivation' and method 'onBtnConfirmMotivationClicked'");
        target.btnConfirmMotivation = Utils.castView(view, R.id.btnConfirmMotivation, "field 'btnConfirmMotivation'", AppCompatImageButton.class);
        confirmMotivationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnConfirmMotivationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRevertMotivation, "field 'btnRevertMotivation' and method 'onBtnRevertMotivation'");
        target.btnRevertMotivation = Utils.castView(view, R.id.btnRevertMotivation, "field 'btnRevertMotivation'", AppCompatImageButton.class);
        revertMotivationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnRevertMotivation();
            }
        });
        view = Utils.findRequiredView(source, R.id.etMotivation, "field 'etMotivation' and method 'onEtMotivationTextChanged'");
        target.etMotivation = Utils.castView(view, R.id.etMotivation, "field 'etMotivation'", AppCompatEditText.class);
        motivationEditView = view;
        // Only onTextChanged forwards to the fragment, passing the whole current text; the watcher
        // is kept in a field because removeTextChangedListener needs this same instance.
        motivationWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEtMotivationTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        };
        ((TextView) view).addTextChangedListener(motivationWatcher);
        // touchCatcher is stored as a plain View with no cast and no listener, so unbind only has
        // to null the field.
        target.touchCatcher = Utils.findRequiredView(source, R.id.touchCatcher, "field 'touchCatcher'");
        // The course header gets a click handler but no fragment field; its view is remembered
        // solely so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.vCourseHeader, "method 'onCourseHeaderClicked'");
        courseHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCourseHeaderClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseFragment target = this.target;
        // A second unbind call fails here instead of dereferencing the view fields that the first
        // call already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the check above catches any later call.
        this.target = null;

        target.tvName = null;
        target.categoryNew = null;
        target.categoryRepeats = null;
        target.categoryHard = null;
        target.ivThumb = null;
        target.learningProgress = null;
        target.fabAddLesson = null;
        target.btnConfirmMotivation = null;
        target.btnRevertMotivation = null;
        target.etMotivation = null;
        target.touchCatcher = null;

        // Listeners are removed explicitly because the views may outlive this binding, and the
        // anonymous listeners keep a reference to the fragment.
        fabAddLessonView.setOnClickListener(null);
        fabAddLessonView = null;
        confirmMotivationView.setOnClickListener(null);
        confirmMotivationView = null;
        revertMotivationView.setOnClickListener(null);
        revertMotivationView = null;
        ((TextView) motivationEditView).removeTextChangedListener(motivationWatcher);
        motivationWatcher = null;
        motivationEditView = null;
        courseHeaderView.setOnClickListener(null);
        courseHeaderView = null;
    }
}

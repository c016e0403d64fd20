/*
 * Wires the select-courses fragment's views: the constructor looks up the course list, confirm
 * button and count label in the given root view and stores them on the fragment. Confirm-button
 * clicks are routed to onConfirmBtnClick. unbind reverses this by nulling the fragment fields and
 * detaching the click listener. It must be called only once after construction, because a second
 * call finds the target already cleared and throws IllegalStateException.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class SelectCoursesFragment_ViewBinding implements Unbinder {

    private SelectCoursesFragment target;

    @UiThread
    public SelectCoursesFragment_ViewBinding(SelectCoursesFragment target, View source) {
        this.target = target;

        target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", RecyclerView.class);
        View view;
        // The raw view is also kept in viewBtnConfirmCourses so unbind can still remove the click
        // listener after the fragment field has been nulled.
        view = Utils.findRequiredView(source, R.id.btnConfirmCourses, "field 'btnConfirmCourses' and method 'onConfirmBtnClick'");
        target.btnConfirmCourses = Utils.castView(view, R.id.btnConfirmCourses, "field 'btnConfirmCourses'", Button.class);
        this.viewBtnConfirmCourses = view;
        // The debouncing listener collapses rapid repeat taps into a single onConfirmBtnClick
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmBtnClick();
            }
        });
        target.tvCourseToSelectCount = Utils.findRequiredViewAsType(source, R.id.tvCourseToSelectCount, "field 'tvCourseToSelectCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectCoursesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCourses = null;
        target.btnConfirmCourses = null;
        target.tvCourseToSelectCount = null;

        this.viewBtnConfirmCourses.setOnClickListener(null);
        this.viewBtnConfirmCourses = null;
    }

    private View viewBtnConfirmCourses;
}

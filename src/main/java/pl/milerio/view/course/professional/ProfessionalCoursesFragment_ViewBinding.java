/*
 * Binds the views of the professional-courses fragment's layout to that fragment's fields, wires
 * its retry button, and clears everything again on unbind. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it. Clicks on the retry button are
 * forwarded to the fragment's btnTryAgainOnClick. The binding can be unbound only once, because a
 * second unbind throws.
 */
package pl.milerio.view.course.professional;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ProfessionalCoursesFragment_ViewBinding implements Unbinder {
    /**
     * Holds the retry button separately from the fragment's field so unbind can still detach its
     * listener after that field is nulled.
     */
    private View btnTryAgainView;
    private ProfessionalCoursesFragment target;

    @UiThread
    public ProfessionalCoursesFragment_ViewBinding(final ProfessionalCoursesFragment professionalCoursesFragment, View view) {
        this.target = professionalCoursesFragment;
        professionalCoursesFragment.rvMegapacks = Utils.findRequiredViewAsType(view, R.id.rvMegapacks, "field 'rvMegapacks'", RecyclerView.class);
        professionalCoursesFragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        professionalCoursesFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        professionalCoursesFragment.tvError = Utils.findRequiredViewAsType(view, R.id.tvError, "field 'tvError'", TextView.class);
        // The retry view is looked up uncast first, because the same view is both stored in a
        // field and given the click listener.
        View tryAgainView = Utils.findRequiredView(view, R.id.btnTryAgain, "field 'btnTryAgain' and method 'btnTryAgainOnClick'");
        professionalCoursesFragment.btnTryAgain = Utils.castView(tryAgainView, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
        this.btnTryAgainView = tryAgainView;
        // ButterKnife's debouncing listener drops a click that arrives right after another one, so
        // a quick double tap triggers a single retry.
        tryAgainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                professionalCoursesFragment.btnTryAgainOnClick(view2);
            }
        });
        professionalCoursesFragment.clError = Utils.findRequiredViewAsType(view, R.id.clError, "field 'clError'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfessionalCoursesFragment professionalCoursesFragment = this.target;
        if (professionalCoursesFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any later unbind hits the null check above and
        // throws.
        this.target = null;
        professionalCoursesFragment.rvMegapacks = null;
        professionalCoursesFragment.toolbar = null;
        professionalCoursesFragment.swipeRefreshLayout = null;
        professionalCoursesFragment.tvError = null;
        professionalCoursesFragment.btnTryAgain = null;
        professionalCoursesFragment.clError = null;
        // Removing the listener drops the anonymous class's reference to the fragment, so the
        // detached view no longer keeps it alive.
        this.btnTryAgainView.setOnClickListener(null);
        this.btnTryAgainView = null;
    }
}

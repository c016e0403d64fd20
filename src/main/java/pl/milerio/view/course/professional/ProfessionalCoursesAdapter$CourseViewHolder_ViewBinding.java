/*
 * Connects the eight view fields of a course row holder to views found by id in the given source
 * view. Each lookup throws if the id is missing or the view has a different type, so the row
 * layout must contain all eight views. unbind clears the fields and can run only once per binding.
 */
package pl.milerio.view.course.professional;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ProfessionalCoursesAdapter$CourseViewHolder_ViewBinding implements Unbinder {

    private ProfessionalCoursesAdapter.CourseViewHolder target;

    @UiThread
    public ProfessionalCoursesAdapter$CourseViewHolder_ViewBinding(ProfessionalCoursesAdapter.CourseViewHolder target, View source) {
        this.target = target;

        // Fields are assigned in the constructor, so the holder's views are ready as soon as this
        // binding is built.
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
        target.ivNativeLang = Utils.findRequiredViewAsType(source, R.id.ivNativeLang, "field 'ivNativeLang'", ImageView.class);
        target.ivLearnLang = Utils.findRequiredViewAsType(source, R.id.ivLearnLang, "field 'ivLearnLang'", ImageView.class);
        target.rlCourseLangs = Utils.findRequiredViewAsType(source, R.id.rlCourseLangs, "field 'rlCourseLangs'", RelativeLayout.class);
        target.tvLevelRange = Utils.findRequiredViewAsType(source, R.id.tvLevelRange, "field 'tvLevelRange'", TextView.class);
        target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfessionalCoursesAdapter.CourseViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivThumb = null;
        target.tvName = null;
        target.tvFlashcardsCount = null;
        target.ivNativeLang = null;
        target.ivLearnLang = null;
        target.rlCourseLangs = null;
        target.tvLevelRange = null;
        target.tvBadge = null;
    }
}

/*
 * Fills the lesson row holder's thumbnail and name fields from the row view, failing if a required
 * id is missing or has the wrong type, and nulls them again on unbind. The target is cleared
 * first, so a second unbind throws instead of running twice.
 */
package pl.milerio.view.course.professional.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LessonAdapter$LessonViewHolder_ViewBinding implements Unbinder {
    private LessonAdapter$LessonViewHolder target;

    @UiThread
    public LessonAdapter$LessonViewHolder_ViewBinding(LessonAdapter$LessonViewHolder lessonViewHolder, View view) {
        this.target = lessonViewHolder;
        lessonViewHolder.ivThumb = Utils.findRequiredViewAsType(view, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
        lessonViewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonAdapter$LessonViewHolder lessonViewHolder = this.target;
        if (lessonViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        lessonViewHolder.ivThumb = null;
        lessonViewHolder.tvName = null;
    }
}

/*
 * Holds the thumbnail and name views of one lesson row, filled in by ButterKnife from the ids
 * given in the annotations. The constructor passes a null view to the base holder.
 */
package pl.milerio.view.course.professional.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseViewHolder;

public class LessonAdapter$LessonViewHolder extends BaseViewHolder {

    @BindView(R.id.ivThumb)
    ImageView ivThumb;

    @BindView(R.id.tvName)
    TextView tvName;

    protected LessonAdapter$LessonViewHolder() {
        super(null);
    }
}

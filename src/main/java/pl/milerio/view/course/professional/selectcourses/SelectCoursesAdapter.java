/*
 * Adapter for choosing courses. It extends BaseProfessionalCoursesAdapter, which supplies the row
 * list, getCourseItem, bindHeader and the header and plain holders, and it adds course rows that
 * have a checkbox. The chosen courses live in selectedCourses: the checkbox listeners update that
 * list, and getSelectedCourses hands it to the fragment for saving. Header rows use the
 * professional course header layout, course rows use list_item_select_course, and every other type
 * uses a blank layout.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.view.course.base.BaseProfessionalCoursesAdapter;
import pl.milerio.view.course.professional.items.CourseItem;
import pl.milerio.view.course.professional.items.ListItem;

public class SelectCoursesAdapter extends BaseProfessionalCoursesAdapter {

    /**
     * Uses CourseModel equality through contains and remove, so a course appears at most once, in
     * the order it was checked.
     */
    private List<CourseModel> selectedCourses = new ArrayList<>();

    public SelectCoursesAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // Only course and header rows are bound; every other type gets the blank layout and needs
        // no binding.
        if (getItemViewType(position) == ListItem.TYPE_COURSE) {
            bindCourse(holder, position);
        } else if (getItemViewType(position) == ListItem.TYPE_LANGUAGE_HEADER) {
            bindHeader(holder, position);
        }
    }

    private void bindCourse(BaseViewHolder holder, int position) {
        CourseItem courseItem = getCourseItem(position);
        CourseModel model = courseItem.getCourse();

        // The cast is valid because onCreateViewHolder builds a CourseViewHolder for every
        // TYPE_COURSE row.
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        viewHolder.tvName.setText(model.getName());

        Picasso.get().load(model.getImage()).into(viewHolder.ivThumb);

        viewHolder.ivThumb.setColorFilter(ContextCompat.getColor(holder.getItemView().getContext(), R.color.image_overlay));

        Resources res = MilerioApplication.getInstance().getResources();
        viewHolder.tvFlashcardsCount.setText(res.getQuantityString(R.plurals.flashcards_count, model.getFlashcardsCount(), model.getFlashcardsCount()));

        // The old listener is removed before setChecked. A recycled holder still holds the
        // listener of its previous course, which would otherwise add or remove that course when
        // the checked state is restored.
        viewHolder.cbCurseSelect.setOnCheckedChangeListener(null);
        // The checked state comes from selectedCourses rather than from the view, so it survives
        // recycling.
        viewHolder.cbCurseSelect.setChecked(selectedCourses.contains(model));

        // A click on the surrounding layout is forwarded as a click on the checkbox, which toggles
        // it and fires the listener below.
        viewHolder.rlCheckBox.setOnClickListener(v -> viewHolder.cbCurseSelect.performClick() );
        // Attached last, so only changes made after binding update the selection.
        viewHolder.cbCurseSelect.setOnCheckedChangeListener((buttonView, isChecked) -> onCourseChecked(model, buttonView, isChecked));
    }

    private void onCourseChecked(CourseModel model, CompoundButton buttonView, boolean isChecked) {
        // Unchecking removes the course. Checking adds it only if it is absent, so a repeated true
        // does not add a duplicate.
        if (!isChecked) {
            selectedCourses.remove(model);
        } else if (!selectedCourses.contains(model)) {
            selectedCourses.add(model);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller change the
     * selection.
     */
    public List<CourseModel> getSelectedCourses() {
        return selectedCourses;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ListItem.TYPE_LANGUAGE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course_header, parent, false));
        } else if (viewType == ListItem.TYPE_COURSE) {
            return new CourseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_select_course, parent, false));
        } else {
            return new PlainViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course_blank, parent, false));
        }
    }

    public class CourseViewHolder extends BaseViewHolder {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.cbCurseSelect)
        CheckBox cbCurseSelect;
        @BindView(R.id.rlCheckBox)
        RelativeLayout rlCheckBox;

        public CourseViewHolder(View itemView) {
            super(itemView);
        }
    }

}

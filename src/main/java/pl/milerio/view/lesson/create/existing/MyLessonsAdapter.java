/*
 * Adapter for a single-choice list of the user's lessons. Each row shows a radio button, the
 * lesson's short name and its languages as "qLang -> aLang". The selection is held as a lesson id
 * rather than a position, so it still applies after a new item list is set. A click stores the
 * clicked lesson's id and redraws all rows, and getSelectedLesson() maps the stored id back to an
 * item.
 */
package pl.milerio.view.lesson.create.existing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.LessonModel;

public class MyLessonsAdapter extends BaseListAdapter<LessonModel, MyLessonsAdapter.LessonViewHolder> {

    /**
     * -1 means nothing is selected; setSelectedId and row clicks replace it.
     */
    private int selectedId = -1;

    MyLessonsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        LessonModel item = getItem(position);

        // A row is checked when its lesson id equals selectedId, so at most one row is checked
        // unless ids repeat.
        holder.bind(item, item.getId() == selectedId);
    }

    public LessonModel getSelectedLesson() {
        if (selectedId == -1) {
            return null;
        } else {
            // If the selected id is not among the current items, for example before the list has
            // loaded, the result is null.
            int position = findPositionById(selectedId);
            if (position != -1) {
                return getItem(position);
            } else {
                return null;
            }
        }
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(inflate(R.layout.my_lesson_item, parent));
    }

    @Override
    protected void onItemClick(View view, LessonModel clickedItem, int clickedItemPosition) {
        super.onItemClick(view, clickedItem, clickedItemPosition);
        selectedId = clickedItem.getId();
        // Redraws every row so that the previously checked radio button is cleared as well.
        notifyDataSetChanged();
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Linear scan that returns the first position whose lesson has the id, or -1.
     */
    private int findPositionById(int id) {
        for (int i = 0; i < getItems().size(); i++) {
            if (getItem(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    static class LessonViewHolder extends BaseViewHolder {
        @BindView(R.id.rbLesson)
        RadioButton rbLesson;

        @BindView(R.id.tvLessonName)
        TextView tvLessonName;

        @BindView(R.id.tvLessonLanguages)
        TextView tvLessonLanguages;

        LessonViewHolder(View view) {
            super(view);
        }

        void bind(LessonModel lesson, boolean selected) {
            rbLesson.setChecked(selected);
            tvLessonName.setText(lesson.getShortName());
            tvLessonLanguages.setText(String.format("%1$s -> %2$s", lesson.getqLang(),
                    lesson.getaLang()));
        }
    }


}

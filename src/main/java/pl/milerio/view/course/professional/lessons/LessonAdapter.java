/*
 * Shows a course's lessons (LessonModel) as rows with a thumbnail, a short name and a pluralised
 * flashcard count. BaseListAdapter holds the item list. This class inflates one layout for every
 * view type, and bindItem fills the holder from the item at the given position.
 */
package pl.milerio.view.course.professional.lessons;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.LessonModel;

public class LessonAdapter extends BaseListAdapter<LessonModel, LessonAdapter.LessonViewHolder> {

    public LessonAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {

        LessonModel item = getItems().get(position);
        Resources res = MilerioApplication.getInstance().getResources();
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, a count of 1 selects the singular form and formats it with 1.
        String fcText = res.getQuantityString(R.plurals.flashcards_count, item.getFlashcardsCount(), item.getFlashcardsCount());

        holder.tvName.setText(item.getShortName());
        holder.tvFlashcardsCount.setText(fcText);

        // Picasso loads the image asynchronously into ivThumb. The color filter below is set on
        // the view itself, so it tints whatever image ends up shown there.
        Picasso.get().load(item.getImage()).into(holder.ivThumb);
        holder.ivThumb.setColorFilter(ContextCompat.getColor(holder.getItemView().getContext(), R.color.image_overlay));

    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because lessons use a single row layout.
        return new LessonViewHolder(inflate(R.layout.list_item_course, parent));
    }

    public class LessonViewHolder extends BaseViewHolder {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;

        public LessonViewHolder(View itemView) {
            super(itemView);
        }
    }
}

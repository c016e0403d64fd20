/*
 * Renders lesson rows with a thumbnail, short name, learned-of-total count and a progress view.
 * bindItem derives the learned count as all minus remaining and feeds it to both the progress view
 * and the text. It loads the image with Picasso and greys the name for lessons that are restricted
 * and lack access, which is the same condition under which LessonsPresenter refuses to open them.
 */
package pl.milerio.view.lesson.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import java.util.Locale;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.component.LearningProgressView;

public class LessonsAdapter extends BaseListAdapter<LessonModel, LessonsAdapter.LessonViewHolder> {

    /**
     * Used only for the inactive name colour; the other colours come from the row view's own
     * context.
     */
    private final Context appContext;

    public LessonsAdapter(Context context) {
        super(context);
        this.appContext = context;
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        LessonModel item = getItem(position);
        holder.tvName.setText(item.getShortName());
        Context context = holder.getItemView().getContext();

        // Example: all 20 and remaining 5 give 15, shown as "15 / 20" and passed to showProgress
        // as 15 of 20.
        final int learnedCount = item.getAll() - item.getRemaining();
        holder.learningProgress.showProgress(learnedCount, item.getAll());
        // The same difference is computed again inline. Locale.getDefault() formats the numbers
        // for the device locale.
        holder.tvCountAll.setText(
                String.format(Locale.getDefault(), "%d / %d", item.getAll() - item.getRemaining(), item.getAll()));

        // Picasso loads asynchronously; a rebind of a recycled holder starts a new request for the
        // same ImageView.
        Picasso.get().load(item.getImage()).into(holder.ivThumb);
        // The tint is reapplied on every bind, so every row carries the same overlay.
        holder.ivThumb.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));

        // Grey applies only when access is missing and the lesson is restricted. Every other case
        // sets dark grey explicitly, which a recycled row that was grey before needs.
        if (!item.isAccess() && item.isRestricted()) {
            holder.tvName.setTextColor(ContextCompat.getColor(appContext, R.color.inactive_gray));
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_dark_gray));
        }
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_lesson, parent, false);
        return new LessonViewHolder(itemView);
    }

    public class LessonViewHolder extends BaseViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvCountAll)
        TextView tvCountAll;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.learningProgress)
        LearningProgressView learningProgress;

        public LessonViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Lists BadgeModel items as badge images. Each bound row loads its image with Glide and is greyed
 * out and dimmed when the badge level is 0. A tap goes from the holder's ivBadgeOnClick to the
 * listener given at construction, together with the item at the holder's current position.
 */
package pl.milerio.view.profile.achievements;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.BadgeModel;

public class AchievementsAdapter extends BaseListAdapter<BadgeModel, AchievementsAdapter.ViewHolder> {

    /**
     * Called without a null check on every badge tap, so it must be non-null.
     */
    private OnBadgeClickListener listener;

    public AchievementsAdapter(Context context, OnBadgeClickListener listener) {
        super(context);
        this.listener = listener;
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.ivBadge)
        ImageView ivBagde;

        public ViewHolder(View item) {
            super(item);
        }

        @OnClick(R.id.ivBadge)
        public void ivBadgeOnClick() {
            // getAdapterPosition gives the holder's current adapter position, not the one it was
            // bound at, so the item reported matches the list after changes.
            listener.onBadgeClick(getItem(getAdapterPosition()));
        }

    }

    public interface OnBadgeClickListener {
        void onBadgeClick(BadgeModel model);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_badge, parent, false));
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {

        Glide.with(getContext())
                .load(getItem(position).getImage())
                .into(holder.ivBagde);

        // Badges not yet earned are shown greyed out and semi-transparent
        if(getItem(position).getLevel() == 0) {

            // Saturation 0 turns the image greyscale, and alpha 128 of 255 draws it at about half
            // opacity.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter currentFilter = new ColorMatrixColorFilter(matrix);
            holder.ivBagde.setColorFilter(currentFilter);
            holder.ivBagde.setImageAlpha(128);

        } else {
            // Reset explicitly because holders are recycled: without it, an earned badge bound
            // into a row that last showed a level-0 badge would stay grey and dimmed.
            holder.ivBagde.setColorFilter(null);
            holder.ivBagde.setImageAlpha(255);
        }
    }
}

/*
 * Shows image search results as list cells. The base list adapter supplies items by position,
 * bindItem hands each item to its view holder, and the holder loads the item's image URL into its
 * ImageView with Picasso and tints it with an overlay color.
 */
package pl.milerio.view.flashcards.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.ImageModel;

class ImagesAdapter extends BaseListAdapter<ImageModel, ImagesAdapter.ImageVH> {

    ImagesAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ImageVH holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public ImageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageVH(inflate(R.layout.image_item, parent));
    }

    static class ImageVH extends BaseViewHolder {

        @BindView(R.id.ivImage)
        ImageView ivImage;

        ImageVH(View itemView) {
            super(itemView);
        }

        void bind(ImageModel image) {
            Picasso.get()
                    .load(image.getImage())
                    .into(ivImage);
            // The color filter is set again on every bind, so a recycled holder keeps the overlay
            // whichever image it now shows.
            ivImage.setColorFilter(ContextCompat.getColor(getItemView().getContext(),
                    R.color.image_overlay));
        }
    }
}

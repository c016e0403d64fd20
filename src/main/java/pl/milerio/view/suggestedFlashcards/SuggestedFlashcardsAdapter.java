/*
 * Shows suggested flashcards as cards with an image, the question and the first answer, and
 * reports a tap to a listener. A single clicked flag is shared by every row. The first tap sets
 * it, forwards the item to the listener and rebinds all rows, so each row shows its shimmer
 * instead of its content and further taps are ignored. The flag stays set until setClicked(false)
 * is called and the rows are bound again.
 */
package pl.milerio.view.suggestedFlashcards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.helpers.Analytics;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;

public class SuggestedFlashcardsAdapter extends BaseListAdapter<FlashcardModel, SuggestedFlashcardsAdapter.FlashcardVH> {

    private final SuggestedFlashcardsListener listener;

    // Once a card was clicked, all items show the shimmer until the state is reset
    private boolean clicked;

    public SuggestedFlashcardsAdapter(Context context, SuggestedFlashcardsListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Taps are ignored while clicked is set, so a card is reported at most once until the lock is
     * cleared. notifyDataSetChanged makes every row rebind into the shimmer state.
     */
    private void onCardClick(final int pos, View v) {
        if (!clicked) {
            clicked = true;
            listener.onFlashcardClick(getItem(pos), pos);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(FlashcardVH vh, int pos) {

        FlashcardModel item = getItem(pos);
        PageModel question = item.getQuestion();
        String imageUrl = question.getImage();
        Context context = vh.getItemView().getContext();
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).into(vh.ivFlashcardImage);
        } else {
            // A recycled holder may still have a load pending from an earlier item, and cancelling
            // it keeps that image from replacing the placeholder.
            Picasso.get().cancelRequest(vh.ivFlashcardImage);
            vh.ivFlashcardImage.setImageResource(R.drawable.no_photo);
        }
        vh.ivFlashcardImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));

        vh.tvFlashcardQuestion.setText(question.getText());
        // Only the first answer is shown, so each item needs at least one answer or get(0) throws.
        PageModel answer = item.getAnswers().get(0);
        vh.tvFlashcardAnswer.setText(answer.getText());
        vh.cardView.setOnClickListener(v -> onCardClick(pos, v));

        if (clicked) {
            vh.shimmerFrameLayout.startShimmer();
            vh.llFlashcard.setVisibility(View.GONE);
            vh.shimmerFrameLayout.setVisibility(View.VISIBLE);
        } else {
            vh.shimmerFrameLayout.setVisibility(View.GONE);
            vh.llFlashcard.setVisibility(View.VISIBLE);
        }

        // This fires on every bind, including the rebinds after a tap, not once per list.
        Analytics.trackEvent(Analytics.Category.FLASHCARDS_LIST,
                Analytics.Action2.SHOW,
                "Show suggested",
                "flashcards_list_show_show_suggested",
                null);
    }

    @Override
    public void onBindViewHolder(FlashcardVH vh, int position) {
        vh.itemView.setTag(position);
        bindItem(vh, position);
    }

    @Override
    public FlashcardVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlashcardVH(inflate(R.layout.suggested_flashcard_list_item, parent));
    }

    public class FlashcardVH extends BaseViewHolder {
        @BindView(R.id.llFlashcard)
        LinearLayout llFlashcard;
        @BindView(R.id.shimmerFrameLayout)
        ShimmerFrameLayout shimmerFrameLayout;
        @BindView(R.id.ivFlashcardImage)
        ImageView ivFlashcardImage;
        @BindView(R.id.tvFlashcardQuestion)
        TextView tvFlashcardQuestion;
        @BindView(R.id.tvFlashcardAnswer)
        TextView tvFlashcardAnswer;
        @BindView(R.id.cardView)
        CardView cardView;

        FlashcardVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * This only changes the flag. The caller must rebind the rows for the change to show, as the
     * fragment does with notifyDataSetChanged.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}

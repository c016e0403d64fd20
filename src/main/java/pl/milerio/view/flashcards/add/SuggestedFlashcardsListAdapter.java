/*
 * Lists suggested flashcards, one row each with the question image, question text and first
 * answer. BaseListAdapter holds the items and calls bindItem for each position. Each holder keeps
 * the flashcard it last bound, so a plus-button tap hands that card to the listener, which the
 * fragment implements to fill its form.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;

class SuggestedFlashcardsListAdapter extends BaseListAdapter<FlashcardModel, SuggestedFlashcardsListAdapter.FlashcardViewHolder> {

	/**
	 * Passed unchanged into every holder this adapter creates.
	 */
	private SuggestedFlashcardListener listener;

	SuggestedFlashcardsListAdapter(Context context, SuggestedFlashcardListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void bindItem(FlashcardViewHolder holderTrackList, int position) {
		FlashcardModel item = getItem(position);
		holderTrackList.bind(item);
	}

	@Override
	public FlashcardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflate(R.layout.suggested_flashcard_item, parent);
		return new FlashcardViewHolder(listener, view);
	}

	static class FlashcardViewHolder extends BaseViewHolder {

		@BindView(R.id.ivFlashcardImage)
		ImageView ivFlashcardImage;
		@BindView(R.id.tvFlashcardQuestion)
		TextView tvFlashcardQuestion;
		@BindView(R.id.tvFlashcardAnswer)
		TextView tvFlashcardAnswer;

		private SuggestedFlashcardListener listener;
		private FlashcardModel flashcard;

		FlashcardViewHolder(final SuggestedFlashcardListener listener, View view) {
			super(view);
			this.listener = listener;
		}

		/**
		 * Reads answers.get(0), so each item needs at least one answer. With no image, the pending
		 * load is cancelled before clearing, so a recycled row cannot later show its previous
		 * item's image. The overlay tint is set in both cases.
		 */
		void bind(FlashcardModel flash) {
			flashcard = flash;
			PageModel question = flashcard.getQuestion();
			String image = question.getImage();

			Context context = this.getItemView().getContext();
			if (!TextUtils.isEmpty(image)) {
				Picasso.get().load(image).into(ivFlashcardImage);
			} else {
				Picasso.get().cancelRequest(ivFlashcardImage);
				ivFlashcardImage.setImageResource(0);
			}
			ivFlashcardImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));

			tvFlashcardQuestion.setText(question.getText());

			PageModel answerModel = flash.getAnswers().get(0);
			tvFlashcardAnswer.setText(answerModel.getText());
		}

		/**
		 * Reports the flashcard from the latest bind. With a null listener, the tap does nothing.
		 */
		@OnClick
		void onFlashcardImageClicked() {
			if (listener != null) {
				listener.onSuggestedFlashcardClick(flashcard);
			}
		}
	}

	interface SuggestedFlashcardListener {
		void onSuggestedFlashcardClick(FlashcardModel flashard);
	}
}

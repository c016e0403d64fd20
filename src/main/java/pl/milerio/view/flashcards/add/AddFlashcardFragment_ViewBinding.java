/*
 * Binds AddFlashcardFragment's suggestion, toolbar and promo fields and its two flag click
 * handlers from the inflated root view, after the superclass has bound the base fragment's fields.
 * unbind undoes the same steps so the fragment holds none of these views afterwards.
 */
package pl.milerio.view.flashcards.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.ExpandableButton;
import pl.milerio.view.flashcards.BaseFlashcardFragment_ViewBinding;

public class AddFlashcardFragment_ViewBinding extends BaseFlashcardFragment_ViewBinding {
	private AddFlashcardFragment target;

	/**
	 * Kept so unbind can remove the click listeners set on them.
	 */
	private View answerFlagView;
	private View questionFlagView;

	@UiThread
	public AddFlashcardFragment_ViewBinding(
			final AddFlashcardFragment target, View source) {
		super(target, source);

		this.target = target;

		// Each lookup throws if the id is missing or the view has another type. The quoted text
		// only names the field in that error.
		target.ellMoreSuggested = Utils.findRequiredViewAsType(source, R.id.ellMoreSuggested, "field 'ellMoreSuggested'", LinearLayout.class);
		target.btnMoreSuggested = Utils.findRequiredViewAsType(source, R.id.btnMoreSuggested, "field 'btnMoreSuggested'", ExpandableButton.class);
		target.rvSuggestedFlashcards = Utils.findRequiredViewAsType(source, R.id.rvSuggestedFlashcards, "field 'rvSuggestedFlashcards'", RecyclerView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);

		View view;
		view = Utils.findRequiredView(source, R.id.ivAnswerLanguageFlag, "method 'onAnswerFlagClick'");
		answerFlagView = view;
		// A debouncing listener drops a click that arrives while an earlier one is still being
		// handled, so a double tap opens one picker.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAnswerFlagClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.ivQuestionLanguageFlag, "method 'onQuestionFlagClick'");
		questionFlagView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onQuestionFlagClick();
			}
		});
	}

	/**
	 * A second call throws, since target is already null. This class clears its fields and
	 * listeners before super.unbind clears the base ones.
	 */
	@Override
	public void unbind() {
		AddFlashcardFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;

			target.ellMoreSuggested = null;
			target.btnMoreSuggested = null;
			target.rvSuggestedFlashcards = null;
			target.toolbar = null;
			target.tvPromoTitle = null;

			this.answerFlagView.setOnClickListener(null);
			this.answerFlagView = null;
			this.questionFlagView.setOnClickListener(null);
			this.questionFlagView = null;

			super.unbind();
		}
	}
}

/*
 * Binds one suggestion row's image and two text views, and routes the plus button's clicks to
 * onFlashcardImageClicked on the holder. unbind clears these bindings again.
 */
package pl.milerio.view.flashcards.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class SuggestedFlashcardsListAdapter$FlashcardViewHolder_ViewBinding implements Unbinder {
    private SuggestedFlashcardsListAdapter.FlashcardViewHolder target;

    private View plusButtonView;

    @UiThread
    public SuggestedFlashcardsListAdapter$FlashcardViewHolder_ViewBinding(
            final SuggestedFlashcardsListAdapter.FlashcardViewHolder target, View source) {
        this.target = target;

        target.ivFlashcardImage = Utils.findRequiredViewAsType(source, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
        target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
        target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);

        View view;
        // The click source is btnFlashcardPlus. Its debounced listener drops repeat taps that
        // arrive before the first is handled.
        view = Utils.findRequiredView(source, R.id.btnFlashcardPlus, "method 'onFlashcardImageClicked'");
        plusButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFlashcardImageClicked();
            }
        });
    }

    /**
     * Works once per binding: a second call finds target null and throws. There is no parent
     * binding to clear here.
     */
    @Override
    @CallSuper
    public void unbind() {
        SuggestedFlashcardsListAdapter.FlashcardViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.ivFlashcardImage = null;
            target.tvFlashcardQuestion = null;
            target.tvFlashcardAnswer = null;

            this.plusButtonView.setOnClickListener(null);
            this.plusButtonView = null;
        }
    }
}

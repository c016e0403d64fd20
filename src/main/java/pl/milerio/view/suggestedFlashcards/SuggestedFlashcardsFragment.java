/*
 * Hosts the suggested-flashcards list for one lesson and acts both as the presenter's view and as
 * the adapter's click listener. The lesson id arrives through the arguments set in newInstance and
 * is read when the presenter is created. Each non-empty showFlashcards call gets a fresh adapter,
 * and a tap goes to the presenter's saveSuggestion. The presenter answers through the loading,
 * reset and dialog callbacks.
 */
package pl.milerio.view.suggestedFlashcards;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.AppUtils;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.dialogs.NoPremiumDialogFragment;

public class SuggestedFlashcardsFragment extends PresenterFragment<SuggestedFlashcardsPresenter> implements SuggestedFlashcardsView, SuggestedFlashcardsListener {
    public static String ARG_LESSON_ID = "PARAM_LESSON_ID";

    @BindView(R.id.rlBase)
    RelativeLayout rlBase;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvSuggestedFlashcards)
    RecyclerView rvSuggestedFlashcards;

    long lessonId;

    private SuggestedFlashcardsAdapter adapter;

    public static SuggestedFlashcardsFragment newInstance(long lessonId) {
        SuggestedFlashcardsFragment fragment = new SuggestedFlashcardsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_LESSON_ID, lessonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.suggested_flashcards_fragment;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Reserves height for the visible rows at 85 dp each. With the presenter's count of 2 that
        // is 170 dp, converted to pixels.
        rvSuggestedFlashcards.setMinimumHeight((int) AppUtils.dpToPx(getPresenter().getVisibleItemCount() * 85, getContext()));
    }

    @Override
    protected SuggestedFlashcardsPresenter createPresenter() {
        // Requires arguments holding ARG_LESSON_ID, as newInstance sets them. A fragment built any
        // other way has no Bundle here.
        lessonId = getArguments().getLong(ARG_LESSON_ID);
        return new SuggestedFlashcardsPresenter(lessonId, this);
    }

    @Override
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the list's reserved space while the spinner shows.
        rvSuggestedFlashcards.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        rvSuggestedFlashcards.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void resetClickedState(int pos) {
        // Clears the click lock and rebinds, so rows leave the shimmer state and accept clicks
        // again. There is no adapter yet when the first load failed.
        if (adapter == null) {
            return;
        }
        adapter.setClicked(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoPremiumDialog(String message) {
        NoPremiumDialogFragment.newInstance(message).show(getFragmentManager(), "no_premium_dialog");
    }

    @Override
    public void showFlashcards(List<FlashcardModel> flashcards) {
        if (flashcards != null && flashcards.size() > 0) {
            // A new adapter starts with clicked false, so a successful reload also lifts the
            // shimmer lock left by a saved card.
            adapter = new SuggestedFlashcardsAdapter(getContext(), this);
            adapter.setItems(flashcards);
            rvSuggestedFlashcards.setLayoutManager(new LinearLayoutManager(getContext()));
            rvSuggestedFlashcards.setAdapter(adapter);

            if (!rlBase.isShown()) {
                rlBase.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty result hides the whole section rather than showing an empty list.
            rlBase.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFlashcardClick(FlashcardModel flashcard, int pos) {
        getPresenter().saveSuggestion(flashcard, pos);
    }
}

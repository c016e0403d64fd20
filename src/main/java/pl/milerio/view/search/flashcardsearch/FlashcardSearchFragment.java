/*
 * Flashcard search screen that joins the shared search layout to a FlashcardSearchPresenter and a
 * FlashcardSearchAdapter. performSearch hides the info group and asks the presenter to search. The
 * presenter then drives the spinner, tip, no-data text and list through the view callbacks here.
 * clearSearch cancels any running call and restores the idle screen, and tapping a result opens
 * the add-flashcard screen filled from that card.
 */
package pl.milerio.view.search.flashcardsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.search.BaseSearchFragment;

public class FlashcardSearchFragment extends BaseSearchFragment<FlashcardSearchPresenter>
    implements FlashcardSearchView, FlashcardSearchAdapter.FlashcardAddListener {

  private FlashcardSearchAdapter adapter;

  public static FlashcardSearchFragment newInstance() {
    Bundle args = new Bundle();

    FlashcardSearchFragment fragment = new FlashcardSearchFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void setNoDataVisible(boolean visible) {
    tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onAddFlashcard(FlashcardModel model) {
    // The form gets the question text, the first answer's text, both languages and the question
    // image, so the card needs at least one answer.
    Intent intent = new AddFlashcardActivity.IntentBuilder(
        model.getQuestion().getText(),
        model.getAnswers().get(0).getText(),
        model.getQuestion().getMeta().getLang(),
        model.getAnswers().get(0).getMeta().getLang(),
        model.getQuestion().getImage(),
        getActivity()
    );

    startActivity(intent);
  }

  @Override
  public void initViews(View rootView, Bundle savedInstanceState) {
    // The parent call turns off the options menu, and the adapter must exist before the
    // presenter's first onLoaded.
    super.initViews(rootView, savedInstanceState);
    setupRecyclerView();

    // Flashcard count is shown in millions
    PremiumModel userPrefs = MilerioApplication.getInstance().getUserPreferences()
            .getUserPremium();
    // Example: 15,400,000 flashcards gives 15 after integer division, and that number both picks
    // the plural form and fills it in; under a million gives 0.
    tvFlashcardsCount.setText(getResources().getQuantityString(R.plurals.search_15_mln_flashcards,
            userPrefs.getFlashcards() / 1000000, userPrefs.getFlashcards() / 1000000));
  }

  @Override
  public boolean clearSearch() {
    // Restores the idle screen: the info group and tip are shown, the results and no-data
    // message are hidden, and a search still running is cancelled.
    getPresenter().cancelRequest();
    onLoadingChanged(false);
    groupInfo.setVisibility(View.VISIBLE);
    // The adapter is created in initViews, so it may still be null if clearing happens first.
    if (adapter != null) {
      adapter.setItems(new ArrayList<>());
    }
    setSearchTipVisible(true);
    setNoDataVisible(false);
    return false;
  }

  @Override
  public boolean performSearch(String query) {
    groupInfo.setVisibility(View.GONE);
    // The search is logged before it starts, with the query prefixed by Search:.
    Analytics.trackSearch(Analytics.Category.SEARCH, "search_click_search", "Search:" + query);
    getPresenter().search(query);
    hideKeyboard();
    return true;
  }

  @Override
  public void onError(Exception ex) {
    MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(ex, getContext()),
            Toast.LENGTH_SHORT);
  }

  @Override
    protected FlashcardSearchPresenter createPresenter() {
    return new FlashcardSearchPresenter(this);
  }

  protected void setupRecyclerView() {
    rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new FlashcardSearchAdapter(getContext(), this);
    rvLessons.setAdapter(adapter);
  }

  @Override
  public void onLoadingChanged(boolean loading) {
    pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onLoaded(List<FlashcardModel> models) {
    // The presenter sends an empty list at the start of each search, which clears the old rows
    // before the new ones arrive.
    adapter.setItems(models);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void setSearchTipVisible(boolean visible) {
    // The tip and the count always show or hide together.
    tvSearchFlashcardTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    tvFlashcardsCount.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}

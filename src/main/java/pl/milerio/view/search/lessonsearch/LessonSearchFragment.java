/*
 * Shows the lesson search screen and sends the typed query to LessonSearchPresenter. The presenter
 * calls back through LessonSearchView to toggle the progress bar, the no-data text and the count
 * tip, and to fill LessonsSearchAdapter. Taps in the list come back through LessonActionListener
 * to open a lesson, the author's profile or the folder dialog. The adapter is created in
 * setupRecyclerView during initViews, so onLoaded and clearSearch depend on initViews having run
 * first.
 */
package pl.milerio.view.search.lessonsearch;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.dialogs.assignLesson.AssignLessonToFolderDialogFragment;
import pl.milerio.dialogs.selectfolder.FolderSelectDialogFragment;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.user.UserDetailsActivity;

public class LessonSearchFragment extends BaseSearchFragment<LessonSearchPresenter> implements LessonSearchView,
        MenuItemCompat.OnActionExpandListener, LessonsSearchAdapter.LessonActionListener {

    private LessonsSearchAdapter adapter;

    public static LessonSearchFragment newInstance() {
        return new LessonSearchFragment();
    }

    @Override
    public void onLessonClicked(LessonModel lesson) {
        getPresenter().openLesson(lesson);
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddToFolderClicked(LessonModel lesson) {
        // Opens the folder assignment dialog for the tapped lesson's id; the dialog is tagged with
        // FolderSelectDialogFragment's simple name, not its own class name.
        AssignLessonToFolderDialogFragment.newInstance(lesson.getId()).show(getFragmentManager(),
                FolderSelectDialogFragment.class.getSimpleName());
    }

    @Override
    public void openLesson(LessonModel lessonModel) {

        startActivity(new LessonTabActivity.LessonTabIntent(lessonModel.getId(), lessonModel.getShortName(), null,
                false, false, getActivity()));
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // The list and its adapter are set up before anything below or any presenter callback can
        // call setItems on it.
        setupRecyclerView();
        PremiumModel packages = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        // Integer division truncates; for example 75000000 gives 2, and that value both picks the
        // plural form and fills its format argument, while anything under 30000000 gives 0.
        tvFlashcardsCount.setText(getResources().getQuantityString(R.plurals.search_lessons_count, packages.getFlashcards() / 30000000,
                packages.getFlashcards() / 30000000));
        // The separate flashcard tip stays hidden; setSearchTipVisible toggles tvFlashcardsCount
        // instead.
        tvSearchFlashcardTip.setVisibility(View.GONE);
        ivParrot.setImageResource(R.drawable.ic_parrot_search_lesson);
    }

    @Override
    public boolean clearSearch() {
        groupInfo.setVisibility(View.VISIBLE);
        // Restores the idle screen: the info group and tip are shown, the list is emptied, the
        // no-data text is hidden and a search still running is cancelled.
        getPresenter().cancelSearch();
        onLoadingChanged(false);
        adapter.setItems(new ArrayList<>());
        setSearchTipVisible(true);
        setNoDataVisible(false);

        return false;
    }

    @Override
    public boolean performSearch(String query) {
        groupInfo.setVisibility(View.GONE);
        // Logs the search event with the raw query appended to the label before the request
        // starts.
        Analytics.trackSearch(Analytics.Category.SEARCH, "search_click_search", "Search:" + query);
        // The presenter cancels any earlier request before starting this one, so only the latest
        // query is in flight.
        getPresenter().search(query);
        hideKeyboard();
        return true;
    }

    @Override
    public void onError(Exception ex) {
        // Shows a toast with the default message for this exception; the last argument is passed
        // as 0.
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(ex, getContext()), 0);
    }

    @Override
    protected LessonSearchPresenter createPresenter() {
        return new LessonSearchPresenter(this);
    }

    protected void setupRecyclerView() {
        rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing true enables author taps, so rows show the author in the accent color and
        // forward onAuthorClicked.
        adapter = new LessonsSearchAdapter(getContext(), this,true);
        rvLessons.setAdapter(adapter);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Collapsing the search action closes the whole screen; returning false tells the menu not
        // to collapse the item itself.
        getActivity().finish();
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onLoaded(List<LessonModel> items) {
        adapter.setItems(items);
    }

    @Override
    public void onAuthorClicked(int authorId) {
        startActivity(new UserDetailsActivity.IntentBuilder(getActivity(), authorId));
    }

    @Override
    public void setSearchTipVisible(boolean visible) {
        // The "search tip" shown or hidden here is the flashcard count text set up in initViews.
        tvFlashcardsCount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

/*
 * Users tab of the search pager. It reuses the widgets of BaseSearchFragment, replaces the
 * flashcard tip and count with user-specific text and an image, and shows results in a vertical
 * list. Searches go through UserSearchPresenter, which calls back into the view methods here to
 * toggle the spinner, the no-data text, the tip and the list. Tapping a row opens that user's
 * details screen. clearSearch returns the tab to its idle state when the query is emptied.
 */
package pl.milerio.view.search.usersearch;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.UserModel;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.user.UserDetailsActivity;

public class UserSearchFragment extends BaseSearchFragment<UserSearchPresenter> implements UserSearchView, BaseListAdapter.OnItemClickListener<UserModel>, MenuItemCompat.OnActionExpandListener {

    private UserSearchAdapter adapter;

    public static UserSearchFragment newInstance() {
        Bundle args = new Bundle();

        UserSearchFragment fragment = new UserSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected UserSearchPresenter createPresenter() {
        return new UserSearchPresenter(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setupRecyclerView();
        tvSearchFlashcardTip.setVisibility(View.GONE);
        // The user count reuses tvFlashcardsCount. The same fixed number both selects the plural
        // form and fills its placeholder.
        tvFlashcardsCount.setText(getResources().getQuantityString(R.plurals.search_users_count, 800000, 800000));
        ivParrot.setImageResource(R.drawable.ic_parrot_search_authors);
        // Shifts the image up by 28 dp, converted to pixels for the current screen density.
        ivParrot.setTranslationY(AppUtils.dpToPx(-28f, getContext()));
    }

    protected void setupRecyclerView() {
        rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserSearchAdapter(getContext());
        rvLessons.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public boolean performSearch(String query) {
        // Hides the intro group while results are shown; clearSearch makes it visible again.
        groupInfo.setVisibility(View.GONE);
        getPresenter().search(query);
        hideKeyboard();
        // Always reports the search as handled.
        return true;
    }

    @Override
    public boolean clearSearch() {
        // Returns the tab to its empty state: intro and tip visible, no rows, no "no data" text,
        // and no search still running to fill it.
        getPresenter().cancelSearch();
        onLoadingChanged(false);
        groupInfo.setVisibility(View.VISIBLE);
        adapter.setItems(new ArrayList<>());
        setSearchTipVisible(true);
        setNoDataVisible(false);
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Collapsing the action item closes the whole host activity.
        getActivity().finish();
        return false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(UserModel item, View view, int position) {
        startActivity(new UserDetailsActivity.IntentBuilder(getActivity(), item.getId()));
    }

    @Override
    public void onLoaded(List<UserModel> content) {
        // notifyDataSetChanged makes the list redraw with the new items.
        adapter.setItems(content);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        MessageHelper.showActivityToast(getActivity(),
                ErrorMessages.getDefaultErrorMessage(e, getContext()),
                Toast.LENGTH_SHORT);
    }


    @Override
    public void setSearchTipVisible(boolean visible) {
        // On this tab the search tip is the user count line, because tvSearchFlashcardTip stays
        // hidden.
        tvFlashcardsCount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

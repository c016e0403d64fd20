/*
 * Hosts the search screen: a search field with server suggestions above a three-tab pager, where
 * each page runs its own search. Typing reaches onQueryChanged, which cancels the previous
 * suggestion request and starts a new one; the reply fills the dropdown unless the user tab is
 * showing. A real search can start from the keyboard search action, a suggestion click or a voice
 * result, and performSearch hands the same query to every page fragment. searchCall holds the
 * single pending suggestion request, which is cancelled on restart and when the view is destroyed.
 */
package pl.milerio.view.search.searchtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.MainTab;
import app.helpers.MessageHelper;
import app.helpers.SpeechIntents;

import retrofit2.Call;

import pl.milerio.base.BaseFragment;
import pl.milerio.base.MilerioApplication;
import pl.milerio.component.DelayEditText;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.SearchService;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActivityListener;
import pl.milerio.view.main.MainTabListener;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.search.SuggestionAdapter;

public class SearchTabsFragment extends BaseFragment implements MainActivityListener {

    /**
     * Latest suggestion request, kept so that a newer query or the view teardown can cancel it
     * before its reply arrives.
     */
    private Call<List<String>> searchCall;
    /**
     * Holds the suggestion list shown under the search field; onQueryChanged and onResultsLoaded
     * both update it.
     */
    private SuggestionAdapter presenter;
    private SearchTabsPagerAdapter pagerAdapter;

    @BindView(R.id.etSearch)
    DelayEditText etSearch;
    @BindView(R.id.tlSearch)
    TabLayout tlSearch;
    @BindView(R.id.vpSearch)
    ViewPager vpSearch;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_tabs;
    }

    @Override
    public void refreshToolbar() {
        if (toolbar != null) {
            // The host must be MainActivity, because the cast below throws ClassCastException for
            // any other activity.
            toolbar.setTitle(R.string.search);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            // Force to update options menu
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, toolbar);

        pagerAdapter = new SearchTabsPagerAdapter(getChildFragmentManager());
        vpSearch.setAdapter(pagerAdapter);

        tlSearch.setupWithViewPager(vpSearch);

        presenter = new SuggestionAdapter(getActivity());
        etSearch.setAdapter(presenter);
        etSearch.setTextChangedListener(this::onQueryChanged);

        setupListeners();

        // The pager has three pages, so a limit of 3 keeps every page alive and the page fragments
        // exist when queries are sent to them.
        vpSearch.setOffscreenPageLimit(3);
    }

    /**
     * Replaces searchCall with a new suggestion request for query. onSuccess passes the list to
     * onResultsLoaded. Errors and cancellations do nothing, so the current suggestions stay as
     * they are.
     */
    private void startSearch(String query) {
        searchCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<List<String>, SearchService>() {
            @Override
            public Call<List<String>> createCall(SearchService api) {
                return api.suggestSearch(query);
            }

            @Override
            public void onSuccess(List<String> result) {
                onResultsLoaded(result);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCanceled() {
            }

        }, SearchService.class);
    }

    private void cancelSearch() {
        if (searchCall != null) {
            searchCall.cancel();
        }
    }

    public void showError(Exception e) {
        MessageHelper.showActivityToast(getActivity(),
                ErrorMessages.getDefaultErrorMessage(e, getContext()),
                Toast.LENGTH_SHORT);
    }

    /**
     * The older request is cancelled before the new one is sent, so only one suggestion request is
     * tracked at a time.
     */
    void restartSearch(String query) {
        cancelSearch();
        startSearch(query);
    }

    /**
     * On the user tab the dropdown is emptied instead of showing the results. The null check skips
     * replies that arrive while vpSearch is not bound.
     */
    public void onResultsLoaded(List<String> results) {
        if (vpSearch != null) {
            if (vpSearch.getCurrentItem() == SearchTabsPagerAdapter.USER_SEARCH_PAGE) presenter.setSuggestions(new ArrayList<>());
            else presenter.setSuggestionsWithQuery(results, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the SEARCH tab's menu id to the host. Hosts that do not implement
        // MainTabListener are skipped.
        if (getActivity() instanceof MainTabListener) {
            ((MainTabListener) getActivity()).onTabSelected(MainTab.SEARCH.getMenuId());
        }
    }

    private void onQueryChanged(String query) {
        // When the field is emptied, every added page is reset through clearSearch.
        // instantiateItem returns the fragment the pager already holds for position i, or builds
        // one through getItem.
        if (TextUtils.isEmpty(query) && pagerAdapter != null && vpSearch != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(vpSearch, i);
                if (fragment instanceof BaseSearchFragment && fragment.isAdded()) {
                    ((BaseSearchFragment) fragment).clearSearch();
                }
            }
        }
        // The suggestion request is restarted even for an empty query.
        presenter.setQuery(query);
        restartSearch(query);
    }

    private void onSuggestionClick(AdapterView parent, View view, int position, long id) {
        performSearch(presenter.getSuggestion(position));
    }

    /**
     * Only the IME search action is consumed and returns true, even when the field is empty and no
     * search runs. Other actions return false, so default handling continues.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            etSearch.clearFocus();
            hideKeyboard();
            if (!TextUtils.isEmpty(etSearch.getText())) {
                performSearch(etSearch.getText().toString());
            }
            return true;
        }
        return false;
    }

    public static SearchTabsFragment newInstance() {
        Bundle args = new Bundle();

        SearchTabsFragment fragment = new SearchTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every page receives the query, whichever tab is visible, so switching tabs shows results for
     * the same query.
     */
    private void performSearch(String query) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(vpSearch, i);
            if (fragment instanceof BaseSearchFragment) {
                ((BaseSearchFragment) fragment).performSearch(query);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending suggestion request so that its reply is not delivered after the views
        // are gone.
        cancelSearch();
    }


    private void setupListeners() {
        etSearch.setOnItemClickListener((parent, view, position, id) -> {
            onSuggestionClick(parent, view, position, id);
        });

        etSearch.setOnEditorActionListener((view, actionId, event) -> {
            return onEditorAction(view, actionId, event);
        });
    }

    @OnClick(R.id.ibSpeach)
    public void ibSpeachClick() {
        startVoiceSearch();
    }

    /**
     * Request code 1234 must match the check in onActivityResult. A device without a speech
     * recognizer raises ActivityNotFoundException, which is shown as a toast.
     */
    private void startVoiceSearch() {
        try {
            startActivityForResult(SpeechIntents.createRecognizeIntent(Locale.getDefault().getLanguage()), 1234);
        } catch (ActivityNotFoundException e) {
            showError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request 1234 is handled. The first match is written into the
        // field with the cursor at its end, focus is dropped, and the search runs on every page.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!textMatchList.isEmpty()) {
                String searchQuery = textMatchList.get(0);
                etSearch.setText(searchQuery);
                etSearch.setSelection(searchQuery.length());
                etSearch.clearFocus();
                performSearch(searchQuery);
            }
        }
    }
}

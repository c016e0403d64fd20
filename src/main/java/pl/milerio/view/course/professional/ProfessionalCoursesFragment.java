/*
 * Screen listing professional courses, grouped by language headers. initViews builds the adapter,
 * registers for language-change events and asks the presenter to load languages. The presenter
 * answers with showCourses or showError, and both stop the refresh spinner. Item clicks open a
 * course, toggle a header group and then scroll it to the top, or open a purchase or premium
 * screen. Search text, pull-to-refresh and LanguagesChangedEvent feed back into the adapter or the
 * presenter.
 */
package pl.milerio.view.course.professional;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.AppUtils;
import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.RemoteConfig;
import app.helpers.events.LanguagesChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.professional.items.CourseItem;
import pl.milerio.view.course.professional.items.LabelItem;
import pl.milerio.view.course.professional.items.LanguageHeaderItem;
import pl.milerio.view.course.professional.items.ListItem;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActivityListener;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.premium.ProfessionalFlashcardsActivity;
import pl.milerio.view.purchase.PurchaseActivity;

public class ProfessionalCoursesFragment extends PresenterFragment<ProfessionalCoursesPresenter>
        implements ProfessionalCoursesView, BaseListAdapter.OnItemClickListener<ListItem>,
        SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, MainActivityListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvMegapacks)
    RecyclerView rvMegapacks;
    @BindView(R.id.clError)
    ConstraintLayout clError;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.btnTryAgain)
    Button btnTryAgain;

    protected SearchView searchView;
    private MenuItem searchMenuItem;

    private ProfessionalCoursesAdapter adapter;

    /**
     * Running sum of vertical scroll deltas. Scrolling down 30 px and then up 10 px leaves it at
     * 20.
     */
    private int scrollOffset;
    private ScrollOffsetListener scrollListener;

    //region ScrollToItem

    private void scrollToItemAfterToggle(int position) {

        // The cast holds because initViews installs a LinearLayoutManager before any click can
        // arrive.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMegapacks.getLayoutManager();

        // Offset 0 puts the toggled row's top edge at the top of the list.
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    private void scrollToItemAfterSelect(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMegapacks.getLayoutManager();

        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    //endregion

    public static Fragment newInstance() {
        Fragment fragment = new ProfessionalCoursesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_megapacks;
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    private void setupToolbar() {
        if (toolbar != null) {
            // setupToolbar is reached through refreshToolbar and assumes the host is MainActivity;
            // any other host fails this cast when the toolbar exists.
            MainActivity activity = ((MainActivity) getActivity());
            activity.setSupportActionBar(toolbar);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showCourses(List<String> expandedLanguages, List<ListItem> items) {
        clError.setVisibility(View.GONE);

        adapter.setExpandedLanguages(expandedLanguages);
        adapter.setItems(items);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshToolbar() {
        setupToolbar();
    }

    @Override
    public void initViews(View view, Bundle savedBundle) {

        AppUtils.attachInsetsListener(view, toolbar);

        setHasOptionsMenu(true);

        // The guard prevents a second register call when initViews runs again, because EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        toolbar.setTitle(R.string.nav_professional_flashcards);

        swipeRefreshLayout.setOnRefreshListener(this);

        rvMegapacks.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProfessionalCoursesAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvMegapacks.setAdapter(adapter);

        // Under ProfessionalFlashcardsActivity the toolbar is installed here. Under MainActivity,
        // setupToolbar does it through refreshToolbar.
        if (getActivity() != null && getActivity() instanceof ProfessionalFlashcardsActivity) {
            ((ProfessionalFlashcardsActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().invalidateOptionsMenu();
        }

        // The view is attached before loading so the presenter's showCourses or showError callback
        // has a target. The first load passes false, while refresh and language events pass true.
        getPresenter().setView(this);
        getPresenter().loadLanguages(false);

        // The listener adds up dy and reports the running total, not the single step, to
        // scrollListener when one is set.
        rvMegapacks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollListener != null) {
                    scrollListener.onScrolledBy(scrollOffset);
                }
            }
        });
    }

    @Override
    public void showError(Exception error) {
        clError.setVisibility(View.VISIBLE);
        tvError.setText(ErrorMessages.getDefaultErrorMessage(error, getContext()));
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected ProfessionalCoursesPresenter createPresenter() {
        return new ProfessionalCoursesPresenter(this);
    }

    /**
     * Retries with the same false flag as the first load.
     */
    @OnClick
    public void btnTryAgainOnClick(View view) {
        getPresenter().loadLanguages(false);
    }

    @Override
    public void onItemClick(ListItem itemType, View view, int position) {

        // The view type decides which concrete item class the cast in each case below expects.
        switch (itemType.getViewType()) {
            case ListItem.TYPE_COURSE: // Course
                startActivity(new ProfessionalCourseDetailActivity
                        .IntentBuilder(getContext(), ((CourseItem) itemType).getCourse().getId()));
                break;
            case ListItem.TYPE_LANGUAGE_HEADER: // Header
                LanguageHeaderItem langhi = (LanguageHeaderItem) itemType;
                // The scroll runs as the notifier after the adapter refreshes, so it targets the
                // list as rebuilt by the toggle.
                adapter.toggleLanguage(langhi.getLanguage(), () -> scrollToItemAfterToggle(position));
                break;
            case 2: // More header
                LabelItem morehi = (LabelItem) itemType;
                adapter.toggleMoreGroup(morehi.getLabel(), () -> scrollToItemAfterSelect(position));
                break;
            case 5: // Promo
            case 6: // Promo discount
                // A remote config flag decides whether a promo banner opens checkout directly or
                // goes to the premium screen first.
                if (RemoteConfig.getInstance().getPremiumBannerOpenCheckout()) {
                    startActivity(new PurchaseActivity.PurchaseIntent(null, null, false, Analytics.Category.PREMIUM, getContext()));
                } else {
                    startActivity(new PremiumActivity.PremiumIntent(getContext()));
                }
                break;
        }
    }

    @Override
    public void selectCourse(int position) {
    }


    /**
     * The null check lets search text arrive before initViews has created the adapter without
     * crashing.
     */
    public void filterCourses(String query) {
        if (adapter != null) {
            adapter.setSearchQuery(query);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onDestroyView() {
        // Scroll listeners are cleared before the views are torn down, so the anonymous listener
        // does not outlive the RecyclerView. Unregistering afterwards stops events from reaching a
        // fragment without views.
        if (rvMegapacks != null) {
            rvMegapacks.clearOnScrollListeners();
        }
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguagesChangedEvent event) {
        getPresenter().loadLanguages(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        searchMenuItem = menu.findItem(R.id.action_search);

        // Runs on every menu preparation, so the search view is collapsed again and its listeners
        // are reattached each time.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the SearchView's own submit handling in place after the search is
        // logged.
        Analytics.trackSearch(Analytics.Category.SEARCH_PRO, "search_pro_click_search", "Search:" + query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Each keystroke filters the list live.
        filterCourses(newText);
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return false;
    }

    @Override
    public void onRefresh() {
        // Reloads with true; showCourses or showError then turns the spinner off.
        getPresenter().loadLanguages(true);
    }

    /**
     * Receives the accumulated scroll offset, not the per-event delta.
     */
    public interface ScrollOffsetListener {
        void onScrolledBy(int offset);
    }
}

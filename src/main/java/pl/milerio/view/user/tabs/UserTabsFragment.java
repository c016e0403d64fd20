/*
 * Shows a user's profile as a tabbed pager with a toolbar and a progress bar. The user id travels
 * in the arguments to the presenter, which starts the load. onLoadingChanged swaps the progress
 * bar and the pager. onLoaded attaches a fresh adapter and then hands the details to each page
 * that implements the details listener.
 */
package pl.milerio.view.user.tabs;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.UserDetailModel;
import pl.milerio.view.user.UserDetailsListener;

public class UserTabsFragment extends PresenterFragment<UserTabsPresenter> implements UserTabsView {

    @BindView(R.id.tlUser)
    TabLayout tlUser;

    @BindView(R.id.vpUser)
    ViewPager vpUser;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private UserTabsAdapter pagerAdapter;

    /**
     * This key must match the one read in createPresenter.
     */
    public static UserTabsFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("USER_ID", userId);

        UserTabsFragment fragment = new UserTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_tabs;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        // Makes this fragment's toolbar the activity's action bar with an up arrow, which requires
        // the host to be a BaseActivity.
        AppUtils.attachInsetsListener(v, toolbar);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected UserTabsPresenter createPresenter() {
        // Reads the id stored by newInstance and fails if the arguments were never set.
        return new UserTabsPresenter(this, getArguments().getInt("USER_ID"));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // The pager uses INVISIBLE rather than GONE while loading, so it keeps its layout space.
        vpUser.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onError(Exception exception) {
        // UserTabsPresenter reports a failed load only through onLoadingChanged.
    }

    @Override
    public void onLoaded(UserDetailModel userDetailModel) {
        // Each load builds a new adapter, so its fragment cache starts empty.
        pagerAdapter = new UserTabsAdapter(getChildFragmentManager());
        vpUser.setAdapter(pagerAdapter);
        tlUser.setupWithViewPager(vpUser);

        // instantiateItem returns the page the pager already holds, including one restored after
        // recreation. Posted to the pager, which adds its pages only once it is attached: details
        // that arrive before the first layout would otherwise reach pages without views.
        vpUser.post(() -> {
            // startUpdate and finishUpdate bracket the instantiateItem calls as the pager adapter
            // protocol requires, and finishUpdate commits any pending fragment transaction.
            pagerAdapter.startUpdate(vpUser);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Object page = pagerAdapter.instantiateItem(vpUser, i);
                // Pages that do not implement the listener are skipped.
                if (page instanceof UserDetailsListener) {
                    ((UserDetailsListener) page).showUserDetails(userDetailModel);
                }
            }
            pagerAdapter.finishUpdate(vpUser);
        });
    }
}

/*
 * Shows a course as a toolbar above two swipeable tabs, learning and lessons, backed by
 * CoursePagerAdapter. The folder arrives in the arguments; CourseTabPresenter reloads it by id and
 * calls showFolder, which forwards the fresh folder to the learning page and puts the set count
 * into the lessons tab title. As CourseHost it gives child pages the presenter's folder and a
 * one-time auto-start flag.
 */
package pl.milerio.view.course;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

import app.helpers.AppUtils;
import app.helpers.Analytics;

import org.parceler.Parcels;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.lesson.list.LessonsListFragment;

public class CourseTabFragment extends PresenterFragment<CourseTabPresenter> implements CourseTabView, CourseHost {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tlCourse) TabLayout tlCourse;
    @BindView(R.id.vpCourse) ViewPager vpCourse;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_tab;
    }

    private CoursePagerAdapter pagerAdapter;
    private boolean autoStartLearning;

    /**
     * The argument keys must match the ones read in initViews and createPresenter.
     */
    public static CourseTabFragment newInstance(FolderModel folderModel, boolean autoStart) {
        CourseTabFragment fragment = new CourseTabFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("PARAM_COURSE", Parcels.wrap(folderModel));
        args.putBoolean("PARAM_AUTO_START_LEARNING", autoStart);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FolderModel getFolder() {
        // Returns null until the presenter's folder request has succeeded, since only that
        // response sets it.
        return getPresenter().getFolder();
    }

    // Reports the auto start request only once.
    @Override
    public boolean consumeAutoStart() {
        if (autoStartLearning) {
            autoStartLearning = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedState) {
        AppUtils.attachInsetsListener(rootView, toolbar);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).setHomeUpEnabled(true);
        FolderModel folder = Parcels.unwrap(getArguments().getParcelable("PARAM_COURSE"));
        // Re-read on each initViews, so a recreated view can report auto start once more.
        autoStartLearning = getArguments().getBoolean("PARAM_AUTO_START_LEARNING", false);
        pagerAdapter = new CoursePagerAdapter(folder, getChildFragmentManager(), getContext());
        vpCourse.setAdapter(pagerAdapter);
        // With two pages and a limit of 2, both page fragments stay created once built while
        // switching tabs.
        vpCourse.setOffscreenPageLimit(2);
        vpCourse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the learning tab and 1 the lessons tab, matching
                // CoursePagerAdapter.getItem.
                if (position == 0) {
                    Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Hide Lessons", "course_click_hide_lessons", null);
                } else if (position == 1) {
                    LessonsListFragment fragment = pagerAdapter.getLessonsFragment();
                    // The lessons fragment may not exist yet, in which case nothing is loaded
                    // here.
                    if (fragment != null) {
                        fragment.loadIfEmpty();
                    }
                    Analytics.trackEvent(Analytics.Category.COURSE, Analytics.Action2.CLICK, "Show Lessons", "course_click_show_lessons", null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter, so the tabs take their titles from getPageTitle.
        tlCourse.setupWithViewPager(vpCourse);
    }

    @Override
    protected CourseTabPresenter createPresenter() {
        FolderModel folder = Parcels.unwrap(getArguments().getParcelable("PARAM_COURSE"));
        // Requires a non-null argument folder; only its id is passed to the presenter.
        return new CourseTabPresenter(folder.getId(), this);
    }

    public void setTabTitle(int pageIdx, String title) {
        TabLayout.Tab tab = tlCourse.getTabAt(pageIdx);
        // getTabAt returns null for an index outside the tabs, and that case is ignored.
        if (tab != null) {
            tab.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away so the anonymous listener no longer holds this
        // fragment.
        vpCourse.clearOnPageChangeListeners();
        super.onDestroyView();
    }

    @Override
    public void showFolder(FolderModel folderModel) {
        CourseFragment courseFragment = pagerAdapter.getCourseFragment();
        if (courseFragment != null) {
            courseFragment.showFolder(folderModel);
        }

        final String tabTitle;
        // A count of 0 shows the plain lessons title; for 3 sets the plural form is chosen by
        // quantity 3 and formatted with 3.
        if (folderModel.getSetCount() == 0) {
            tabTitle = getString(R.string.course_tab_lessons);
        } else {
            tabTitle = getResources().getQuantityString(R.plurals.course_tab_lessons_count,
                    folderModel.getSetCount(),
                    folderModel.getSetCount());
        }
        // Index 1 is the lessons tab.
        setTabTitle(1, tabTitle);
    }

}

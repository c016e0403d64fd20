/*
 * Hosts the lesson screen, made of a toolbar, a tab layout and a ViewPager with a details page and
 * a flashcards page, and driven by LessonTabPresenter through the LessonTabView methods. Launch
 * parameters travel in the argument Bundle set by newInstance, and the presenter is built from the
 * lesson id stored there. The first showLesson call builds the pager adapter and wires the tabs
 * and listeners. Later calls push the refreshed lesson into whichever page fragments currently
 * exist. The fragment also shows the lesson naming dialog and finishes the activity once naming is
 * done.
 */
package pl.milerio.view.lesson.details;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.list.FlashcardsListFragment;
import pl.milerio.view.lesson.details.naminglesson.NamingLessonDialogFragment;

public class LessonTabFragment extends PresenterFragment<LessonTabPresenter>implements LessonTabView, NamingLessonDialogFragment.Listener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tlLesson)
    TabLayout tlLesson;
    @BindView(R.id.vpLesson)
    ViewPager vpLesson;
    @BindView(R.id.tvLessonDetailsNotFound)
    TextView tvLessonDetailsNotFound;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    /**
     * Null until the first showLesson. That null check separates first-time setup from refreshes,
     * and showLoading uses it to decide whether the spinner still applies.
     */
    private LessonPagerAdapter pagerAdapter;

    /**
     * The keys written here are read back in createPresenter, showLesson and initViews, so a
     * rename must change all of them.
     */
    public static LessonTabFragment newInstance(int lessonId, String courseName, boolean isFlashcardBundleEnabled, boolean isNameLessonTarget) {
        Bundle args = new Bundle();
        args.putInt("PARAM_LESSON_ID", lessonId);
        args.putString("PARAM_COURSE_NAME", courseName);
        args.putBoolean("PARAM_SET_FLASHCARD_TAB", isFlashcardBundleEnabled);
        args.putBoolean("PARAM_SET_CLOSE_BUTTON", isNameLessonTarget);

        LessonTabFragment fragment = new LessonTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getTabAt returns null when no tab exists at that index, for example before
     * setupWithViewPager has run, and then the title change is skipped.
     */
    private void setTabTitle(int position, String title) {
        TabLayout.Tab tabAt = tlLesson.getTabAt(position);
        if (tabAt != null) {
            tabAt.setText(title);
        }
    }

    // MVP

    @Override
    public void showLesson(LessonModel lesson) {

        if (pagerAdapter == null) {
            String courseName = getArguments().getString("PARAM_COURSE_NAME");
            boolean  isFlashcardBundleEnabled=getArguments().getBoolean("PARAM_SET_FLASHCARD_TAB");
            pagerAdapter = new LessonPagerAdapter(lesson, courseName,isFlashcardBundleEnabled,getChildFragmentManager(),getActivity());
            pagerAdapter.notifyDataSetChanged();
            // With only two pages, this limit keeps both instantiated, so the refresh branch below
            // normally finds both fragments.
            vpLesson.setOffscreenPageLimit(2);
            vpLesson.setAdapter(pagerAdapter);
            vpLesson.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Jumps to the flashcards page without animation. The argument is then reset so that
            // later reads of it, such as after the fragment is recreated from its arguments, do
            // not jump again.
            if (isFlashcardBundleEnabled) {
                vpLesson.setCurrentItem(LessonPagerAdapter.PAGE_FLASHCARDS_POSITION, false);
                getArguments().putBoolean("PARAM_SET_FLASHCARD_TAB", false);
            }
            vpLesson.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == LessonPagerAdapter.PAGE_FLASHCARDS_POSITION) {
                        Analytics.trackEvent(Analytics.Category.LESSON, Analytics.Action2.CLICK, "Show Flashcards", "lesson_click_show_flashcards", null);
                    } else if (position == LessonPagerAdapter.PAGE_DETAILS_POSITION) {
                        Analytics.trackEvent(Analytics.Category.LESSON, Analytics.Action2.CLICK, "Hide Flashcards", "Hide Flashcards", null);
                    }
                    if (getActivity() instanceof LessonTabHost) {
                        ((LessonTabHost) getActivity()).setSwipeEnabled(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The tabs take their titles from getPageTitle through this call, and setTabTitle can
            // only find tabs after it has run.
            tlLesson.setupWithViewPager(vpLesson);
        } else {
            // Only the pages the adapter currently holds receive the new lesson. A null lookup
            // means that page is not instantiated and is skipped.
            LessonDetailsFragment lessonDetailsFragment = pagerAdapter.getDetailsFragment();
            if (lessonDetailsFragment != null) {
                lessonDetailsFragment.showLesson(lesson);
            }
            FlashcardsListFragment flashcardsListFragment = pagerAdapter.getFlashcardsFragment();
            if (flashcardsListFragment != null) {
                flashcardsListFragment.onLoaded(lesson.getFlashcards());
            }
        }

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).setHomeUpEnabled(true);
        boolean isNameLessonFragment = getArguments().getBoolean("PARAM_SET_CLOSE_BUTTON");
        if (isNameLessonFragment) {
            ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            }
        }

    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_tab;
    }

    @Override
    protected LessonTabPresenter createPresenter() {
        int lessonId = getArguments().getInt("PARAM_LESSON_ID");
        return new LessonTabPresenter(this, lessonId);
    }

    @Override
    public void showError(Exception ex) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(ex, getContext()), 0);
    }

    /**
     * The dialog goes into the child fragment manager. onNamingFinished, the Listener callback,
     * closes the activity when naming completes.
     */
    public void showNamingDialog(final boolean isMessageNeeded) {
        NamingLessonDialogFragment dialog = NamingLessonDialogFragment.newInstance(getPresenter().getLessonId(), isMessageNeeded);
        dialog.show(getChildFragmentManager(), NamingLessonDialogFragment.class.getSimpleName());
    }

    @Override
    public void showLoading(final boolean show) {
        // getCount is always 2, so in practice only a null adapter lets the spinner change. Once
        // pages exist, later reloads, such as those triggered by events, leave pbLoading as it is.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showNotFound() {
        tvLessonDetailsNotFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Removes both page-change listeners before the view is torn down, since they hold a
        // reference to this fragment.
        vpLesson.clearOnPageChangeListeners();
        super.onDestroyView();
    }

    @Override
    public void showFlashcardCount(int count) {
        // A count of zero shows the plain tab title. Any other count uses the counted format; for
        // example, 12 fills lesson_tab_flashcards_count with 12.
        setTabTitle(LessonPagerAdapter.PAGE_FLASHCARDS_POSITION, count == 0 ? getString(R.string.lesson_tab_flashcards) : getString(R.string.lesson_tab_flashcards_count, count));
    }

    @Override
    public void onNamingFinished() {
        getActivity().finish();
    }
}

/*
 * Runs the intro walkthrough: a ViewPager of intro pages with a tab indicator, a skip button and
 * an optional timer that advances pages. When the version argument is 1, the presenter starts a
 * timer, and each tick calls goToNextPage, which moves forward one page and restarts the timer
 * until the last page. Touching the overlay view cancels the timer, selecting the final page
 * clicks the skip button, and skipping logs an analytics event and finishes the activity.
 */
package pl.milerio.view.flashcards.intro;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.vocapp.fr.R;

import app.helpers.Analytics;

import pl.milerio.base.mvp.PresenterFragment;

public class IntroFragment extends PresenterFragment<IntroPresenter> implements IntroView {
    private static final String PARAM_VERSION = "VERSION";

    @BindView(R.id.btnSkip)
    Button btnNext;

    @BindView(R.id.tbPagerIndicator)
    TabLayout tbPagerIndicator;

    @BindView(R.id.vpInfoPager)
    ViewPager vpInfoPager;

    @BindView(R.id.viewTouchInterceptor)
    View viewTouchInterceptor;

    private IntroPagerAdapter pagerAdapter;

    /**
     * Stops auto-advance, and returns false so this listener does not consume the touch.
     */
    private boolean onTouchIntercept(View v, MotionEvent e) {
        getPresenter().cancelAutoAdvance();
        return false;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Reaching the last page, by swipe or by the timer, clicks the button, which runs
            // onSkipClick and closes the intro.
            if (position == pagerAdapter.getCount() - 1) {
                btnNext.performClick();
            } else {
                btnNext.setText(pagerAdapter.isLastPage(position)
                        ? R.string.intro_fragment_start_btn
                        : R.string.skip);

                Analytics.Category category = Analytics.Category.INTRO;
                Analytics.Action2 action = Analytics.Action2.SHOW;
                // Analytics page numbers start at one: position 0 is logged as page 1 with the
                // label intro_show_1.
                String pageName = String.valueOf(position + 1);
                String label = "intro_show_" + (position + 1);
                Analytics.trackEvent(category, action, pageName, label, null);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static IntroFragment newInstance(long params) {
        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_VERSION, params);
        IntroFragment fr = new IntroFragment();
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        pagerAdapter = new IntroPagerAdapter(getContext());
        vpInfoPager.setAdapter(pagerAdapter);
        vpInfoPager.addOnPageChangeListener(new PageChangeListener());
        tbPagerIndicator.setupWithViewPager(vpInfoPager);
        tbPagerIndicator.setSelectedTabIndicatorGravity(3);

        if (getArguments().getLong(PARAM_VERSION) == 1) {
            // The first page waits 2 seconds and any later page waits 3.
            getPresenter().startAutoAdvance(vpInfoPager.getCurrentItem() == 0 ? 2 : 3);
        }

        viewTouchInterceptor.setOnTouchListener(this::onTouchIntercept);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intro;
    }


    @Override
    protected IntroPresenter createPresenter() {
        return new IntroPresenter(this);
    }

    @OnClick
    public void onSkipClick() {
        boolean isLastPage = pagerAdapter.isLastPage(vpInfoPager.getCurrentItem());

        String label = "Skip";

        Analytics.trackEvent(Analytics.Category.INTRO, Analytics.Action2.CLICK, label, "intro_click_skip", null);

        getActivity().finish();
    }

    @Override
    public void goToNextPage() {
        if (!pagerAdapter.isLastPage(vpInfoPager.getCurrentItem())) {
            vpInfoPager.setCurrentItem(vpInfoPager.getCurrentItem() + 1, true);
            // The timer is restarted after each move, so the pager keeps advancing one page per
            // tick. getCurrentItem already returns the new page (at least 1) here, so this delay
            // is always 3 seconds.
            getPresenter().startAutoAdvance(vpInfoPager.getCurrentItem() == 0 ? 2 : 3);
        } else {
            getPresenter().cancelAutoAdvance();
        }
    }
}

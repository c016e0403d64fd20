/*
 * Lists the app's main navigation tabs. For each tab it defines how the fragment is created, the
 * analytics event name, the fragment tag, a position index, a title and the bottom-menu item id.
 * fromTitle and fromMenuId map a title or menu id back to its tab, which lets a menu selection or
 * saved title find the fragment to show and the event to log.
 */
package app.helpers;

import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import pl.milerio.view.course.mycourses.MyCoursesListFragment;
import pl.milerio.view.course.professional.ProfessionalCoursesFragment;
import pl.milerio.view.profile.UserProfileFragment;
import pl.milerio.view.search.searchtabs.SearchTabsFragment;

/**
 * Each constant overrides every abstract method, so adding a tab means supplying all six values.
 * getIndex is set by hand and currently matches declaration order, 0 to 3.
 */
public enum MainTab {

    COURSES {
        @Override
        public Fragment createFragment() {
            // Each call returns a new fragment instance; getFragmentTag can be used to find one
            // that was already added.
            return MyCoursesListFragment.newInstance();
        }

        @Override
        public String getAnalyticsEvent() {
            return "main_tab_bar_click_my_courses";
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_MY_COURSES";
        }

        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public String getTitle() {
            // The titles are fixed English strings, not resources, and fromTitle matches them
            // exactly.
            return "My Courses";
        }

        @Override
        public int getMenuId() {
            return R.id.action_courses;
        }
    },
    SEARCH {
        @Override
        public Fragment createFragment() {
            return SearchTabsFragment.newInstance();
        }

        @Override
        public String getAnalyticsEvent() {
            return "main_tab_bar_click_search";
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_SEARCH";
        }

        @Override
        public int getIndex() {
            return 1;
        }

        @Override
        public String getTitle() {
            return "Search";
        }

        @Override
        public int getMenuId() {
            return R.id.action_search;
        }
    },
    PROFESSIONAL_FLASHCARDS {
        @Override
        public Fragment createFragment() {
            return ProfessionalCoursesFragment.newInstance();
        }

        @Override
        public String getAnalyticsEvent() {
            return "main_tab_bar_click_pro_flashcards";
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_PROFESSIONAL_FLASHCARDS";
        }

        @Override
        public int getIndex() {
            return 2;
        }

        @Override
        public String getTitle() {
            return "Pro Flashcards";
        }

        @Override
        public int getMenuId() {
            return R.id.action_professional_flashcards;
        }
    },
    PROFILE {
        @Override
        public Fragment createFragment() {
            return UserProfileFragment.newInstance();
        }

        @Override
        public String getAnalyticsEvent() {
            return "main_tab_bar_click_profile";
        }

        @Override
        public String getFragmentTag() {
            return "FRAGMENT_PROFILE";
        }

        @Override
        public int getIndex() {
            return 3;
        }

        @Override
        public String getTitle() {
            return "Profile";
        }

        @Override
        public int getMenuId() {
            return R.id.action_profile;
        }
    };

    /**
     * Linear search by exact, case-sensitive title; returns null when no tab matches, for example
     * for "search".
     */
    public static MainTab fromTitle(String title) {
        for (MainTab constant : MainTab.values()) {
            if (constant.getTitle().equals(title)) {
                return constant;
            }
        }

        return null;
    }

    /**
     * Linear search by menu resource id; returns null for an id that belongs to no tab.
     */
    public static MainTab fromMenuId(int menuId) {
        for (MainTab constant : MainTab.values()) {
            if (constant.getMenuId() == menuId) {
                return constant;
            }
        }

        return null;
    }

    public abstract Fragment createFragment();

    public abstract String getAnalyticsEvent();

    public abstract String getFragmentTag();

    public abstract int getIndex();

    public abstract String getTitle();

    public abstract int getMenuId();
}

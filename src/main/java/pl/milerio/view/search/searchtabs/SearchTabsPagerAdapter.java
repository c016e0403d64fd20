/*
 * Supplies the three search pages (flashcards, lessons, users) and their tab titles to the
 * ViewPager in SearchTabsFragment. getItem builds each page once per adapter and caches it by
 * position, so later calls return the same fragment instance. Because getItemPosition always
 * returns POSITION_NONE, the pager treats every page as changed whenever a data set change is
 * reported.
 */
package pl.milerio.view.search.searchtabs;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vocapp.fr.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.search.flashcardsearch.FlashcardSearchFragment;
import pl.milerio.view.search.lessonsearch.LessonSearchFragment;
import pl.milerio.view.search.usersearch.UserSearchFragment;

public class SearchTabsPagerAdapter extends FragmentStatePagerAdapter {

    private static final int FLASHCARD_SEARCH_PAGE = 0;
    private static final int LESSON_SEARCH_PAGE = 1;
    /**
     * Package-visible so that SearchTabsFragment can recognise when the user tab is showing.
     */
    static final int USER_SEARCH_PAGE = 2;

    public SearchTabsPagerAdapter(FragmentManager fm) {
        super(fm);
        // Field initializers run before this body, so pageIds is already set here even though it
        // is declared below; the capacity is 3.
        fragments = new SparseArray<>(pageIds.length);
    }

    private final int[] pageIds = {
            FLASHCARD_SEARCH_PAGE,
            LESSON_SEARCH_PAGE,
            USER_SEARCH_PAGE
    };

    private SparseArray<Fragment> fragments;

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public Fragment getItem(int pos) {
        if (fragments.get(pos) != null) return fragments.get(pos);

        BaseSearchFragment fragment;

        switch (pos) {
            case FLASHCARD_SEARCH_PAGE:
                fragment = FlashcardSearchFragment.newInstance();
                break;
            case LESSON_SEARCH_PAGE:
                fragment = LessonSearchFragment.newInstance();
                break;
            case USER_SEARCH_PAGE:
                fragment = UserSearchFragment.newInstance();
                break;
            default:
                // Only positions 0, 1 and 2 are valid, matching getCount; any other position
                // throws.
                throw new IllegalArgumentException("Fragment for position " + pos + " not found");
        }

        fragments.put(pos, fragment);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case FLASHCARD_SEARCH_PAGE:
                return MilerioApplication.getInstance().getString(R.string.search_tab_flashcards);
            case LESSON_SEARCH_PAGE:
                return MilerioApplication.getInstance().getString(R.string.search_tab_lessons);
            case USER_SEARCH_PAGE:
                return MilerioApplication.getInstance().getString(R.string.tab_title_search_tab_users);
            default:
                // Unknown positions fall back to the superclass title.
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

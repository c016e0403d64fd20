/*
 * Supplies the two pages of the lesson screen's ViewPager, a details page and a flashcards list,
 * each built from the same lesson. getItem creates each fragment and records it in a SparseArray
 * keyed by position, and destroyItem removes it again. So getDetailsFragment and
 * getFlashcardsFragment return a page only while it is instantiated, and null otherwise.
 * getItemPosition always reports POSITION_NONE, so every notifyDataSetChanged makes the pager
 * rebuild its pages.
 */
package pl.milerio.view.lesson.details;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.vocapp.fr.R;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.list.FlashcardsListFragment;

class LessonPagerAdapter extends FragmentStatePagerAdapter {

    static final int PAGE_DETAILS_POSITION = 0;
    static final int PAGE_FLASHCARDS_POSITION = 1;

    /**
     * The page count comes from this array's length, so a new page needs an entry here and
     * matching cases in getItem and getPageTitle.
     */
    private final int[] pageIds = new int[]{
            PAGE_DETAILS_POSITION,
            PAGE_FLASHCARDS_POSITION
    };

    private final LessonModel lesson;
    private final String courseName;
    private final FragmentActivity activity;
    /**
     * Lets the host reach the live page fragments to push fresh lesson data. An entry exists only
     * between getItem and destroyItem for its position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(pageIds.length);
    private boolean showFlashcardsTab;

    LessonPagerAdapter(LessonModel lesson, String courseName, boolean showFlashcardsTab, FragmentManager manager, FragmentActivity activity) {
        super(manager);
        this.lesson = lesson;
        this.courseName = courseName;
        this.showFlashcardsTab = showFlashcardsTab;
        this.activity = activity;
    }


    FlashcardsListFragment getFlashcardsFragment() {
        return (FlashcardsListFragment) fragments.get(PAGE_FLASHCARDS_POSITION);
    }

    LessonDetailsFragment getDetailsFragment() {
        return (LessonDetailsFragment) fragments.get(PAGE_DETAILS_POSITION);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case PAGE_DETAILS_POSITION:
                fragment = LessonDetailsFragment.newInstance(lesson, courseName,activity);
                break;
            case PAGE_FLASHCARDS_POSITION:
                fragment = FlashcardsListFragment.newInstance(lesson, showFlashcardsTab,activity);
                break;
            default:
                // Positions other than 0 and 1 cannot arrive while getCount returns 2, so reaching
                // this means the page array and the cases disagree.
                throw new IllegalArgumentException("Fragment for position " + position + " not found");
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        switch (position) {
            case PAGE_DETAILS_POSITION:
                title = activity.getString(R.string.lesson_tab_learning);
                break;
            case PAGE_FLASHCARDS_POSITION:
                title = activity.getString(R.string.lesson_tab_flashcards);
                break;
            default:
                title = super.getPageTitle(position);
        }
        return title;
    }


}

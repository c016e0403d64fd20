/*
 * Supplies the two pages of the user screen pager, lessons first and details second, with titles
 * taken from app strings. Each position's fragment is created once and cached in a sparse array,
 * so repeated getItem calls return the same instance for as long as the adapter lives.
 */
package pl.milerio.view.user.tabs;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vocapp.fr.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.view.user.details.UserDetailsFragment;
import pl.milerio.view.user.userlessons.UserLessonsFragment;

public class UserTabsAdapter extends FragmentStatePagerAdapter {
    private static final int POSITION_USER_LESSONS = 0;
    private static final int POSITION_USER_DETAILS = 1;

    /**
     * Its length fixes the page count at two, so the only valid positions are 0 and 1.
     */
    private final int[] positions = {POSITION_USER_LESSONS, POSITION_USER_DETAILS};

    /**
     * A cache keyed by position that belongs to this adapter instance, so a new adapter starts
     * empty.
     */
    private SparseArray<Fragment> fragments;

    public UserTabsAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new SparseArray<>(positions.length);
    }

    @Override
    public Fragment getItem(int position) {
        // The cached instance is returned first, so calling getItem(1) twice gives the same
        // details fragment.
        if (fragments.get(position) != null) {
            return fragments.get(position);
        }

        PresenterFragment fragment;
        switch (position) {
            case POSITION_USER_LESSONS:
                fragment = UserLessonsFragment.newInstance();
                break;
            case POSITION_USER_DETAILS:
                fragment = UserDetailsFragment.newInstance();
                break;
            default:
                // Any position other than the two constants fails immediately.
                throw new IllegalArgumentException("Fragment for position " + position + " not found");
        }

        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case POSITION_USER_DETAILS:
                return MilerioApplication.getInstance().getString(R.string.user_tabs_user_tab);
            case POSITION_USER_LESSONS:
                return MilerioApplication.getInstance().getString(R.string.user_tabs_public_lessons);
            default:
                // Unknown positions fall back to the base adapter's title.
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return positions.length;
    }

    // Always treat pages as changed so the pager recreates them
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

/*
 * Supplies the two course tabs, learning at position 0 and lessons at position 1, each built from
 * the same folder. Fragments created by getItem are remembered by position so the host can reach
 * them through the typed getters.
 */
package pl.milerio.view.course;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vocapp.fr.R;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.lesson.list.LessonsListFragment;

public class CoursePagerAdapter extends FragmentStatePagerAdapter {

    private final int[] pageIds = new int[] { 0, 1 };
    private FolderModel folder;
    /**
     * Filled only by getItem, so each getter returns null for a page whose fragment this adapter
     * has not created yet.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(pageIds.length);
    private final Context context;

    CoursePagerAdapter(FolderModel folderModel, FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.folder = folderModel;
        this.context = context;
    }

    /**
     * The cast relies on getItem storing a CourseFragment at position 0.
     */
    CourseFragment getCourseFragment() {
        return (CourseFragment) fragments.get(0);
    }

    LessonsListFragment getLessonsFragment() {
        return (LessonsListFragment) fragments.get(1);
    }

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        final Fragment fragment;
        switch (position) {
            case 0:
                fragment = CourseFragment.newInstance(folder);
                break;
            case 1:
                fragment = LessonsListFragment.newInstance(folder);
                break;
            default:
                // getCount returns 2, so normal paging only asks for positions 0 and 1.
                throw new IllegalArgumentException("Fragment for position " + position + " not found");
        }
        // A later getItem for the same position replaces the stored reference with the new
        // fragment.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
        case 0:
            return context.getString(R.string.course_tab_learning);
        case 1:
            return context.getString(R.string.course_tab_lessons);
        default:
            return super.getPageTitle(position);
        }
    }
}

/*
 * Supplies BaseActivity with the layout resource for the my-courses list screen and sets the
 * screen title when views are set up.
 */
package pl.milerio.view.course.mycourses;

import android.os.Bundle;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;

public class MyCoursesListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_courses_list;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(R.string.my_courses_title);
    }

}

package pl.milerio.view.main;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.MainTab;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

/**
 * The main screen: hosts MainFragment, which holds the bottom navigation tabs and the add menu.
 * The tab screens install their own toolbars as this activity's action bar.
 */
public class MainActivity extends BaseActivity implements MainTabListener {

    /**
     * Menu id (MainTab.getMenuId()) of the tab to open; My Courses when absent.
     */
    private static final String PARAM_NAVIGATION_SELECTED_ID = "NAVIGATION_SELECTED_ID";

    public static class MainActivityIntent extends BaseIntent {

        /**
         * With clearTask the main screen starts a new task in place of the screens before it.
         */
        public MainActivityIntent(boolean clearTask, Context context) {
            super(context, MainActivity.class);
            if (clearTask) {
                setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        /**
         * Also carries the id of the course the learnbox widget was learning.
         */
        public MainActivityIntent(boolean clearTask, int folderIdFromWidget, Context context) {
            this(clearTask, context);
            putExtra("FolderIdWidgetKey", folderIdFromWidget);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            int selectedId = getIntent().getIntExtra(PARAM_NAVIGATION_SELECTED_ID, MainTab.COURSES.getMenuId());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MainFragment.newInstance(selectedId))
                    .commit();
        }
    }

    @Override
    public void onTabSelected(int menuId) {
        MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onTabSelected(menuId);
        }
    }
}

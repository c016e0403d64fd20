/*
 * Screen that shows the activity_search layout and titles itself with the search string; it holds
 * no search logic.
 */
package pl.milerio.view.search;

import android.os.Bundle;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;

public class SearchActivity extends BaseActivity {
    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(R.string.search);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}

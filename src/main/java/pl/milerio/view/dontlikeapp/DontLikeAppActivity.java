/*
 * Hosts the activity_error layout as its screen and sets the window title from the
 * report_error_flashcard_other_title string resource.
 */
package pl.milerio.view.dontlikeapp;

import android.os.Bundle;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;

public class DontLikeAppActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(R.string.report_error_flashcard_other_title);
    }
}

/*
 * Screen that lists app changes, with an up button and a fixed title. onCreate sets the window
 * mode through AppUtils and turns on the up arrow, and setupViews sets the title. Callers start it
 * with WhatsNewIntent.
 */
package pl.milerio.view.whats_new;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class WhatsNewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_whats_new;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setImmersiveWindow(this, false, true);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // set only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(R.string.title_what_new_activity);
    }

    public static class WhatsNewIntent extends BaseIntent {

        public WhatsNewIntent(Context context) {
            super(context, WhatsNewActivity.class);
        }
    }
}

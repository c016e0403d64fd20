package pl.milerio.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import app.helpers.Analytics;
import app.helpers.NightModeScheduler;

/**
 * Base of the activities: onCreate sets the content view from getLayoutId, binds the views and
 * then calls setupViews with the saved state.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean userInteracted = false;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void setupViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With automatic night mode on, each screen opens in the theme the schedule gives for now.
        NightModeScheduler.NightModeResult nightMode = NightModeScheduler.resolveNightModeChange(this);
        if (nightMode != NightModeScheduler.NightModeResult.DIDNT_CHANGE) {
            NightModeScheduler.setNightMode(nightMode == NightModeScheduler.NightModeResult.TURNED_ON);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setupViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreenView(getScreenName());
    }

    /**
     * Binds the @BindView fields of the activity to the content view.
     */
    protected void initViews() {
        ButterKnife.bind(this);
    }

    /**
     * The name this screen is tracked under; the class name unless a subclass gives more.
     */
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInteracted = true;
    }

    /**
     * False until the user first touches or types on this screen, so callbacks fired by layout
     * can be told apart from the user's own choices.
     */
    public boolean hasUserInteracted() {
        return userInteracted;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * What the home (up) button does: closes this screen.
     */
    protected void goBack() {
        finish();
    }

    /**
     * Does nothing while the activity has no action bar.
     */
    public void setHomeUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    protected void setHomeButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    /**
     * Called before super.onCreate, this leaves the action bar out of the window; called once the
     * content view is set, it hides the action bar.
     */
    protected void hideActionBar() {
        if (getWindow().peekDecorView() == null) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}

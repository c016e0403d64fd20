/*
 * Hosts the intro pager fragment with the action bar hidden. IntroIntent stores a long under a
 * private key. On first creation only, onCreate reads that long and passes it to the fragment, or
 * passes 0 when there are no extras, so a restored fragment is not replaced.
 */
package pl.milerio.view.flashcards.intro;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class IntroActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    public void setupViews(Bundle savedState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        hideActionBar();
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // If extras exist but hold no version key, getLong returns 0, which matches the
            // no-extras branch.
            if (getIntent().getExtras() != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, IntroFragment.newInstance(getIntent().getExtras()
                                .getLong(IntroIntent.PARAM_VERSION)))
                        .commit();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, IntroFragment.newInstance ( 0 ))
                        .commit();

            }
        }

    }

    public static class IntroIntent extends BaseIntent {
        private static final String PARAM_VERSION = "VERSION";

        public IntroIntent(Context callingContext, long param) {
            super(callingContext, IntroActivity.class);
            putExtra(PARAM_VERSION, param);
        }
    }
}

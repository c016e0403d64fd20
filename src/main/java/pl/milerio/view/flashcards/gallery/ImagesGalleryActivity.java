/*
 * Hosts the image gallery screen. Callers build the launching intent with IntentBuilder, which
 * stores two text and language pairs as extras. setupViews reads those extras back and, on first
 * creation, adds the gallery fragment under its tag; it also enables home-up and sets the title.
 */
package pl.milerio.view.flashcards.gallery;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class ImagesGalleryActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_images_gallery;
    }

    @Override
    public void setupViews(Bundle savedState) {
        setHomeUpEnabled(true);
        setTitle(R.string.hint_image_gallery);

        // Runs only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedState == null) {
            final String text = getIntent().getStringExtra(IntentBuilder.PARAM_TEXT);
            final String language = getIntent().getStringExtra(IntentBuilder.PARAM_LANGUAGE);
            final String text2 = getIntent().getStringExtra(IntentBuilder.PARAM_TEXT_2);
            final String language2 = getIntent().getStringExtra(IntentBuilder.PARAM_LANGUAGE_2);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container,
                            ImagesGalleryFragment.newInstance(text, language, text2, language2),
                            ImagesGalleryFragment.TAG)
                    .commit();
        }
    }

    public static class IntentBuilder extends BaseIntent {

        /**
         * The constructor below and setupViews both use these keys, so the strings must match.
         */
        private static final String PARAM_TEXT = "PARAM_TEXT";
        private static final String PARAM_LANGUAGE = "PARAM_LANGUAGE";
        private static final String PARAM_TEXT_2 = "PARAM_TEXT_2";
        private static final String PARAM_LANGUAGE_2 = "PARAM_LANGUAGE_2";

        public IntentBuilder(String text, String language, String text2, String language2, Context context) {
            super(context, ImagesGalleryActivity.class);
            putExtra(PARAM_TEXT, text);
            putExtra(PARAM_LANGUAGE, language);
            putExtra(PARAM_TEXT_2, text2);
            putExtra(PARAM_LANGUAGE_2, language2);
        }
    }
}

/*
 * Hosts the screen where text is entered for flashcard import: the base activity inflates the
 * layout named by getLayoutId, setupViews applies the immersive window setting and the title, and
 * the nested builder makes an intent that opens this activity.
 */
package pl.milerio.view.importflashcards.importtext;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class ImportTextActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.fab_import_flashcards);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_text;
    }

    public static class ImportTextIntentBuilder extends BaseIntent {
        public ImportTextIntentBuilder(Context context) {
            super(context, ImportTextActivity.class);
        }
    }
}

/*
 * Hosts EditFlashcardFragment for the flashcard passed in the intent. EditFlashcardIntent wraps
 * the model with Parceler under the FLASHCARD key, and setupViews unwraps it and adds the
 * fragment.
 */
package pl.milerio.view.flashcards.edit;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import org.parceler.Parcels;

import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.FlashcardModel;

public class EditFlashcardActivity extends BaseActivity {
    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        setTitle(R.string.edit_flashcard_title);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FlashcardModel model = Parcels.unwrap(getIntent().getParcelableExtra("FLASHCARD"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, EditFlashcardFragment.createInstance(model), "EDIT_FLASHCARD_FRAGMENT").commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_flashcard;
    }

    /**
     * Callers should start the screen with this intent, because setupViews expects the wrapped
     * FLASHCARD extra.
     */
    public static class EditFlashcardIntent extends BaseIntent {

        public EditFlashcardIntent(FlashcardModel model, Context context) {
            super(context, EditFlashcardActivity.class);
            putExtra("FLASHCARD", Parcels.wrap(FlashcardModel.class, model));
        }
    }
}

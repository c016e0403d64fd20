/*
 * Binds the toolbar view on top of the base form bindings and clears it again on unbind. unbind
 * works once; a second call throws IllegalStateException because target is already null.
 */
package pl.milerio.view.flashcards.edit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.view.flashcards.BaseFlashcardFragment_ViewBinding;

public class EditFlashcardFragment_ViewBinding extends BaseFlashcardFragment_ViewBinding {
    private EditFlashcardFragment target;

    @UiThread
    public EditFlashcardFragment_ViewBinding(EditFlashcardFragment target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife throws here if the layout has no toolbar view of that type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        EditFlashcardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        super.unbind();
    }
}

/*
 * Connects a CategoryView to its layout: the constructor looks each child up by id in source,
 * casts it and stores it in the target's fields, and wires the audio area's click to
 * onClAudioClick. unbind reverses that once, nulling every field and removing the click listener.
 */
package pl.milerio.view.component;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

public class CategoryView_ViewBinding implements Unbinder {
    private CategoryView target;

    private View audioClickView;

    @UiThread
    public CategoryView_ViewBinding(CategoryView target, View source) {
        this.target = target;

        // The findRequired calls throw an exception naming the field when a view is missing or has
        // the wrong type, so layout ids and field types must match.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tvAudio, "field 'tvAudio'", TextView.class);
        target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ibPlay, "field 'ibPlay'", ImageButton.class);
        target.tvFlashcardsRemaining = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsRemaining, "field 'tvFlashcardsRemaining'", TextView.class);
        target.ivFlashcardsRectangle = Utils.findRequiredViewAsType(source, R.id.ivFlashcardsRectangle, "field 'ivFlashcardsRectangle'", ImageView.class);
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.clAudio, "field 'clAudio' and method 'onClAudioClick'");
        target.clAudio = Utils.castView(view, R.id.clAudio, "field 'clAudio'", ConstraintLayout.class);
        // The raw view is kept so unbind can still remove its listener after clAudio has been
        // nulled.
        audioClickView = view;
        // DebouncingOnClickListener ignores clicks until the main thread has run its re-enable
        // step, so a burst of taps usually reaches onClAudioClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClAudioClick(clicked);
            }
        });
        target.tvStudy = Utils.findRequiredViewAsType(source, R.id.tvStudy, "field 'tvStudy'", TextView.class);
        target.cardStudy = Utils.findRequiredViewAsType(source, R.id.cardStudy, "field 'cardStudy'", MaterialCardView.class);
        target.ivConfetti = Utils.findRequiredViewAsType(source, R.id.ivConfetti, "field 'ivConfetti'", ImageView.class);
        target.groupStandard = Utils.findRequiredViewAsType(source, R.id.groupStandard, "field 'groupStandard'", Group.class);
        target.groupDone = Utils.findRequiredViewAsType(source, R.id.groupDone, "field 'groupDone'", Group.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target first makes a second unbind throw instead of clearing twice.
        CategoryView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvTitle = null;
            target.tvAudio = null;
            target.ibPlay = null;
            target.tvFlashcardsRemaining = null;
            target.ivFlashcardsRectangle = null;
            target.ivThumb = null;
            target.ivCheck = null;
            target.clAudio = null;
            target.tvStudy = null;
            target.cardStudy = null;
            target.ivConfetti = null;
            target.groupStandard = null;
            target.groupDone = null;


            // Removing the listener stops later clicks from calling into the unbound target.
            this.audioClickView.setOnClickListener(null);
            this.audioClickView = null;
        }
    }
}

/*
 * Base for the quiz answer modes. Subclasses supply a layout and showPage, which replaces the
 * displayed card without recreating the fragment. The round number set through setRound is carried
 * across recreation in the saved state, and the options menu is turned off.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.parceler.Parcels;

import pl.milerio.base.BaseFragment;
import pl.milerio.connection.model.PageModel;

public abstract class QuizModeFragment extends BaseFragment {
    private static final String PARAM_ROUND = "PARAM_ROUND";

    private int round;

    /**
     * PageModelKey is the key that subclasses read the page back from.
     */
    protected static Bundle createArguments(PageModel page) {
        Bundle args = new Bundle();
        args.putParcelable("PageModelKey", Parcels.wrap(page));
        return  args;
    }

    public abstract void showPage(PageModel page, ArrayList<String> answers, boolean newFlashcard);

    public void setRound(int round) {
        this.round = round;
    }

    public int getRound() {
        return round;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // round is only restored from saved state; on a fresh start it stays 0 until setRound is
        // called.
        if (savedInstanceState != null) {
            this.round = savedInstanceState.getInt(PARAM_ROUND);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_ROUND, round);
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }
}

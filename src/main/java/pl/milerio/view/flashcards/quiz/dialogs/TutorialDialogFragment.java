package pl.milerio.view.flashcards.quiz.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.vocapp.fr.R;

import pl.milerio.base.BaseFragment;

/**
 * Quiz tutorial overlay. QuizActivity adds it over the quiz on the back stack, with the quiz
 * fragment as target; the button or Back removes it, and the target is then told which tutorial
 * was closed.
 */
public class TutorialDialogFragment extends BaseFragment {

    private static final String ARG_TUTORIAL_ID = "TutorialIdKey";

    private TutorialId tutorialId;

    public static Fragment newInstance(TutorialId tutorialId) {
        TutorialDialogFragment fragment = new TutorialDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TUTORIAL_ID, tutorialId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tutorialId = (TutorialId) getArguments().getSerializable(ARG_TUTORIAL_ID);
        ((TextView) view.findViewById(R.id.tvTutorial)).setText(tutorialId.getTextRes());
        view.findViewById(R.id.btnTutorialClose).setOnClickListener(v -> getParentFragmentManager().popBackStack());
    }

    /**
     * Both the button and Back pop the fragment off the back stack, which removes it; a
     * configuration change does not, so the target hears of a close only once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRemoving() && getTargetFragment() instanceof TutorialListener) {
            ((TutorialListener) getTargetFragment()).onTutorialClosed(tutorialId);
        }
    }

    /**
     * Each tutorial is shown once; AppPreferences2 records it under getKey().
     */
    public enum TutorialId {
        SHOW_ANSWER("TutorialShowAnswer", R.string.tutorial_show_answer),
        NEGATIVE_ANSWER("TutorialNegativeAnswer", R.string.tutorial_negative_answer),
        POSITIVE_ANSWER("TutorialPositiveAnswer", R.string.tutorial_positive_answer),
        NEW_FLASHCARDS_LAUNCH("TutorialNewFlashcardsLaunch", R.string.tutorial_new_flashcards_launch),
        RETRY_FLASHCARDS_LAUNCH("TutorialRetryFlashcardsLaunch", R.string.tutorial_retry_flashcards_launch);

        private final String key;
        @StringRes
        private final int textRes;

        TutorialId(String key, @StringRes int textRes) {
            this.key = key;
            this.textRes = textRes;
        }

        public String getKey() {
            return key;
        }

        @StringRes
        public int getTextRes() {
            return textRes;
        }
    }

    public interface TutorialListener {
        void onTutorialClosed(TutorialId tutorialId);
    }
}

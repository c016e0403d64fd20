/*
 * Edit variant of the shared flashcard form. It fills the fields from the flashcard held by its
 * presenter, hides the stay-on-screen controls, sets a close icon on the toolbar and adds a delete
 * menu action. Delete asks the presenter, which opens a confirmation dialog. A yes answer calls
 * runOperation, which starts the presenter's FlashcardByIdRequest.
 */
package pl.milerio.view.flashcards.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.AppUtils;

import org.parceler.Parcels;

import pl.milerio.base.BaseActivity;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.view.flashcards.BaseFlashcardFragment;

public class EditFlashcardFragment extends BaseFlashcardFragment<EditFlashcardPresenter> implements EditFlashcardView, ConfirmDialogFragment.ConfirmListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The model travels in the arguments bundle so it survives fragment recreation.
     * createPresenter reads it back from PARAM_FLASHCARD.
     */
    static EditFlashcardFragment createInstance(FlashcardModel model) {
        Bundle args = new Bundle();
        args.putParcelable("PARAM_FLASHCARD", Parcels.wrap(FlashcardModel.class, model));
        EditFlashcardFragment fragment = new EditFlashcardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showDeleteConfirmation() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithTitleId(R.string.warning, R.string.delete_flashcard_question,
                R.string.yes, R.string.no);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "DELETE_QUESTION_DIALOG");
    }

    @Override
    protected EditFlashcardPresenter createPresenter() {
        FlashcardModel flashcard = Parcels.unwrap(getArguments().getParcelable("PARAM_FLASHCARD"));
        return new EditFlashcardPresenter(flashcard, this);
    }

    /**
     * Left empty, since the edit form does not react to recognition availability.
     */
    @Override
    public void setRecognitionAvailable(boolean available) {
    }

    @Override
    public void showLesson(LessonModel selectedLesson) {
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // The stay-on-screen control is hidden on this screen. The null checks cover layouts that
        // lack either view.
        if (switchStayOnScreen != null) {
            switchStayOnScreen.setVisibility(View.GONE);
        }
        if (tvStayOnScreen != null) {
            tvStayOnScreen.setVisibility(View.GONE);
        }
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
        // The button reads Save, and its 60 dp end margin is converted to pixels for the current
        // screen density.
        btnSave.setText(R.string.save);
        ((ConstraintLayout.LayoutParams) btnSave.getLayoutParams()).setMarginEnd((int) AppUtils.dpToPx(60, getContext()));
    }

    @Override
    public void onYes(int tag) {
        // The tag is ignored because this fragment shows only the delete dialog.
        getPresenter().runOperation();
    }

    @Override
    public void onNo(int tag) {
        //not implemented
    }

    @Override
    protected void setupViews() {
        // Fills the form from the question and the first answer only, showing just the first
        // example on each side. The expandable section opens when a hint or an example exists.
        FlashcardModel flashcard = getPresenter().getFlashcard();
        PageModel question = flashcard.getQuestion();
        setQuestionText(question.getText());
        setQuestionHint(question.getHint());
        if (!question.getExamples().isEmpty()) {
            showExampleQuestion(question.getExamples().get(0));
        }

        // Prefers the image at the size suited to flashcards. If getImage(recommendedSize) returns
        // null or an empty string, the default getImage() is used when it is not null.
        String recommendedSize = ImageSizesModel.getFlashcardAppropriateSize();
        String imageUrl = question.getImage(recommendedSize);
        if (!TextUtils.isEmpty(imageUrl)) {
            showImageUrl(question.getImage(recommendedSize));
        } else if (question.getImage() != null) {
            showImageUrl(question.getImage());
        }

        // Assumes at least one answer, since get(0) throws on an empty list.
        PageModel answer = flashcard.getAnswers().get(0);
        setAnswerText(answer.getText());
        setAnswerHint(answer.getHint());
        if (!answer.getExamples().isEmpty()) {
            showExampleAnswer(answer.getExamples().get(0));
        }

        if (!TextUtils.isEmpty(question.getHint()) || !question.getExamples().isEmpty()) {
            btnMoreQuestion.setExpanded(true);
        }
        if (!TextUtils.isEmpty(answer.getHint()) || !answer.getExamples().isEmpty()) {
            btnMoreAnswer.setExpanded(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_flashcard, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete only asks the presenter to open the confirmation dialog. Nothing is removed until
        // onYes.
        if (item.getItemId() == R.id.action_delete) {
            getPresenter().requestDelete();
            Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Delete", "flashcard_click_delete", 2);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

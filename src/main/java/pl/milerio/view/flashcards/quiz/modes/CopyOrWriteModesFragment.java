/*
 * Shows a text box where the learner types or dictates the answer for the current flashcard page,
 * and checks it against the page text. A text watcher accepts the answer as soon as it matches.
 * The show-answer button, the keyboard done action and a speech result all run the same check, and
 * on a wrong answer they color each character. Results leave the fragment only as EventBus posts:
 * ShowAnswerEvent when an answer is judged, and AnswerChosenEvent when the learner picks right or
 * wrong. showPage resets the views for each new page, and the enabled state and visibilities are
 * saved and restored when the fragment is recreated.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;

import org.parceler.Parcels;

import app.helpers.AppPreferences;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;
import app.helpers.SpeechIntents;
import app.helpers.events.AnswerChosenEvent;
import app.helpers.events.ShowAnswerEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PageModel;
import pl.milerio.view.flashcards.quiz.AnswerChecker;

public class CopyOrWriteModesFragment extends QuizModeFragment {

   @BindView(R.id.etWrittenAnswer)
   EditText etWrittenAnswer;
   @BindView(R.id.btnShowAnswer)
   Button btnShowAnswer;
   @BindView(R.id.btnNextCorrect)
   Button btnNextCorrect;
   @BindView(R.id.llAnswerButtonsContainer)
   LinearLayout llAnswerButtonsContainer;



   /**
    * Read in initViews; its text-ignore setting is passed to every correctness check.
    */
   private AppPreferences.LearningSettings answerSettings;

   /**
    * Set to true once a check has revealed the answer; the text watcher uses it to choose between
    * showing the next button and showing the right/wrong buttons.
    */
   private boolean answersShown;
   private PageModel pageModel;
   private int correctColor;
   private int wrongColor;
   private int defaultTextColor;

   private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
         // 6 is EditorInfo.IME_ACTION_DONE
         if (6 == (actionId & 255)) {
            // The mask keeps only the action bits, so extra flags in actionId do not hide the done
            // action; done then acts like show answer and closes the keyboard, and returning true
            // marks the action as handled.
            onShowAnswerClicked();
            hideKeyboard();

            return true;
         }
         return false;
      }
   };

   private TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
      }

      @Override
      public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
         // Runs on every edit, so a matching answer is accepted without pressing show answer:
         // input is locked, and the next button appears if the answer was not yet revealed,
         // otherwise the right/wrong buttons stay.
         if (isWrittenAnswerCorrect()) {
            setAnswerInputEnabled(false);
            etWrittenAnswer.setTextColor(correctColor);
            btnNextCorrect.setVisibility(answersShown ? View.GONE : View.VISIBLE);
            llAnswerButtonsContainer.setVisibility(answersShown ? View.VISIBLE : View.GONE);
            EventBus.getDefault().post(new ShowAnswerEvent(true));
         } else {
            etWrittenAnswer.setTextColor(defaultTextColor);
         }
      }

      @Override
      public void afterTextChanged(final Editable s) {
      }
   };

   private boolean isWrittenAnswerCorrect() {
      return AnswerChecker.isCorrectAnswer(etWrittenAnswer.getText().toString(), pageModel.getText(), answerSettings.getTextIgnore());
   }

   private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
         // Runs on every layout pass while the fragment is resumed; the parent fragment must
         // implement OnKeyboardShownListener, or the cast throws.
         if (etWrittenAnswer != null && isKeyboardShown(etWrittenAnswer.getRootView()) && getParentFragment() != null) {
            ((OnKeyboardShownListener) getParentFragment()).onKeyboardShown();
         }
      }
   };

   private boolean isKeyboardShown(final View rootView) {
      final int defaultKeyboardHeightDP = 100;
      final Rect r = new Rect();
      rootView.getWindowVisibleDisplayFrame(r);
      final DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();

      // The gap between the root view's bottom and the visible frame's bottom is taken as the
      // keyboard height. Example: density 2.0 gives a 200 px threshold, so a bottom of 1920
      // against a visible bottom of 1200 (a gap of 720) counts as shown.
      final int heightDiff = rootView.getBottom() - r.bottom;
      return heightDiff > metrics.density * defaultKeyboardHeightDP;
   }

   public static CopyOrWriteModesFragment newInstance(final PageModel pageModel) {
      final CopyOrWriteModesFragment fragment = new CopyOrWriteModesFragment();
      final Bundle args = createArguments(pageModel);
      fragment.setArguments(args);

      return fragment;
   }

   /**
    * Turning off focusability as well as enabled state keeps a locked answer from taking focus or
    * bringing up the keyboard.
    */
   private void setAnswerInputEnabled(boolean state) {
      etWrittenAnswer.setEnabled(state);
      etWrittenAnswer.setFocusable(state);
      etWrittenAnswer.setFocusableInTouchMode(state);
   }

   private void focusAnswerInput() {
      if (etWrittenAnswer != null) {
         etWrittenAnswer.requestFocus();
         InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.showSoftInput(etWrittenAnswer, InputMethodManager.SHOW_IMPLICIT);
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_mode_copy_write;
   }

   @Override
   public void initViews(final View view, final Bundle savedInstanceState) {
      answerSettings = MilerioApplication.getInstance().getUserPreferences().getLearningSettings();

      correctColor = ContextCompat.getColor(getContext(), R.color.green);
      wrongColor = ContextCompat.getColor(getContext(), R.color.light_red);
      defaultTextColor = ContextCompat.getColor(getContext(), R.color.text_dark_gray);

      // On recreation, the saved enabled flag and visibilities are applied directly, so a locked
      // answer stays locked; the page model is read under the same key from saved state or from
      // the arguments.
      if (savedInstanceState != null) {
         setAnswerInputEnabled(savedInstanceState.getBoolean("WRITTEN_ANSWER_ENABLED_KEY"));
         btnShowAnswer.setVisibility(savedInstanceState.getInt("SHOW_ANSWER_VISIBILITY_KEY"));
         btnNextCorrect.setVisibility(savedInstanceState.getInt("NEXT_CORRECT_VISIBILITY_KEY"));
         llAnswerButtonsContainer.setVisibility(savedInstanceState.getInt("ANSWERS_VISIBILITY_KEY"));
         answersShown = savedInstanceState.getBoolean("SHOW_ANSWERS_CLICKED_KEY");
         pageModel = Parcels.unwrap(savedInstanceState.getParcelable("PageModelKey"));
      } else {
         pageModel = Parcels.unwrap(getArguments().getParcelable("PageModelKey"));
      }

      // Focus is requested after 200 ms, and only for an editable field, so a restored locked
      // answer does not open the keyboard.
      if (etWrittenAnswer.isEnabled()) {
         etWrittenAnswer.postDelayed(new Runnable() {
            @Override
            public void run() {
               focusAnswerInput();
            }
         }, 200);
      }
      // The listeners are attached last, after pageModel is set, because the watcher's check reads
      // pageModel.
      etWrittenAnswer.setOnEditorActionListener(editorActionListener);
      etWrittenAnswer.addTextChangedListener(textWatcher);
   }

   @OnClick
   public void onShowAnswerClicked() {
      answersShown = true;
      btnShowAnswer.setVisibility(View.GONE);

      boolean correct = isWrittenAnswerCorrect();
      if (correct) {
         setAnswerInputEnabled(false);
         etWrittenAnswer.setTextColor(correctColor);
         btnNextCorrect.setVisibility(View.VISIBLE);
      } else {
         // Verdict i decides the color of character i of the written text: the whole text is first
         // painted in the wrong color, then each position marked CORRECT is repainted green.
         AnswerChecker.CharacterVerdict[] characterVerdicts = AnswerChecker.compareAnswer(pageModel.getText(), etWrittenAnswer.getText().toString());
         Spannable answer = new SpannableString(etWrittenAnswer.getText());
         answer.setSpan(new ForegroundColorSpan(wrongColor), 0, answer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
         for (int i = 0; i < characterVerdicts.length; i++) {
            if (characterVerdicts[i] == AnswerChecker.CharacterVerdict.CORRECT) {
               answer.setSpan(new ForegroundColorSpan(correctColor), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
         }
         // setText runs the text watcher again, which resets a wrong answer to the default color,
         // so the wrong color must be set after this call.
         etWrittenAnswer.setText(answer);
         etWrittenAnswer.setTextColor(wrongColor);
         llAnswerButtonsContainer.setVisibility(View.VISIBLE);
      }

      // Posted on both paths with the verdict, after the views are updated.
      EventBus.getDefault().post(new ShowAnswerEvent(correct));
   }

   @Override
   public void showPage(final PageModel pageModel, final ArrayList<String> answers, final boolean correct) {
      this.pageModel = pageModel;

      // Every view state that a check can change is put back for the new page; answersShown is
      // cleared last, so the watcher fired by clearing the text still sees the previous page's
      // value.
      setAnswerInputEnabled(true);
      etWrittenAnswer.setText("");
      etWrittenAnswer.setTextColor(defaultTextColor);
      btnShowAnswer.setVisibility(View.VISIBLE);
      btnNextCorrect.setVisibility(View.GONE);
      llAnswerButtonsContainer.setVisibility(View.GONE);

      focusAnswerInput();

      answersShown = false;
   }

   @Override
   public void onPause() {
      super.onPause();
      // Paired with onResume, so the keyboard listener runs only while the fragment is resumed.
      etWrittenAnswer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
   }

   @Override
   public void onResume() {
      super.onResume();
      etWrittenAnswer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
   }

   @OnClick
   public void onPositiveAnswerClick() {
      EventBus.getDefault().post(new AnswerChosenEvent(true));
   }

   @OnClick
   public void onNegativeAnswerClick() {
      EventBus.getDefault().post(new AnswerChosenEvent(false));
   }

   @Override
   public void onSaveInstanceState(@NonNull final Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putBoolean("WRITTEN_ANSWER_ENABLED_KEY", etWrittenAnswer.isEnabled());
      outState.putInt("SHOW_ANSWER_VISIBILITY_KEY", btnShowAnswer.getVisibility());
      outState.putInt("NEXT_CORRECT_VISIBILITY_KEY", btnNextCorrect.getVisibility());
      outState.putInt("ANSWERS_VISIBILITY_KEY", llAnswerButtonsContainer.getVisibility());
      outState.putBoolean("SHOW_ANSWERS_CLICKED_KEY", answersShown);
      outState.putParcelable("PageModelKey", Parcels.wrap(pageModel));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 101 is the request code used by onSpeechRecognitionClick; only the first recognition
      // result is used, and it is checked as if show answer had been pressed.
      if (resultCode == Activity.RESULT_OK && requestCode == 101) {
         ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
         if (etWrittenAnswer != null && !result.isEmpty()) {
            etWrittenAnswer.setText(result.get(0));
            onShowAnswerClicked();
         }
      }
   }

   @OnClick
   public void onSpeechRecognitionClick() {
      try {
         // The recognizer uses the page's language; if no app can handle the intent, the error is
         // shown as a toast.
         startActivityForResult(SpeechIntents.createRecognizeIntent(pageModel.getMeta().getLang()), 101);
      } catch (ActivityNotFoundException exception) {
         MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
      }
   }

   @Override
   public void onDestroyView() {
      // The watcher is detached and the keyboard is hidden as the view is torn down.
      etWrittenAnswer.removeTextChangedListener(textWatcher);
      super.onDestroyView();
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
   }

   /**
    * Must be implemented by the parent fragment; it is called whenever the global layout listener
    * sees the keyboard open.
    */
   public interface OnKeyboardShownListener {
      void onKeyboardShown();
   }
}

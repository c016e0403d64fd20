package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class CopyOrWriteModesFragment_ViewBinding implements Unbinder {
   /**
    * unbind sets this to null, and a null value here is how a second unbind is detected.
    */
   private CopyOrWriteModesFragment target;

   /**
    * The click-bound views are kept so that unbind can remove their listeners.
    */
   private View showAnswerView;

   private View nextCorrectView;

   private View speechRecognitionView;

   private View imRightView;

   private View nextFailedView;

   @UiThread
   public CopyOrWriteModesFragment_ViewBinding(final CopyOrWriteModesFragment target, View source) {
      this.target = target;

      // The required lookups throw if the id is missing from the layout, and the quoted text names
      // the field or method that needed the view.
      target.etWrittenAnswer = Utils.findRequiredViewAsType(source, R.id.etWrittenAnswer, "field 'etWrittenAnswer'", EditText.class);
      View view = Utils.findRequiredView(source, R.id.btnShowAnswer, "field 'btnShowAnswer' and method 'onShowAnswerClicked'");
      target.btnShowAnswer = Utils.castView(view, R.id.btnShowAnswer, "field 'btnShowAnswer'", Button.class);
      showAnswerView = view;
      // DebouncingOnClickListener collapses rapid repeat clicks before calling the handler, so a
      // double tap does not run a check twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onShowAnswerClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.btnNextCorrect, "field 'btnNextCorrect' and method 'onPositiveAnswerClick'");
      target.btnNextCorrect = Utils.castView(view, R.id.btnNextCorrect, "field 'btnNextCorrect'", Button.class);
      nextCorrectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onPositiveAnswerClick();
         }
      });
      target.llAnswerButtonsContainer = Utils.findRequiredViewAsType(source, R.id.llAnswerButtonsContainer, "field 'llAnswerButtonsContainer'", LinearLayout.class);
      view = Utils.findRequiredView(source, R.id.ibAnswerSpeechRecognition, "method 'onSpeechRecognitionClick'");
      speechRecognitionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onSpeechRecognitionClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.btnImRight, "method 'onPositiveAnswerClick'");
      imRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onPositiveAnswerClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.btnNextFailed, "method 'onNegativeAnswerClick'");
      nextFailedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onNegativeAnswerClick();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      CopyOrWriteModesFragment target = this.target;
      // Throws on a second call, because the target was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.etWrittenAnswer = null;
      target.btnShowAnswer = null;
      target.btnNextCorrect = null;
      target.llAnswerButtonsContainer = null;

      // The listeners are removed so that these views no longer call into the fragment after
      // unbinding.
      showAnswerView.setOnClickListener(null);
      showAnswerView = null;
      nextCorrectView.setOnClickListener(null);
      nextCorrectView = null;
      speechRecognitionView.setOnClickListener(null);
      speechRecognitionView = null;
      imRightView.setOnClickListener(null);
      imRightView = null;
      nextFailedView.setOnClickListener(null);
      nextFailedView = null;
   }
}

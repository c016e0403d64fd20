/*
 * Connects a flashcard-editing fragment to the views in its inflated layout, and later releases
 * them. The constructor looks up each view by id in the given root and stores it in a field of the
 * fragment. It also attaches click, text-change and checked-change listeners that forward each
 * event to a handler method on the fragment. Views that carry a listener are also kept in this
 * object's own fields, so that unbind can detach those same listeners. unbind then clears the
 * fragment's view fields. It may run only once after construction, because the cleared target
 * reference marks the bindings as gone.
 */
package pl.milerio.view.flashcards;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.otaliastudios.cameraview.CameraView;
import com.vocapp.fr.R;

import pl.milerio.component.DelayEditText;
import pl.milerio.component.ExpandableButton;
import pl.milerio.component.NDSpinner;

public class BaseFlashcardFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. It is null only after unbind has run, and
   * unbind checks this to reject a second call.
   */
  private BaseFlashcardFragment target;

  /**
   * Each of these view fields keeps a view that received a listener, so that unbind can remove
   * that listener later. Views assigned to the fragment without a listener get no field here.
   */
  private View ivFlashcardImageView;

  private View etFlashcardQuestionView;

  /**
   * The watcher instance is kept because removeTextChangedListener only removes the exact object
   * that was added.
   */
  private TextWatcher etFlashcardQuestionTextWatcher;

  private View ivQuestionLanguageFlagView;

  private View etFlashcardAnswerView;

  private TextWatcher etFlashcardAnswerTextWatcher;

  private View ivAnswerLanguageFlagView;

  private View ibQuestionExampleTipView;

  private View ibAnswerExampleTipView;

  private View ibQuestionHintTipView;

  private View ibAnswerHintTipView;

  private View switchStayOnScreenView;

  private View ibToggleCameraView;

  private View ibCloseCameraView;

  private View btnSaveView;

  private View llCreateFlashcardPhotoView;

  private View llCreateFlashcardChoosePhotoView;

  private View llCreateFlashcardRecordView;

  private View mcPromoView;

  private View ibQuestionSpeechRecognitionView;

  private View ibAnswerSpeechRecognitionView;

  /**
   * These two fields stay null when the layout has no such view, and unbind checks for that.
   */
  private View ibGalleryView;

  private View ibDatabaseGalleryView;

  /**
   * Must run on the main thread, since it touches views and sets listeners. Every required lookup
   * throws if its id is missing from source, so a layout that lacks any required view fails here
   * at bind time rather than later.
   */
  @UiThread
  public BaseFlashcardFragment_ViewBinding(final BaseFlashcardFragment target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view is missing. It
    // names the field and handler that needed it.
    view = Utils.findRequiredView(source, R.id.ivFlashcardImage, "field 'ivImage' and method 'onAddImageClicked'");
    // castView throws if the found view is not an ImageView. The same untyped view is reused below
    // for the listener and the stored reference.
    target.ivImage = Utils.castView(view, R.id.ivFlashcardImage, "field 'ivImage'", ImageView.class);
    ivFlashcardImageView = view;
    // A debouncing listener swallows repeated clicks that arrive in quick succession, so rapid
    // taps do not start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImageClicked();
      }
    });
    // Combines lookup and cast in one call. No listener is attached here, so no reference is kept
    // for unbind.
    target.rlFlashcardImage = Utils.findRequiredViewAsType(source, R.id.rlFlashcardImage, "field 'rlFlashcardImage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.etFlashcardQuestion, "field 'etFlashcardQuestion' and method 'etFlashcardQuestionTextChanged'");
    target.etFlashcardQuestion = Utils.castView(view, R.id.etFlashcardQuestion, "field 'etFlashcardQuestion'", DelayEditText.class);
    etFlashcardQuestionView = view;
    etFlashcardQuestionTextWatcher = new TextWatcher() {
      // Left empty, so only the pre-change callback reaches the fragment.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs before the edit is applied, so p0 still holds the old text. p1 is the start offset,
        // p2 the count of old characters about to be replaced, and p3 the length of the new text.
        // Example: typing "a" at the end of "cat" passes "cat", 3, 0, 1.
        target.etFlashcardQuestionTextChanged(p0, p1, p2, p3);
      }

      // Left empty as well, so the fragment never sees the text after the change.
      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etFlashcardQuestionTextWatcher);
    view = Utils.findRequiredView(source, R.id.ivQuestionLanguageFlag, "field 'ivQuestionLanguageFlag' and method 'onQuestionFlagClick'");
    target.ivQuestionLanguageFlag = Utils.castView(view, R.id.ivQuestionLanguageFlag, "field 'ivQuestionLanguageFlag'", ImageView.class);
    ivQuestionLanguageFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionFlagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.etFlashcardAnswer, "field 'etFlashcardAnswer' and method 'etFlashcardAnswerTextChanged'");
    target.etFlashcardAnswer = Utils.castView(view, R.id.etFlashcardAnswer, "field 'etFlashcardAnswer'", DelayEditText.class);
    etFlashcardAnswerView = view;
    etFlashcardAnswerTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Same contract as the question field: the answer handler receives the old text and the
        // offsets of the replacement that is about to happen.
        target.etFlashcardAnswerTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etFlashcardAnswerTextWatcher);
    view = Utils.findRequiredView(source, R.id.ivAnswerLanguageFlag, "field 'ivAnswerLanguageFlag' and method 'onAnswerFlagClick'");
    target.ivAnswerLanguageFlag = Utils.castView(view, R.id.ivAnswerLanguageFlag, "field 'ivAnswerLanguageFlag'", ImageView.class);
    ivAnswerLanguageFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswerFlagClick();
      }
    });
    // The example and hint inputs are bound as plain fields only. Any reaction to their edits has
    // to be set up by the fragment itself.
    target.etFlashcardQuestionExample = Utils.findRequiredViewAsType(source, R.id.etFlashcardQuestionExample, "field 'etFlashcardQuestionExample'", EditText.class);
    target.etFlashcardAnswerExample = Utils.findRequiredViewAsType(source, R.id.etFlashcardAnswerExample, "field 'etFlashcardAnswerExample'", EditText.class);
    target.etFlashcardQuestionHint = Utils.findRequiredViewAsType(source, R.id.etFlashcardQuestionHint, "field 'etFlashcardQuestionHint'", EditText.class);
    target.etFlashcardAnswerHint = Utils.findRequiredViewAsType(source, R.id.etFlashcardAnswerHint, "field 'etFlashcardAnswerHint'", EditText.class);
    target.clMoreQuestion = Utils.findRequiredViewAsType(source, R.id.clMoreQuestion, "field 'clMoreQuestion'", ConstraintLayout.class);
    target.clMoreAnswer = Utils.findRequiredViewAsType(source, R.id.clMoreAnswer, "field 'clMoreAnswer'", ConstraintLayout.class);
    // ExpandableButton comes from this project's component package, and only its type is checked
    // here.
    target.btnMoreQuestion = Utils.findRequiredViewAsType(source, R.id.btnMoreQuestion, "field 'btnMoreQuestion'", ExpandableButton.class);
    target.btnMoreAnswer = Utils.findRequiredViewAsType(source, R.id.btnMoreAnswer, "field 'btnMoreAnswer'", ExpandableButton.class);
    view = Utils.findRequiredView(source, R.id.ibQuestionExampleTip, "field 'ibQuestionExampleTip' and method 'onQuestionExampleTipClicked'");
    target.ibQuestionExampleTip = Utils.castView(view, R.id.ibQuestionExampleTip, "field 'ibQuestionExampleTip'", ImageButton.class);
    ibQuestionExampleTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionExampleTipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAnswerExampleTip, "field 'ibAnswerExampleTip' and method 'onAnswerExampleTipClicked'");
    target.ibAnswerExampleTip = Utils.castView(view, R.id.ibAnswerExampleTip, "field 'ibAnswerExampleTip'", ImageButton.class);
    ibAnswerExampleTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswerExampleTipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibQuestionHintTip, "field 'ibQuestionHintTip' and method 'onQuestionHintTipClicked'");
    target.ibQuestionHintTip = Utils.castView(view, R.id.ibQuestionHintTip, "field 'ibQuestionHintTip'", ImageButton.class);
    ibQuestionHintTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionHintTipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAnswerHintTip, "field 'ibAnswerHintTip' and method 'onAnswerHintTipClicked'");
    target.ibAnswerHintTip = Utils.castView(view, R.id.ibAnswerHintTip, "field 'ibAnswerHintTip'", ImageButton.class);
    ibAnswerHintTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswerHintTipClicked();
      }
    });
    // The lesson selector is stored without a listener, so selection handling is left to the
    // fragment.
    target.spinnerLessons = Utils.findRequiredViewAsType(source, R.id.spinnerLessons, "field 'spinnerLessons'", NDSpinner.class);
    // Unlike the other bindings, this one attaches a checked-change listener rather than a click
    // listener. That is why unbind casts to CompoundButton to clear it.
    view = Utils.findRequiredView(source, R.id.switchStayOnScreen, "field 'switchStayOnScreen'");
    target.switchStayOnScreen = Utils.castView(view, R.id.switchStayOnScreen, "field 'switchStayOnScreen'", SwitchCompat.class);
    switchStayOnScreenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state. Android also calls this listener when setChecked changes
        // the state from code, so the fragment handler runs on programmatic changes too, not just
        // on taps.
        target.switchStayOnScreenChanged(p1);
      }
    });
    target.tvStayOnScreen = Utils.findRequiredViewAsType(source, R.id.tvStayOnScreen, "field 'tvStayOnScreen'", TextView.class);
    // The camera preview view is only stored. Starting and stopping it is up to the fragment.
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.ibToggleCamera, "field 'ibToggleCamera'");
    target.ibToggleCamera = Utils.castView(view, R.id.ibToggleCamera, "field 'ibToggleCamera'", ImageButton.class);
    ibToggleCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler name is used exactly as it is declared on the fragment.
        target.onIbToogleCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibCloseCamera, "field 'ibCloseCamera'");
    target.ibCloseCamera = Utils.castView(view, R.id.ibCloseCamera, "field 'ibCloseCamera'", ImageButton.class);
    ibCloseCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbCloseCameraClick();
      }
    });
    target.tvFlashcardQuestionExample = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestionExample, "field 'tvFlashcardQuestionExample'", TextView.class);
    target.tvFlashcardAnswerExample = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswerExample, "field 'tvFlashcardAnswerExample'", TextView.class);
    target.tvFlashcardQuestionHint = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestionHint, "field 'tvFlashcardQuestionHint'", TextView.class);
    target.tvFlashcardAnswerHint = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswerHint, "field 'tvFlashcardAnswerHint'", TextView.class);
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    target.clPromo = Utils.findRequiredViewAsType(source, R.id.clPromo, "field 'clPromo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSaveOnClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", MaterialButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSaveOnClick();
      }
    });
    // From here on, views bound for a handler only are never assigned to the fragment. This
    // object's field is their sole reference, and unbind uses it.
    view = Utils.findRequiredView(source, R.id.llCreateFlashcardPhoto, "method 'llCreateFlashcardPhoto'");
    llCreateFlashcardPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llCreateFlashcardPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCreateFlashcardChoosePhoto, "method 'llCreateFlashcardChoosePhoto'");
    llCreateFlashcardChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llCreateFlashcardChoosePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCreateFlashcardRecord, "method 'llCreateFlashcardRecord'");
    llCreateFlashcardRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llCreateFlashcardRecord();
      }
    });
    // The promo button forwards to the fragment, while its container clPromo is stored above
    // without a listener.
    view = Utils.findRequiredView(source, R.id.mcPromo, "method 'mcPromoOnClick'");
    mcPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mcPromoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibQuestionSpeechRecognition, "method 'onQuestionSpeechClicked'");
    ibQuestionSpeechRecognitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionSpeechClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAnswerSpeechRecognition, "method 'onAnswerSpeechClicked'");
    ibAnswerSpeechRecognitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswerSpeechClicked();
      }
    });
    // Optional views: present only in some layouts
    view = source.findViewById(R.id.ibGallery);
    // findViewById returns null for an absent id instead of throwing. In that case no listener is
    // set and the field stays null.
    if (view != null) {
      ibGalleryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onIbGalleryClick();
        }
      });
    }
    // Same optional pattern as the gallery button, checked on its own so either view may be
    // present without the other.
    view = source.findViewById(R.id.ibDatabaseGallery);
    if (view != null) {
      ibDatabaseGalleryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onIbDatabaseGalleryClick();
        }
      });
    }
  }

  /**
   * Callers must invoke this at most once. Subclasses overriding it have to call super so these
   * references and listeners are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field. The field is then null for the
    // rest of the method, and any repeat call trips the check above.
    BaseFlashcardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means a failure later in this method still leaves the bindings
    // marked as cleared.
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // object lives on. After this, code in the fragment that touches these fields gets null.
    target.ivImage = null;
    target.rlFlashcardImage = null;
    target.etFlashcardQuestion = null;
    target.ivQuestionLanguageFlag = null;
    target.etFlashcardAnswer = null;
    target.ivAnswerLanguageFlag = null;
    target.etFlashcardQuestionExample = null;
    target.etFlashcardAnswerExample = null;
    target.etFlashcardQuestionHint = null;
    target.etFlashcardAnswerHint = null;
    target.clMoreQuestion = null;
    target.clMoreAnswer = null;
    target.btnMoreQuestion = null;
    target.btnMoreAnswer = null;
    target.ibQuestionExampleTip = null;
    target.ibAnswerExampleTip = null;
    target.ibQuestionHintTip = null;
    target.ibAnswerHintTip = null;
    target.spinnerLessons = null;
    target.switchStayOnScreen = null;
    target.tvStayOnScreen = null;
    target.camera = null;
    target.ibToggleCamera = null;
    target.ibCloseCamera = null;
    target.tvFlashcardQuestionExample = null;
    target.tvFlashcardAnswerExample = null;
    target.tvFlashcardQuestionHint = null;
    target.tvFlashcardAnswerHint = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.clPromo = null;
    target.btnSave = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // capture the fragment. A view that outlived the unbind would otherwise keep calling into it.
    ivFlashcardImageView.setOnClickListener(null);
    ivFlashcardImageView = null;
    ((TextView) etFlashcardQuestionView).removeTextChangedListener(etFlashcardQuestionTextWatcher);
    // The watcher is removed on the line above before this field is nulled. Reversing the order
    // would pass null to removeTextChangedListener, leaving the original watcher attached.
    etFlashcardQuestionTextWatcher = null;
    etFlashcardQuestionView = null;
    ivQuestionLanguageFlagView.setOnClickListener(null);
    ivQuestionLanguageFlagView = null;
    ((TextView) etFlashcardAnswerView).removeTextChangedListener(etFlashcardAnswerTextWatcher);
    etFlashcardAnswerTextWatcher = null;
    etFlashcardAnswerView = null;
    ivAnswerLanguageFlagView.setOnClickListener(null);
    ivAnswerLanguageFlagView = null;
    ibQuestionExampleTipView.setOnClickListener(null);
    ibQuestionExampleTipView = null;
    ibAnswerExampleTipView.setOnClickListener(null);
    ibAnswerExampleTipView = null;
    ibQuestionHintTipView.setOnClickListener(null);
    ibQuestionHintTipView = null;
    ibAnswerHintTipView.setOnClickListener(null);
    ibAnswerHintTipView = null;
    ((CompoundButton) switchStayOnScreenView).setOnCheckedChangeListener(null);
    // Clearing the checked listener stops later state changes on the switch, including ones made
    // from code, from reaching the fragment.
    switchStayOnScreenView = null;
    ibToggleCameraView.setOnClickListener(null);
    ibToggleCameraView = null;
    ibCloseCameraView.setOnClickListener(null);
    ibCloseCameraView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    // These views exist only in this object, so detaching their listeners here is the only cleanup
    // they get.
    llCreateFlashcardPhotoView.setOnClickListener(null);
    llCreateFlashcardPhotoView = null;
    llCreateFlashcardChoosePhotoView.setOnClickListener(null);
    llCreateFlashcardChoosePhotoView = null;
    llCreateFlashcardRecordView.setOnClickListener(null);
    llCreateFlashcardRecordView = null;
    mcPromoView.setOnClickListener(null);
    mcPromoView = null;
    ibQuestionSpeechRecognitionView.setOnClickListener(null);
    ibQuestionSpeechRecognitionView = null;
    ibAnswerSpeechRecognitionView.setOnClickListener(null);
    ibAnswerSpeechRecognitionView = null;
    // The null checks are needed because the optional views may never have been found. Calling
    // setOnClickListener on a null field would throw a NullPointerException.
    if (ibGalleryView != null) {
      ibGalleryView.setOnClickListener(null);
      ibGalleryView = null;
    }
    if (ibDatabaseGalleryView != null) {
      ibDatabaseGalleryView.setOnClickListener(null);
      ibDatabaseGalleryView = null;
    }
  }
}

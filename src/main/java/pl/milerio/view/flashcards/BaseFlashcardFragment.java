/*
 * Base screen for creating or editing a flashcard: it binds the form, forwards edits, images,
 * speech results and lesson choices to the presenter P, and shows whatever the presenter pushes
 * back through the FlashcardView methods. Text typed into the two main fields reaches the
 * presenter through two DelayEditText listeners, and each field is paired with a suggestion
 * adapter that initViews installs. Images come from the popup menu or the toggle button: a
 * permission check is followed by a camera, gallery or database intent whose result comes back in
 * onActivityResult, or by a capture from the inline CameraView. Shared state covers the camera
 * photo path held by photoHelper, the initialLoad flag read by showLessons and a save debounce
 * timestamp. initViews must run before the language and suggestion callbacks, because those cast
 * the adapters it installs.
 */
package pl.milerio.view.flashcards;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.vocapp.fr.R;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.FeatureFlags;
import app.helpers.LanguagePrefs;
import app.helpers.MessageHelper;
import app.helpers.PhotoFileManager;
import app.helpers.SpeechIntents;
import app.helpers.VocAppInstaller;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.DelayEditText;
import pl.milerio.component.ExpandableButton;
import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FlashcardQASuggestionModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.dialogs.NoPremiumDialogFragment;
import pl.milerio.view.flashcards.add.AddFlashcardAdapter;
import pl.milerio.view.flashcards.add.AddFlashcardFragment;
import pl.milerio.view.flashcards.gallery.ImagesGalleryActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.premium.PremiumActivity;

/**
 * Abstract base for flashcard screens; subclasses implement setupViews, while this class owns the
 * layout id, the popup image menu, the lesson spinner selection and dialog results.
 */
public abstract class BaseFlashcardFragment<P extends BaseFlashcardPresenter>
    extends PresenterFragment<P>
    implements PopupMenu.OnMenuItemClickListener, FlashcardView, MessageDialogFragment.DialogResultListener,
    AdapterView.OnItemSelectedListener {
  private static final String TAG = BaseFlashcardFragment.class.getSimpleName();

  /**
   * Detail panel that btnMoreQuestion shows and hides once initViews links them.
   */
  @BindView(R.id.clMoreQuestion)
  ConstraintLayout clMoreQuestion;

  @BindView(R.id.btnMoreQuestion)
  protected ExpandableButton btnMoreQuestion;

  @BindView(R.id.rlFlashcardImage)
  RelativeLayout rlFlashcardImage;

  @BindView(R.id.ivImage)
  protected ImageView ivImage;

  @BindView(R.id.tvStayOnScreen)
  protected TextView tvStayOnScreen;

  @BindView(R.id.switchStayOnScreen)
  protected SwitchCompat switchStayOnScreen;

  @BindView(R.id.btnSave)
  protected MaterialButton btnSave;

  @BindView(R.id.clPromo)
  protected ConstraintLayout clPromo;

  @BindView(R.id.etFlashcardQuestion)
  protected DelayEditText etFlashcardQuestion;

  @BindView(R.id.spinnerLessons)
  protected NDSpinner spinnerLessons;

  @BindView(R.id.etFlashcardAnswer)
  protected DelayEditText etFlashcardAnswer;

  @BindView(R.id.btnMoreAnswer)
  protected ExpandableButton btnMoreAnswer;

  @BindView(R.id.tvFlashcardQuestion)
  TextView tvFlashcardQuestion;

  @BindView(R.id.tvFlashcardQuestionExample)
  TextView tvFlashcardQuestionExample;

  @BindView(R.id.tvFlashcardQuestionHint)
  TextView tvFlashcardQuestionHint;

  @BindView(R.id.tvFlashcardAnswer)
  TextView tvFlashcardAnswer;

  @BindView(R.id.ivQuestionLanguageFlag)
  ImageView ivQuestionLanguageFlag;

  @BindView(R.id.tvFlashcardAnswerExample)
  TextView tvFlashcardAnswerExample;

  @BindView(R.id.tvFlashcardAnswerHint)
  TextView tvFlashcardAnswerHint;

  @BindView(R.id.ivAnswerLanguageFlag)
  ImageView ivAnswerLanguageFlag;

  @BindView(R.id.ibQuestionExampleTip)
  ImageButton ibQuestionExampleTip;

  @BindView(R.id.ibQuestionHintTip)
  ImageButton ibQuestionHintTip;

  @BindView(R.id.ibAnswerExampleTip)
  ImageButton ibAnswerExampleTip;

  @BindView(R.id.ibAnswerHintTip)
  ImageButton ibAnswerHintTip;

  /**
   * Inline camera preview; most methods here check it for null before use.
   */
  @BindView(R.id.camera)
  CameraView camera;

  @BindView(R.id.ibToggleCamera)
  ImageButton ibToggleCamera;

  @BindView(R.id.ibCloseCamera)
  ImageButton ibCloseCamera;

  @BindView(R.id.etFlashcardQuestionExample)
  EditText etFlashcardQuestionExample;

  @BindView(R.id.etFlashcardQuestionHint)
  EditText etFlashcardQuestionHint;

  @BindView(R.id.etFlashcardAnswerExample)
  EditText etFlashcardAnswerExample;

  @BindView(R.id.etFlashcardAnswerHint)
  EditText etFlashcardAnswerHint;

  @BindView(R.id.clMoreAnswer)
  ConstraintLayout clMoreAnswer;

  /**
   * When a subclass sets this to false, showLessons picks the lesson matching the fragment's
   * language arguments instead of the usual default, then sets it back to true.
   */
  protected boolean initialLoad = true;
  /**
   * Kept in a field so setQuestionText can detach it and reattach the same instance to
   * etFlashcardQuestion.
   */
  private final AnswerDelayListener answerListener = new AnswerDelayListener();
  /**
   * Attached to etFlashcardAnswer, and reattached by setAnswerText after a programmatic change.
   */
  private final QuestionDelayListener questionListener = new QuestionDelayListener();
  /**
   * Makes the hint menu pulse play at most once for the life of this fragment instance.
   */
  private boolean hintAnimated = false;
  /**
   * Time in milliseconds of the last save that was accepted; it starts at 0, so the first tap
   * always passes the one-second debounce in btnSaveOnClick.
   */
  private long lastSaveTime = 0;
  /**
   * Rebuilt on every showLessons call; onItemSelected and showLessons read lessons from it by
   * spinner position.
   */
  protected AddFlashcardAdapter adapter;
  /**
   * Holds the file path a camera app writes into; onSaveInstanceState saves it, initViews restores
   * it and onActivityResult clears it after every result.
   */
  private final PhotoFileManager photoHelper = new PhotoFileManager();
  /**
   * Set by subclasses; animateHintMenuItem does nothing while it is null.
   */
  protected MenuItem hintMenuItem;

  /**
   * Optional binding, so layouts without the switch still bind; the stored preference is read back
   * into the switch by initViews.
   */
  @OnCheckedChanged
  @Optional
  public void switchStayOnScreenChanged(boolean isChecked) {
    MilerioApplication.getInstance().getUserPreferences().setStayOnCreateFlashcardsScreen(isChecked);
  }

  /**
   * The delete entry is shown only when canDelete is true; the choice is handled in
   * onMenuItemClick.
   */
  @Override public void showImageMenu(boolean canDelete) {
    PopupMenu popupMenu = new PopupMenu(getContext(), ivImage);
    popupMenu.setOnMenuItemClickListener(this);
    popupMenu.inflate(R.menu.menu_image);
    popupMenu.getMenu().findItem(R.id.action_delete).setVisible(canDelete);
    popupMenu.show();
  }

  @OnClick
  void onAddImageClicked() {
    // The presenter decides whether deletion is possible and calls back showImageMenu.
    getPresenter().showImageMenu();
  }

  @OnClick
  void onAnswerFlagClick() {
    // A duration of 0 matches Toast.LENGTH_SHORT.
    MessageHelper.showActivityToast(getActivity(),
        getString(R.string.flashcard_language_change_msg), 0);
  }

  @OnClick
  void onQuestionFlagClick() {
    MessageHelper.showActivityToast(getActivity(),
        getString(R.string.flashcard_language_change_msg), 0);
  }

  @OnClick
  void onQuestionSpeechClicked() {
    // Request code 7777 is matched in onActivityResult, which writes the first recognized phrase
    // through setQuestionText.
    startSpeechRecognition(getPresenter().getQuestionLang(), 7777);
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Speech Recognition:Question", "flashcard_speech_recognition_question", null);
  }

  @OnClick
  void onAnswerSpeechClicked() {
    // Request code 8888 routes the recognized phrase to setAnswerText in onActivityResult.
    startSpeechRecognition(getPresenter().getAnswerLang(), 8888);
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Speech Recognition:Answer", "flashcard_speech_recognition_answer", null);
  }

  @OnClick
  void onQuestionHintTipClicked() {
    // Each tip button opens the same modal tooltip anchored to itself, with its own message and
    // analytics label.
    showTooltip(ibQuestionHintTip, R.string.add_flashcard_question_hint_tip);
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Hint:Disambiguation", "flashcard_click_hint_disambiguation", null);
  }

  @OnClick
  void onAnswerHintTipClicked() {
    showTooltip(ibAnswerHintTip, R.string.add_flashcard_answer_hint_tip);
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Hint:Explanation", "flashcard_click_hint_explanation", null);
  }

  @OnClick
  void onQuestionExampleTipClicked() {
    showTooltip(ibQuestionExampleTip, R.string.add_flashcard_question_example_tip);
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Hint:Example of use", "flashcard_click_hint_example_of_use", null);
  }

  @OnClick
  void onAnswerExampleTipClicked() {
    showTooltip(ibAnswerExampleTip, R.string.add_flashcard_answer_example_tip);
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Hint:Example of translation", "flashcard_hint_example_of_translation", null);
  }

  /**
   * Every field gets plain text input. The question and answer keep their Done action, which their
   * editor action handlers rely on, and the other fields get a Next action.
   */
  private void configureInputTypes() {
    // setRawInputType changes only the keyboard class and leaves the view's existing key listener
    // and transformation in place.
    etFlashcardQuestion.setImeOptions(EditorInfo.IME_ACTION_DONE);
    etFlashcardQuestion.setRawInputType(InputType.TYPE_CLASS_TEXT);

    etFlashcardQuestionExample.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    etFlashcardQuestionExample.setRawInputType(InputType.TYPE_CLASS_TEXT);

    etFlashcardQuestionHint.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    etFlashcardQuestionHint.setRawInputType(InputType.TYPE_CLASS_TEXT);

    etFlashcardAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
    etFlashcardAnswer.setRawInputType(InputType.TYPE_CLASS_TEXT);

    etFlashcardAnswerExample.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    etFlashcardAnswerExample.setRawInputType(InputType.TYPE_CLASS_TEXT);

    etFlashcardAnswerHint.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    etFlashcardAnswerHint.setRawInputType(InputType.TYPE_CLASS_TEXT);
  }

  /**
   * Setting the text fires the field's TextWatchers, including the counter watcher from
   * addCounterWatcher.
   */
  private void setTextSafely(String text, @NonNull EditText editText,
      @NonNull TextInputLayout textInputLayout) {
    editText.setText(text);
  }

  /**
   * The dialog targets this fragment with the request code, so its result comes back to
   * onRequestResult, which asks for the permission again.
   */
  private void showPermissionError(@StringRes int message, int permissionRequestCode) {
    MessageDialogFragment dialog = MessageDialogFragment.newInstanceWithRequest(R.string.warning,
        getString(message), permissionRequestCode);
    dialog.setTargetFragment(BaseFlashcardFragment.this, permissionRequestCode);
    dialog.show(getFragmentManager(), "DIALOG_ERROR");
  }

  private void showTooltip(View view, @StringRes int messageId) {
    // Inflated without a parent, so the margin is set on the inner background's layout params from
    // the inflated tree.
    View tooltipView = LayoutInflater.from(getContext()).inflate(R.layout.tooltip, null, false);

    ConstraintLayout.LayoutParams params =
        (ConstraintLayout.LayoutParams) tooltipView.findViewById(R.id.rlBackground).getLayoutParams();

    // Converts 55dp to pixels for the end margin; on a 3x density screen that is about 165px.
    params.setMarginEnd((int) AppUtils.dpToPx(55.0f, getContext()));

    SimpleTooltip.Builder toolAnim = new SimpleTooltip.Builder(getContext());

    toolAnim.anchorView(view);
    toolAnim.showArrow(false);
    toolAnim.backgroundColor(ContextCompat.getColor(getContext(), R.color.text_dark));
    toolAnim.contentView(
        tooltipView, R.id.tooltipText);
    toolAnim.padding(0.0f);
    toolAnim.margin(0.0f);
    toolAnim.text(messageId);
    // With modal on and both dismiss flags set, any touch closes the tooltip.
    toolAnim.dismissOnOutsideTouch(true);
    toolAnim.dismissOnInsideTouch(true);
    toolAnim.modal(true);

    toolAnim.build().show();
  }

  /**
   * Builds a search pair for the image database: the left side reads etFlashcardQuestion through
   * getAnswerText and the right side reads etFlashcardAnswer through getQuestionText.
   */
  private void openDatabaseGallery() {
    String leftImageLang = getPresenter().getQuestionLang();
    String rightImageLang = getPresenter().getAnswerLang();

    String leftImageText = getAnswerText();
    String rightImageText = getQuestionText();

    // When one side is blank, both sides take the filled side's text and language; for example,
    // left "" and right "chat" becomes "chat" with the right language on both sides.
    if (AppUtils.isBlank(leftImageText) && !AppUtils.isBlank(rightImageText)) {
      leftImageLang = rightImageLang;
      leftImageText = rightImageText.trim();
      rightImageText = rightImageText.trim();
    } else if (AppUtils.isBlank(rightImageText) && !AppUtils.isBlank(leftImageText)) {
      rightImageText = leftImageText.trim();
      leftImageText = leftImageText.trim();
      rightImageLang = leftImageLang;
    }

    Intent intent = new ImagesGalleryActivity.IntentBuilder(leftImageText, leftImageLang,
        rightImageText, rightImageLang, getActivity());

    // The chosen image comes back under request code 6666 as the IMAGE_URL extra.
    startActivityForResult(intent, 6666);
  }

  private void openGallery() {
    Intent galleryIntent =
        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    // When no app can handle the pick, nothing opens and no message is shown.
    if (galleryIntent.resolveActivity(getActivity().getPackageManager()) != null) {
      try {
        // The picked image is handled by the 4444 case in onActivityResult.
        startActivityForResult(galleryIntent, 4444);
      } catch (ActivityNotFoundException e) {
        showError(e);
      }
    }
  }

  private void startSpeechRecognition(String language, int code) {
    try {
      // Devices without a speech recognizer end in the catch and get an error toast instead of a
      // crash.
      startActivityForResult(SpeechIntents.createRecognizeIntent(language), code);
    } catch (ActivityNotFoundException e) {
      showError(e);
    }
  }

  private void openCamera() {
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
      try {
        // createPhotoUri records the target path in photoHelper; the 3333 case of onActivityResult
        // reads that path back, because the camera writes to EXTRA_OUTPUT rather than returning
        // the image.
        Uri fileUri = photoHelper.createPhotoUri(getContext());
        // Every camera app that can handle the intent gets access to the output Uri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        List<ResolveInfo> resInfoList = getContext().getPackageManager()
            .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
          String packageName = resolveInfo.activityInfo.packageName;
          getContext().grantUriPermission(packageName, fileUri,
              Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        startActivityForResult(cameraIntent, 3333);
      } catch (IOException e) {
        Log.e(TAG, "Creating file failed", e);
        MessageHelper.showActivityToastById(getActivity(), R.string.open_photo_failed,
            Toast.LENGTH_SHORT);
      }
    }
  }

  /**
   * Adds a length watcher that relabels tvCounter and turns it red past maxLength. It does nothing
   * when tvCounter is null or either resource id is 0.
   */
  private void addCounterWatcher(EditText editText, TextView tvCounter,
      final TextInputLayout textInputLayout, final int maxLength, final int textId,
      final int textColorId) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count,
          int after) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int start, int before,
          int count) {
        if (tvCounter != null && textId != 0 && textColorId != 0) {
          // maxLength / 2 uses integer division: with 255 the count appears from 128 characters as
          // "label (128/255)", and 127 characters show only the label.
          if (charSequence.length() > maxLength / 2) {
            tvCounter.setText(String.format(Locale.getDefault(), "%s (%d/%d)", getString(textId),
                charSequence.length(), maxLength));
          } else {
            tvCounter.setText(getString(textId));
          }
          // Past the limit, at 256 characters for 255, the counter and any hint text turn red; the
          // characters themselves are not cut.
          if (charSequence.length() > maxLength) {
            tvCounter.setTextColor(getResources().getColor(R.color.red));
            if (textInputLayout != null) {
              textInputLayout.setHintTextAppearance(R.style.TextInputLayoutErrorApperance);
              textInputLayout.setDefaultHintTextColor(
                  ColorStateList.valueOf(getResources().getColor(R.color.red)));
            }
          } else {
            if (textInputLayout != null) {
              textInputLayout.setDefaultHintTextColor(textInputLayout.getDefaultHintTextColor());
              textInputLayout.setHintTextAppearance(R.style.TextInputLayoutNormalApperance);
            }
            // Back within the limit, the counter returns to its normal colour from textColorId.
            tvCounter.setTextColor(getResources().getColor(textColorId));
          }
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });
  }

  /**
   * Uses request code 5588, whose grant in onRequestPermissionsResult continues with openCamera.
   */
  private boolean checkCameraPermission() {
    return checkPermission(Manifest.permission.CAMERA, R.string.no_permission_for_flashcard_from_camera, 5588);
  }

  /**
   * Same permission as checkCameraPermission but code 9999, whose grant continues with
   * showRecognizing, so the two callers resume different actions.
   */
  private boolean checkCameraVideoPermission() {
    return checkPermission(Manifest.permission.CAMERA, R.string.no_permission_for_flashcard_from_camera, 9999);
  }

  /**
   * Returns true only if the permission is already granted. Otherwise it shows a rationale dialog
   * or asks the system directly, returns false, and the action resumes in
   * onRequestPermissionsResult.
   */
  private boolean checkPermission(String permission, int message, int requestCode) {
    if (ContextCompat.checkSelfPermission(getActivity(), permission)
        != PackageManager.PERMISSION_GRANTED) {
      if (shouldShowRequestPermissionRationale(permission)) {
        showPermissionError(message, requestCode);
      } else {
        requestPermissions(new String[] { permission }, requestCode);
      }
      return false;
    }
    return true;
  }

  /**
   * Code 5555; a grant resumes openGallery.
   */
  private boolean checkStoragePermission() {
    return checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
        R.string.no_permission_for_choosing_photo, 5555);
  }

  /**
   * Called when the rationale dialog from showPermissionError returns; it repeats the system
   * request under the same code so the grant handler resumes the same action.
   */
  @Override public void onRequestResult(int code) {
    switch (code) {
      case 5555:
        requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 5555);
        break;
      case 9999:
        requestPermissions(new String[] { Manifest.permission.CAMERA }, 9999);
        break;
      case 5588:
        requestPermissions(new String[] { Manifest.permission.CAMERA }, 5588);
        break;
      default:
    }
  }

  /**
   * Removes, in place from the caller's list, lessons whose question or answer language is
   * unavailable, and only while the language filter flag is on.
   */
  private void filterAvailableLessons(List<LessonModel> list) {
    if (FeatureFlags.isLanguageFilterEnabled()) {
      // Iterating from the end keeps unvisited indices valid after a removal; with three lessons,
      // removing index 1 leaves index 0 where it was.
      for (int i = list.size() - 1; i >= 0; i--) {
        String aLang = list.get(i).getaLang();
        String qLang = list.get(i).getqLang();

        LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();

        if (!languagePrefs.findLanguageByCode(aLang).isAvailable()
            || !languagePrefs.findLanguageByCode(qLang).isAvailable()) {
          list.remove(i);
        }
      }
    }
  }

  /**
   * Pulses the hint menu item once when an edit inserts at position 0 without replacing text, such
   * as the first character typed into an empty field.
   */
  private void animateHintMenuItem(int start, int before, int count) {
    if (hintMenuItem != null && !hintAnimated && start == 0 && before == 0 && count >= 0) {
      hintAnimated = true;
      final View actionView = hintMenuItem.getActionView();
      // The fade runs from full to half opacity in 300 ms, and its end listener starts the reverse
      // 300 ms fade, 600 ms in all.
      AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
      anim.setDuration(300);
      final AlphaAnimation anim2 = new AlphaAnimation(0.5f, 1.0f);
      anim2.setDuration(300);
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {

        }

        @Override public void onAnimationEnd(Animation animation) {
          actionView.startAnimation(anim2);
        }

        @Override public void onAnimationRepeat(Animation animation) {

        }
      });
      actionView.startAnimation(anim);
    }
  }

  /**
   * Focus listeners installed in initViews.
   */
  private void onAnswerFocusChanged(View view, boolean hasFocus) {
    updateHints(hasFocus, false);
  }

  private void onQuestionFocusChanged(View view, boolean hasFocus) {
    updateHints(false, hasFocus);
  }

  /**
   * On Done with at least one suggestion showing, the first suggestion replaces the text, the
   * caret moves to the end, the dropdown and keyboard close, and the action is consumed. Otherwise
   * false lets the default Done handling run. It depends on the adapter installed by initViews.
   */
  private boolean onQuestionEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE
        && etFlashcardQuestion.getAdapter().getCount() > 0) {
      etFlashcardQuestion.setText(
          ((FlashcardQASuggestionModel) etFlashcardQuestion.getAdapter().getItem(0)).getText());
      etFlashcardQuestion.setSelection(etFlashcardQuestion.getText().length());
      etFlashcardQuestion.dismissDropDown();
      hideKeyboard();
      return true;
    }

    return false;
  }

  private boolean onAnswerEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE
        && etFlashcardAnswer.getAdapter().getCount() > 0) {
      etFlashcardAnswer.setText(
          ((FlashcardQASuggestionModel) etFlashcardAnswer.getAdapter().getItem(0)).getText());
      etFlashcardAnswer.setSelection(etFlashcardAnswer.getText().length());
      etFlashcardAnswer.dismissDropDown();
      hideKeyboard();
      return true;
    }
    return false;
  }

  private void showCameraPreview() {
    // Runs through camera.post from showRecognizingState, so it executes after the visibility
    // change has been queued.
    camera.open();
  }

  /**
   * Collects the form into a draft and hands it to the presenter together with the context, which
   * does the rest of the save.
   */
  private void submitFlashcard(boolean addToASpirantMode) {
    BaseFlashcardPresenter.FlashcardDraft draft =
        new BaseFlashcardPresenter.FlashcardDraft();
    // question comes from etFlashcardQuestion via getAnswerText, and answer from etFlashcardAnswer
    // via getQuestionText.
    draft.question = getAnswerText();
    draft.answer = getQuestionText();
    // The presenters send imageUrl, questionLanguage, comment and answerLanguage as q_example,
    // a_example, q_hint and a_hint, in that order.
    draft.imageUrl = getQuestionExample();
    draft.questionLanguage = getAnswerExample();
    draft.comment = getQuestionHint();
    draft.answerLanguage = getAnswerHint();

    if (!btnMoreAnswer.isExpanded()) {
      btnMoreQuestion.isExpanded();
    }

    getPresenter().onImageSourceReady(draft, addToASpirantMode, getContext());
  }

  private void updateHintVisibility() {
    updateHints(false, false);
  }

  private void updateHints(boolean isCurrentAnswerFocus, boolean isCurrentQuestionFocus) {
    if (etFlashcardAnswer != null && etFlashcardQuestion != null) {
      boolean isAnswerEmpty =
          isCurrentAnswerFocus || etFlashcardAnswer.hasFocus() || TextUtils.isEmpty(
              etFlashcardAnswer.getText().toString());
      boolean isQuestionEmpty =
          isCurrentQuestionFocus || etFlashcardQuestion.hasFocus() || TextUtils.isEmpty(
              etFlashcardQuestion.getText().toString());
    }
  }

  /**
   * The lesson id is set on the presenter before submitting so that the draft goes to that lesson.
   */
  @Override public void submitFlashcardToLesson(int lessonId, boolean addingToASpirantMode) {
    getPresenter().setMode(lessonId);
    submitFlashcard(addingToASpirantMode);
  }

  /**
   * Detaches the delay listener first so the programmatic text does not trigger a delayed
   * presenter callback, then reattaches the same listener initViews put on this field.
   */
  @Override public void setAnswerText(String answer) {
    etFlashcardAnswer.clearListener();
    setTextSafely(answer, etFlashcardAnswer, null);
    updateHintVisibility();
    etFlashcardAnswer.setTextChangedListener(questionListener);
  }

  /**
   * Lets subclasses fill the question hint field.
   */
  protected void setQuestionHint(String questionHint) {
    setTextSafely(questionHint, etFlashcardQuestionHint, null);
  }

  /**
   * Leaves recognizing mode, switches the frame and camera tint to white and loads the URL with
   * 20px rounded corners and an overlay colour filter; showImageUri does the same for a local Uri.
   */
  @Override public void showImageUrl(String url) {
    getPresenter().hideRecognizing();
    rlFlashcardImage.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

    if (camera != null) {
      camera.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    }
    RoundedCornersTransformation imageTransformation =
        new RoundedCornersTransformation(Glide.get(getActivity()).getBitmapPool(), 20, 0);

    DrawableRequestBuilder request = Glide.with(getActivity()).load(url);
    request.bitmapTransform(imageTransformation);
    request.into(ivImage);
    ivImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));
  }

  @Override public void setQuestionText(String question) {
    etFlashcardQuestion.clearListener();
    setTextSafely(question, etFlashcardQuestion, null);
    updateHintVisibility();
    etFlashcardQuestion.setTextChangedListener(answerListener);
  }

  /**
   * Updates the question flag and both suggestion adapters; the question field's adapter receives
   * the code as its answer language, mirroring the argument order used in initViews.
   */
  @Override public void showQuestionLanguage(LanguageModel languageModel) {
    Glide.with(getActivity())
        .load(languageModel.getCircleImage90())
        .into(ivQuestionLanguageFlag);
    ((FlashcardSuggestionAdapter) etFlashcardQuestion.getAdapter()).setAnswerLang(languageModel.getCode());
    ((FlashcardSuggestionAdapter) etFlashcardAnswer.getAdapter()).setQuestionLang(languageModel.getCode());
  }

  @Override public void showImageUri(Uri uri) {
    getPresenter().hideRecognizing();
    rlFlashcardImage.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    if (camera != null) {
      camera.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    }
    RoundedCornersTransformation imageTransformation =
        new RoundedCornersTransformation(Glide.get(getActivity()).getBitmapPool(), 20, 0);
    DrawableRequestBuilder request = Glide.with(getActivity()).load(uri);
    request.bitmapTransform(imageTransformation);
    request.into(ivImage);
    ivImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));
  }

  /**
   * Rebuilds the lesson spinner and picks a starting lesson. Position 0 means "create a lesson" in
   * onItemSelected, so real lessons start at 1. Selections made here do not open that screen,
   * because onItemSelected returns early until the user has interacted with the activity.
   */
  @Override public void showLessons(List<LessonModel> lessonList) {
    filterAvailableLessons(lessonList);
    // The adapter gets a copy of the already filtered list.
    adapter = new AddFlashcardAdapter(getContext(), R.layout.lesson_spinner_item,
        new ArrayList<>(lessonList));
    spinnerLessons.setAdapter(adapter);

    // On the first call no listener is set yet, so the spinner starts at position 0 without
    // animation.
    if (spinnerLessons.getOnItemSelectedListener() == null) {
      spinnerLessons.setSelection(0, false);
    }

    if (!lessonList.isEmpty() && initialLoad) {
      // A mode above 0 is a lesson id: mode 12 selects the position of findLessonById(12); with no
      // mode, position 1, the first real lesson, is chosen.
      if (getPresenter().getMode() > 0) {
        LessonModel lesson = getPresenter().findLessonById(getPresenter().getMode());
        spinnerLessons.setSelection(adapter.getPosition(lesson), false);
      } else if (lessonList.size() > 0) {
        spinnerLessons.setSelection(1);
      }
    } else if (!initialLoad) {
      initialLoad = true;
      String translateToLangCode = getArguments().getString("PARAM_QUESTION_LANG");
      String curLangCode = getArguments().getString("PARAM_ANSWER_LANG");
      LessonModel lesson = getPresenter().findLessonByLanguages(translateToLangCode, curLangCode);
      spinnerLessons.setSelection(adapter.getPosition(lesson), false);
    } else {
      // Reached only when the list is empty on an initial load: the previously used languages are
      // restored, falling back to "fr" when the filter is on and a code is null or unavailable.
      spinnerLessons.setSelection(0, false);
      String lastQuestionLang = getPresenter().appConfig.getQuestionLang();
      String lastAnswerLang = getPresenter().appConfig.getAnswerLang();
      if (FeatureFlags.isLanguageFilterEnabled()) {
        if (lastQuestionLang == null || !MilerioApplication.getInstance()
            .getLanguagePrefs()
            .findLanguageByCode(lastQuestionLang)
            .isAvailable()) {
          lastQuestionLang = "fr";
        }

        if (lastAnswerLang == null || !MilerioApplication.getInstance()
            .getLanguagePrefs()
            .findLanguageByCode(lastAnswerLang)
            .isAvailable()) {
          lastAnswerLang = "fr";
        }
      }

      getPresenter().changeQuestionLanguage(lastQuestionLang);
      getPresenter().changeAnswerLanguage(lastAnswerLang);
    }
    // setting default values
    int pos = spinnerLessons.getSelectedItemPosition();
    // When a real lesson is selected, the presenter's mode and both languages are aligned with it,
    // the same as a user selection in onItemSelected.
    if (pos > 0) {
      getPresenter().setMode(adapter.getItem(pos).getId());
      getPresenter()
          .changeQuestionLanguage(adapter.getItem(pos).getqLang());
      getPresenter().changeAnswerLanguage(adapter.getItem(pos).getaLang());
    }

    // The listener is attached only after the default selection has been made.
    spinnerLessons.setOnItemSelectedListener(this);
    spinnerLessons.setFocusOnFirstPositionEnabled(true);
  }

  @Override public String getQuestionText() {
    // Reads etFlashcardAnswer, trimmed; getAnswerText reads the other field.
    return etFlashcardAnswer.getText().toString().trim();
  }

  public void startCamera() {
    // The captured frame arrives in the CameraListener installed by initViews.
    camera.takePicture();
  }

  /**
   * Reverses showRecognizingState: gray toggle tint, the image visible again and the camera hidden
   * and closed.
   */
  @Override public void hideRecognizingState() {
    ibToggleCamera.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
    ivImage.setVisibility(View.VISIBLE);
    ibCloseCamera.setVisibility(View.INVISIBLE);
    camera.setVisibility(View.GONE);
    camera.close();
  }

  /**
   * Wires the whole form. Camera listeners are cleared first so repeated calls do not stack them.
   * setupViews runs before the field listeners and adapters, so subclasses cannot rely on those
   * being set yet.
   */
  @Override public void initViews(View view, Bundle savedInstanceState) {
    if (camera != null) {
      camera.clearCameraListeners();
      camera.mapGesture(Gesture.TAP, GestureAction.TAKE_PICTURE);
      camera.addCameraListener(new CameraListener() {
        @Override public void onPictureTaken(@NonNull PictureResult result) {
          super.onPictureTaken(result);
          // toBitmap delivers the bitmap through a callback; the bitmap is saved to a file whose
          // Uri becomes the selected image, shown at once and sent for recognition.
          result.toBitmap(this::applyCapturedBitmap);
        }

        private void applyCapturedBitmap(Bitmap bitmap) {
          getPresenter().selectImageUri(photoHelper.saveBitmap(bitmap));
          ivImage.setImageBitmap(bitmap);
          getPresenter().recognizeBitmap(bitmap);
        }
      });
    }
    setupViews();

    etFlashcardAnswer.setOnFocusChangeListener(this::onAnswerFocusChanged);
    etFlashcardQuestion.setOnFocusChangeListener(this::onQuestionFocusChanged);

    // etFlashcardQuestion gets answerListener and an adapter built with the answer language first;
    // etFlashcardAnswer below gets the reverse pairing.
    etFlashcardQuestion.setTextChangedListener(answerListener);
    etFlashcardQuestion.setAdapter(
        new FlashcardSuggestionAdapter(getActivity(), getPresenter().getAnswerLang(),
            getPresenter().getQuestionLang()));

    etFlashcardQuestion.setImeOptions(EditorInfo.IME_ACTION_DONE);
    etFlashcardQuestion.setOnEditorActionListener(this::onQuestionEditorAction);

    etFlashcardAnswer.setTextChangedListener(questionListener);
    etFlashcardAnswer.setAdapter(
        new FlashcardSuggestionAdapter(getActivity(), getPresenter().getQuestionLang(),
            getPresenter().getAnswerLang()));

    etFlashcardAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
    etFlashcardAnswer.setOnEditorActionListener(this::onAnswerEditorAction);

    if (btnMoreQuestion != null) {
      btnMoreQuestion.setTextVisibility(View.GONE);
      btnMoreQuestion.setExpandableLayout(clMoreQuestion);
      btnMoreQuestion.setOnExpandableStateChangedListener(isExpand -> {
        // Expanded state is persisted and restored only on AddFlashcardFragment; other subclasses
        // just log analytics.
        if (BaseFlashcardFragment.this instanceof AddFlashcardFragment) {
          getPresenter().appConfig.setAddFlashcardMoreQuestionExpanded(isExpand);
        }
        if (isExpand) {
          Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "More",
              "flashcard_click_more", null);
        } else {
          Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Less",
              "flashcard_click_less", null);
        }
      });

      if (this instanceof AddFlashcardFragment) {
        btnMoreQuestion.setExpanded(getPresenter().appConfig.isAddFlashcardMoreQuestionExpanded());
      }
    }

    if (btnMoreAnswer != null) {
      btnMoreAnswer.setTextVisibility(View.GONE);
      btnMoreAnswer.setExpandableLayout(clMoreAnswer);
      btnMoreAnswer.setOnExpandableStateChangedListener(isExpand -> {
        if (BaseFlashcardFragment.this instanceof AddFlashcardFragment) {
          getPresenter().appConfig.setAddFlashcardMoreAnswerExpanded(isExpand);
        }
        if (isExpand) {
          Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "More",
              "flashcard_click_more", null);
        } else {
          Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Less",
              "flashcard_click_less", null);
        }
      });

      if (this instanceof AddFlashcardFragment) {
        btnMoreAnswer.setExpanded(getPresenter().appConfig.isAddFlashcardMoreAnswerExpanded());
      }
    }
    // Restores the camera output path saved in onSaveInstanceState so that a pending camera result
    // can still find its file.
    if (savedInstanceState != null) {
      photoHelper.setPhotoPath(savedInstanceState.getString("PHOTO_PATH"));
    }
    if (switchStayOnScreen != null) {
      switchStayOnScreen.setChecked(
          MilerioApplication.getInstance().getUserPreferences().isStayOnCreateFlashcardsScreen());
    }

    configureInputTypes();

    // Each of the six fields gets a 255-character counter; the main fields use white counter text
    // and the detail fields use text_color.
    addCounterWatcher(etFlashcardQuestion, tvFlashcardQuestion, null, 255,
        R.string.add_flashcards_question_without_eg, R.color.white);
    addCounterWatcher(etFlashcardAnswer, tvFlashcardAnswer, null, 255,
        R.string.add_flashcards_answer_without_eg, R.color.white);

    addCounterWatcher(etFlashcardQuestionExample, tvFlashcardQuestionExample, null, 255,
        R.string.base_flashcards_example_hint, R.color.text_color);
    addCounterWatcher(etFlashcardAnswerExample, tvFlashcardAnswerExample, null, 255,
        R.string.base_flashcards_example_hint, R.color.text_color);

    addCounterWatcher(etFlashcardQuestionHint, tvFlashcardQuestionHint, null, 255,
        R.string.add_flashcards_question_hint, R.color.text_color);
    addCounterWatcher(etFlashcardAnswerHint, tvFlashcardAnswerHint, null, 255,
        R.string.add_flashcards_answer_hint, R.color.text_color);
  }

  @Override public void showError(Exception exc) {
    MessageHelper.showActivityToast(getActivity(),
        ErrorMessages.getDefaultErrorMessage(exc, getContext()), Toast.LENGTH_SHORT);
  }

  @OnClick
  public void btnSaveOnClick() {
    // Ignores taps within one second of the last accepted save: a save at t=5000 blocks a tap at
    // 5800 (800 is not above 1000), and a tap at 6001 saves again.
    if (System.currentTimeMillis() - lastSaveTime > 1000) {
      lastSaveTime = System.currentTimeMillis();
      submitFlashcard(false);
    }
  }

  @Override public void closeScreen() {
    getActivity().finish();
  }

  @Override public void showLanguageUnavailable() {
    VocAppInstaller.showInstallDialog(getContext());
  }

  @Override public void showRecognizingState() {
    // Accent tint marks the toggle as active while the image is replaced by the live camera.
    ibToggleCamera.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
    ivImage.setVisibility(View.GONE);
    ibCloseCamera.setVisibility(View.VISIBLE);
    camera.setVisibility(View.VISIBLE);
    camera.post(this::showCameraPreview);
  }

  /**
   * Resets the image area to the divider tint; the delete menu action calls it along with the
   * presenter's clearImageState.
   */
  protected void clearImage() {
    ivImage.setImageResource(0);
    rlFlashcardImage.setBackgroundTintList(
        ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.divider)));

    if (camera != null) {
      camera.setBackgroundTintList(
          ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.divider)));
    }
  }

  @OnTextChanged(value = R.id.etFlashcardAnswer)
  public void etFlashcardAnswerTextChanged(CharSequence text, int start, int before, int count) {
    // Plays the hint pulse only once the other main field already has text.
    if (!TextUtils.isEmpty(etFlashcardQuestion.getText().toString())) {
      animateHintMenuItem(start, before, count);
    }
  }

  @OnTextChanged(value = R.id.etFlashcardQuestion)
  public void etFlashcardQuestionTextChanged(CharSequence text, int start, int before, int count) {
    if (!TextUtils.isEmpty(etFlashcardAnswer.getText().toString())) {
      animateHintMenuItem(start, before, count);
    }
  }

  @Override public void showExampleQuestion(String example) {
    setTextSafely(example, etFlashcardQuestionExample, null);
  }

  @Override public void showExampleAnswer(String example) {
    setTextSafely(example, etFlashcardAnswerExample, null);
  }

  @Override public void showEmptyFieldsError() {
    MessageHelper.showActivityToast(getActivity(), getString(R.string.add_flashcard_error_empty_fields), 0);
  }

  /**
   * These getters return raw text, while the two main text getters trim theirs.
   */
  protected String getAnswerExample() {
    return etFlashcardAnswerExample.getText().toString();
  }

  protected String getAnswerHint() {
    return etFlashcardAnswerHint.getText().toString();
  }

  protected String getQuestionExample() {
    return etFlashcardQuestionExample.getText().toString();
  }

  @Override public void showLimitMessage(String packageName) {
    NoPremiumDialogFragment dialog = NoPremiumDialogFragment.newInstance(packageName);
    dialog.show(getFragmentManager(), "no_premium_dialog");
  }

  protected String getQuestionHint() {
    return etFlashcardQuestionHint.getText().toString();
  }

  @OnClick
  public void llCreateFlashcardChoosePhoto() {
    Toast.makeText(getContext(), "choose photo", Toast.LENGTH_SHORT).show();
  }

  @OnClick
  public void llCreateFlashcardPhoto() {
    Toast.makeText(getContext(), "photo", Toast.LENGTH_SHORT).show();
  }

  @OnClick
  public void llCreateFlashcardRecord() {
    Toast.makeText(getContext(), "record", Toast.LENGTH_SHORT).show();
  }

  @OnClick
  public void mcPromoOnClick() {
    PremiumActivity.PremiumIntent intent = new PremiumActivity.PremiumIntent(getContext());
    startActivity(intent);
  }

  /**
   * Only RESULT_OK results are acted on, and the camera photo path is cleared after every result,
   * including a cancelled one.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 3333:
          // The camera result reads the Uri from photoHelper because the photo was written to
          // EXTRA_OUTPUT.
          Uri photoUri = photoHelper.getPhotoUri();
          if (photoUri != null) {
            getPresenter().selectImageUri(photoUri);
          }
          break;
        case 4444:
          // Gallery picks go straight to image recognition instead of only being selected.
          if (data.getData() != null) {
            getPresenter().recognizeImageUri(data.getData());
          }
          break;
        case 6666:
          final String url = data.getStringExtra("IMAGE_URL");
          getPresenter().loadImageFromUrl(url);

          break;
        case 7777:
          ArrayList<String> result =
              data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
          // An empty result list leaves the field untouched; otherwise only the first phrase is
          // used.
          if (!result.isEmpty()) {
            final String resultLang = result.get(0);
            setQuestionText(resultLang);
            getPresenter().onAnswerChanged(resultLang, getQuestionText());
          }
          break;
        case 8888:
          ArrayList<String> res = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
          if (!res.isEmpty()) {
            final String resultLang = res.get(0);
            setAnswerText(resultLang);
            getPresenter().onQuestionChanged(resultLang, getAnswerText());
          }
          break;
        case 9999:
          if (resultCode == Activity.RESULT_OK) {
            // A lesson created in NewLessonActivity becomes the mode, so the following reload
            // selects it in showLessons.
            getPresenter().setMode(data.getIntExtra("PARAM_LESSON_ID", 0));
            getPresenter().reloadLessons();
          }
          break;

        default:
      }
    }
    photoHelper.clearPhotoPath();
  }

  @Override public void onDestroy() {
    // The camera is destroyed only if it is still in recognizing mode.
    if (getPresenter().isRecognizing() && camera != null) {
      camera.destroy();
    }
    super.onDestroy();
  }

  @OnClick
  @Optional
  public void onIbCloseCameraClick() {
    getPresenter().hideRecognizing();
  }

  @OnClick
  @Optional
  public void onIbDatabaseGalleryClick() {
    openDatabaseGallery();
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Image:Choose from database", "flashcard_image_choose_from_database", null);
  }

  @OnClick
  @Optional
  public void onIbGalleryClick() {
    if (checkStoragePermission()) openGallery();

    // The analytics event is sent even when the gallery waits for a permission answer.
    Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
        "Image:Choose from gallery", "flashcard_image_choose_from_gallery", null);
  }

  @OnClick
  @Optional
  public void onIbToogleCameraClick() {
    // While recognizing, the same button takes the picture; otherwise recognizing starts only if
    // the camera permission already exists, and with request code 9999 the grant handler continues
    // it.
    if (getPresenter().isRecognizing()) {
      startCamera();
    } else {
      if (checkCameraVideoPermission()) {
        getPresenter().showRecognizing();
      }
    }
  }

  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    Log.d("myApp", "item selected: " + position);
    FragmentActivity activity = getActivity();
    if (activity != null) {
      // Programmatic spinner selections arrive before any user interaction and are ignored here.
      if (!((BaseActivity) activity).hasUserInteracted()) {
        return;
      }
    }
    // Position 0 opens lesson creation with result code 9999; any other position adopts that
    // lesson's id and languages.
    if (position == 0) {
      NewLessonActivity.NewLessonIntent newLessonActivity =
          new NewLessonActivity.NewLessonIntent(getContext(), true);
      startActivityForResult(newLessonActivity, 9999);
    } else if (position > 0) {
      getPresenter().setMode(adapter.getItem(position).getId());
      getPresenter()
          .changeQuestionLanguage(adapter.getItem(position).getqLang());
      getPresenter().changeAnswerLanguage(adapter.getItem(position).getaLang());
    }
  }

  /**
   * Recognized items return true so the popup treats the click as handled; unknown ids return
   * false.
   */
  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_take_a_photo:
        if (checkCameraPermission()) {
          openCamera();
        }
        Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
            "Image:Take a photo", "flashcard_click_image_take_a_photo", null);
        return true;
      case R.id.action_choose_from_gallery:
        if (checkStoragePermission()) {
          openGallery();
        }
        Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
            "Image:Choose from gallery", "flashcard_image_choose_from_gallery", null);
        return true;
      case R.id.action_choose_from_database:
        openDatabaseGallery();
        Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK,
            "Image:Choose from database", "flashcard_image_choose_from_database", null);
        return true;
      case R.id.action_delete:
        clearImage();
        getPresenter().clearImageState();
        Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Image:Delete",
            "flashcard_click_image_take_a_photo", null);
        return true;
      default:
        return false;
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Pairs with onResume so the camera is released while the screen is not in the foreground.
    if (camera != null && getPresenter().isRecognizing()) {
      camera.close();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 5555:
        // An empty grantResults array, as when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openGallery();
        } else {
          MessageHelper.showActivityToastById(getActivity(), R.string.no_permission_for_choosing_photo,
              Toast.LENGTH_SHORT);
        }
        break;
      case 9999:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          getPresenter().showRecognizing();
        } else {
          MessageHelper.showActivityToastById(getActivity(), R.string.no_permission_for_flashcard_from_camera,
              Toast.LENGTH_SHORT);
        }
        break;
      case 5588:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openCamera();
        } else {
          MessageHelper.showActivityToastById(getActivity(), R.string.no_permission_for_flashcard_from_camera,
              Toast.LENGTH_SHORT);
        }
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (camera != null && getPresenter().isRecognizing()) {
      camera.open();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the camera output path through fragment recreation; initViews reads it back.
    outState.putString("PHOTO_PATH", photoHelper.getPhotoPath());
  }

  /**
   * Mirror of showQuestionLanguage for the answer side.
   */
  @Override public void showAnswerLanguage(LanguageModel languageModel) {
    Glide.with(getActivity())
        .load(languageModel.getCircleImage90())
        .into(ivAnswerLanguageFlag);
    ((FlashcardSuggestionAdapter) etFlashcardAnswer.getAdapter()).setAnswerLang(languageModel.getCode());
    ((FlashcardSuggestionAdapter) etFlashcardQuestion.getAdapter()).setQuestionLang(languageModel.getCode());
  }

  @Override public String getAnswerText() {
    // Reads etFlashcardQuestion, trimmed; submitFlashcard stores it as the draft's question.
    return etFlashcardQuestion.getText().toString().trim();
  }

  @Override public void clearImageView() {
    // Resets the image area only when the presenter has no selected image, so a chosen picture is
    // not wiped.
    if (!getPresenter().isImageSelected()) {
      getPresenter().hideRecognizing();
      ivImage.setImageResource(0);
      rlFlashcardImage.setBackgroundTintList(
          ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.divider)));

      if (camera != null) {
        camera.setBackgroundTintList(
            ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.divider)));
      }
    }
  }

  protected void setAnswerHint(String answerHint) {
    setTextSafely(answerHint, etFlashcardAnswerHint, null);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_add_edit_flashcard_v2;
  }

  /**
   * Called from initViews after the camera listener is installed and before the text listeners and
   * adapters.
   */
  protected abstract void setupViews();

  @Override public void onNothingSelected(AdapterView<?> adapterView) {
  }

  /**
   * Attached to etFlashcardAnswer. It stops once the views are unbound, and otherwise sends the
   * trimmed text with the other field's text to the presenter.
   */
  private class QuestionDelayListener implements DelayEditText.TextChangedListener {
    @Override public void onDelayedTextChanged(String text) {
      if (etFlashcardQuestion == null) return;
      getPresenter().onQuestionChanged(text.trim(), getAnswerText());
      // Uses the untrimmed length, so text made only of spaces still enables examples even though
      // the presenter receives "".
      getPresenter().setExamplesEnabled(text.length() != 0);
    }
  }

  /**
   * Attached to etFlashcardQuestion; it also feeds the trimmed text as the search text of
   * etFlashcardAnswer's suggestion adapter.
   */
  private class AnswerDelayListener implements DelayEditText.TextChangedListener {
    @Override public void onDelayedTextChanged(String text) {
      if (etFlashcardAnswer == null) return;
      ((FlashcardSuggestionAdapter) etFlashcardAnswer.getAdapter()).setSearchText(text.trim());
      getPresenter().onAnswerChanged(text.trim(), getQuestionText());
      // Auto-fill follows the untrimmed length: " " has length 1 and turns it on.
      getPresenter().setAutoFill(text.length() != 0);
    }
  }
}

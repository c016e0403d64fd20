/*
 * Dialog for choosing a quiz learning mode and adjusting quiz settings, reporting to a target
 * fragment that must implement LearningModesCallback. newInstance packs a QuizStatusDto into
 * arguments, and setupView reads them back, builds one row per LearningMode and sets the switches
 * and speed bar. Mode choice, sound and playback speed are reported as they change, while question
 * direction and random order are reported on dismiss and only when they differ from the arguments.
 * Question mode and playback speed can be locked behind an upgrade that opens UnlockProActivity; a
 * successful result unlocks them in place.
 */
package pl.milerio.view.flashcards.quiz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.common.wrappers.InstantApps;
import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.ExoCacheUtil;
import app.helpers.RemoteConfig;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.component.NegativeSeekBar;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.promo.UnlockProActivity;

public class LearningModesDialogFragment extends BaseDialogFragment
    implements SeekBar.OnSeekBarChangeListener{

  @BindView(R.id.llModesContainer)
  LinearLayout llModesContainer;

  @BindView(R.id.llPlaybackSpeed)
  LinearLayout llPlaybackSpeed;

  @BindView(R.id.tvPlaybackSpeedPro)
  TextView tvPlaybackSpeedPro;

  @BindView(R.id.tvPlaybackSpeed)
  TextView tvPlaybackSpeed;

  @BindView(R.id.swSound)
  SwitchCompat swSound;

  @BindView(R.id.swRandomOrder)
  SwitchCompat swRandomOrder;

  @BindView(R.id.llQuestionMode)
  LinearLayout llQuestionMode;

  @BindView(R.id.tvQuestionModePro)
  TextView tvQuestionModePro;

  @BindView(R.id.swQuestionMode)
  SwitchCompat swQuestionMode;

  @BindView(R.id.llLearningModesDialog)
  LinearLayout llLearningModesDialog;

  @BindView(R.id.sbPlaybackSpeed)
  NegativeSeekBar sbPlaybackSpeed;

  private boolean questionToAnswer;
  private boolean randomOrder;
  private boolean premiumUnlocked;
  private Integer courseToBuy;
  private float playbackSpeed;

  /**
   * Each row's tag holds its enum name, so valueOf turns it back into the mode. The dialog is
   * dismissed before the callback, so onDismiss still runs first.
   */
  private View.OnClickListener modeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      QuizFragment3.LearningMode mode = QuizFragment3.LearningMode.valueOf(v.getTag()
          .toString());
      LearningModesDialogFragment.this.dismiss();
      getCallback().onLearningModeSelected(mode);
    }
  };

  private void updateProRestrictions() {
    boolean isPremiumUser =
        MilerioApplication.getInstance().getUserPreferences().getUserPremium() != null
            && MilerioApplication.getInstance().getUserPreferences().getUserPremium()
            .hasPremiumAccount ();
    // Features unlock if any holds: premium account, no course to buy, one-time unlock, instant
    // app, or ad reward turned off. For example, a non-premium user with a course to buy, no
    // unlock and ad reward on gets the locked branch.
    if (isPremiumUser || courseToBuy == null || premiumUnlocked ||
        InstantApps.isInstantApp(getContext()) || !RemoteConfig.getInstance().getAdRewardEnabled()) {
      tvQuestionModePro.setVisibility(View.GONE);
      swQuestionMode.setEnabled(true);
      swQuestionMode.setClickable(true);
      tvPlaybackSpeedPro.setVisibility(View.GONE);
      sbPlaybackSpeed.setEnabled(true);

      swQuestionMode.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(),
          R.color.text_dark_gray));
      tvPlaybackSpeed.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(),
          R.color.text_dark_gray));
    } else {
      tvQuestionModePro.setVisibility(View.VISIBLE);
      swQuestionMode.setEnabled(false);
      // Locking also unchecks the switch, which stands for question-to-answer direction since the
      // switch is inverted.
      swQuestionMode.setChecked(false);
      swQuestionMode.setClickable(false);
      tvPlaybackSpeedPro.setVisibility(View.VISIBLE);
      sbPlaybackSpeed.setEnabled(false);
      // If the seek bar listener is attached and the progress changes, onProgressChanged stores
      // the speed for index 0 with fromUser false, so no callback or label update follows.
      sbPlaybackSpeed.setProgress(0);

      swQuestionMode.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(),
          R.color.button_disabled));
      tvPlaybackSpeed.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(),
          R.color.button_disabled));
    }
  }

  private LearningModesCallback getCallback() {
    // The cast is checked in onViewCreated, which throws if the target fragment is of another
    // type.
    return (LearningModesCallback) getTargetFragment();
  }

  private void setupPlaybackSpeed() {
    // Below API 23 no listener or range is set, so playbackSpeed keeps its argument value.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      llPlaybackSpeed.setVisibility(View.VISIBLE);
      sbPlaybackSpeed.setMin(ExoCacheUtil.getMinSpeedKey());
      sbPlaybackSpeed.setMax(ExoCacheUtil.getMaxSpeedKey());
      // The listener is attached before setProgress, so the initial progress runs through
      // onProgressChanged and playbackSpeed is reset from the index.
      sbPlaybackSpeed.setOnSeekBarChangeListener(this);
      sbPlaybackSpeed.setProgress(ExoCacheUtil.getSpeedIndex(playbackSpeed));
      // One decimal in the default locale, e.g. a speed of 1.5 shows as "1.5x".
      tvPlaybackSpeed.setText(String.format("%.1fx", playbackSpeed));
    }
  }

  /**
   * Creates new {@link LearningModesDialogFragment} instance and initializes its state.
   *
   * @return Non-null {@link LearningModesDialogFragment}.
   */
  public static LearningModesDialogFragment newInstance(QuizStatusDto quizStatusDto,
                                                        Integer courseToBuy) {
    LearningModesDialogFragment fragment = new LearningModesDialogFragment();
    Bundle arguments = new Bundle();
    arguments.putSerializable("CurrentModeKey", quizStatusDto.getLearningMode());
    arguments.putBoolean("QuestionToAnswerKey", quizStatusDto.isQuestionToAnswer());
    arguments.putBoolean("SoundEnabledKey", quizStatusDto.isSoundEnabled());
    arguments.putBoolean("RandomOrderKey", quizStatusDto.isRandomOrder());
    arguments.putFloat("PlaybackSpeedKey", quizStatusDto.getPlaybackSpeed());
    arguments.putBoolean("PremiumFeaturesKey", quizStatusDto.isPremiumFeaturesOneTimeUnlocked());
    // The key is left out when there is no course; setupView treats a missing key, and so also a
    // course id of 0, as no course.
    if (courseToBuy != null) arguments.putInt("CourseToBuyKey", courseToBuy);
    fragment.setArguments(arguments);
    return fragment;
  }

  private void showPlaybackSpeedPremium() {
    Analytics.trackEvent(Analytics.Category.PREMIUM_RESTRICTION, Analytics.Action2.SHOW,
        "Audio speed", "no_premium_show_audio_speed", null);
    openUnlockPro();
  }

  private void openUnlockPro() {
    // Request code 100 is matched in onActivityResult.
    startActivityForResult(new UnlockProActivity.UnlockProIntent(getContext()),
        100);
  }

  private void showQuestionModePremium() {
    Analytics.trackEvent(Analytics.Category.PREMIUM_RESTRICTION, Analytics.Action2.SHOW,
        "Question Mode", "no_premium_show_question_mode", null);
    openUnlockPro();
  }

  @Override
  public void configureBuilder(AlertDialog.Builder builder) {
    builder.setPositiveButton(R.string.ok, null);
  }

  @Override
  public void setupView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    QuizFragment3.LearningMode currentMode = (QuizFragment3.LearningMode) getArguments().getSerializable("CurrentModeKey");
    boolean sound = getArguments().getBoolean("SoundEnabledKey");
    questionToAnswer = getArguments().getBoolean("QuestionToAnswerKey");
    randomOrder = getArguments().getBoolean("RandomOrderKey");
    playbackSpeed = getArguments().getFloat("PlaybackSpeedKey");
    premiumUnlocked = getArguments().getBoolean("PremiumFeaturesKey");
    // getInt returns 0 for a missing key, so courseToBuy stays null in that case.
    if (getArguments().getInt("CourseToBuyKey") != 0) {
      courseToBuy = getArguments().getInt("CourseToBuyKey");
    }
    for (QuizFragment3.LearningMode mode : QuizFragment3.LearningMode.values()) {
      View modeItem = inflater.inflate(R.layout.list_learning_mode, null);
      modeItem.setTag(mode.name());
      modeItem.setOnClickListener(modeClickListener);
      ((ImageView) modeItem.findViewById(R.id.ivLearningModeIcon)).setImageResource(mode.getModeInfo().iconRes);
      ((TextView) modeItem.findViewById(R.id.tvLearningMode)).setText(mode.getModeInfo().titleRes);
      ((TextView) modeItem.findViewById(R.id.tvLearningModeDesc)).setText(mode.getModeInfo().descRes);
      if (currentMode == mode) {
        ((ImageView) modeItem.findViewById(R.id.ivCheckedLearningMode)).setVisibility(View.VISIBLE);
      }
      llModesContainer.addView(modeItem);
    }
    // Checked means answer-to-question direction, hence the negation; onQuestionModeChanged
    // applies the same inversion.
    swQuestionMode.setChecked(!questionToAnswer);
    swSound.setChecked(sound);
    swRandomOrder.setChecked(randomOrder);
    setupPlaybackSpeed();
    // Runs after setupPlaybackSpeed so that a locked state can reset the progress just set.
    updateProRestrictions();
  }

  @OnClick
  public void llPlaybackSpeedOnClick() {
    // The "pro" label being shown is the sign the feature is locked; taps on an unlocked row do
    // nothing here.
    if (tvPlaybackSpeedPro.isShown()) showPlaybackSpeedPremium();
  }

  @OnClick
  public void llQuestionModeOnClick() {
    if (tvQuestionModePro.isShown()) {
      showQuestionModePremium();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful unlock changes state; the target fragment is told, then the controls are
    // re-enabled.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      premiumUnlocked = true;
      getCallback().onPremiumUnlocked(premiumUnlocked);
      updateProRestrictions();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Compared with the original argument values, so toggling a switch and back sends nothing.
    if (getArguments().getBoolean("QuestionToAnswerKey") != questionToAnswer) {
      getCallback().onQuestionToAnswerChanged(questionToAnswer);
    }
    if (getArguments().getBoolean("RandomOrderKey") != randomOrder) {
      getCallback().onRandomOrderChanged(randomOrder);
    }
  }

  @OnClick
  public void onIvPlaybackSpeedClick() {
    showPlaybackSpeedPremium();
  }

  @OnClick
  public void onIvQuestionModeClick() {
    showQuestionModePremium();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // playbackSpeed follows every change, but only user drags update the label, notify the
    // callback and log the choice.
    playbackSpeed = ExoCacheUtil.getSpeedValue(progress);
    if (fromUser) {
      String text = String.format("%.1fx", playbackSpeed);
      tvPlaybackSpeed.setText(text);
      getCallback().onPlaybackSpeedChanged(playbackSpeed);
      Analytics.trackEventWithText(Analytics.Category.QUIZ, Analytics.Action2.CHOICE,
          "Playback speed", "learnbox_choice_playback_speed", text);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) { }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) { }

  @OnCheckedChanged
  public void onQuestionModeChanged(boolean isChecked) {
    questionToAnswer = !isChecked;
  }

  @OnCheckedChanged
  public void onRandomOrderCheckedChange(boolean isChecked) {
    randomOrder = isChecked;
  }

  @OnCheckedChanged
  public void onSoundCheckedChange(boolean isChecked) {
    // Sound is reported at once rather than on dismiss.
    getCallback().onSoundToggled(isChecked);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_learning_mode;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fails fast when no target fragment is set or it does not implement the callback, since every
    // report goes through getCallback.
    if (!(getTargetFragment() instanceof LearningModesCallback)) {
      throw new IllegalStateException(
          "Target fragment should implement " + LearningModesCallback.class.getSimpleName());
    }
  }

  @Override
  public int getTitleRes() {
    return R.string.learning_mode_title;
  }

  public interface LearningModesCallback {
    void onLearningModeSelected(QuizFragment3.LearningMode mode);

    void onSoundToggled(boolean soundToggled);

    void onQuestionToAnswerChanged(boolean isQuestionToAnswer);

    void onRandomOrderChanged(boolean isRandomOrder);

    void onPlaybackSpeedChanged(float playbackSpeed);

    void onPremiumUnlocked(boolean premium);
  }
}

/*
 * Runs the add-flashcard screen as the view for AddFlashcardPresenter. The static factories pack
 * lesson, language and prefill values into the arguments bundle. createPresenter reads them back
 * to build the presenter, and initViews copies the prefill text into the fields on first creation.
 * The presenter then drives the screen through the view callbacks: showLesson syncs the lesson
 * spinner, showFlashcards and setRecognitionAvailable feed and reveal the suggestion list, and
 * showAddAnother or showFlashcardAdded start the next screen. A tapped suggestion or language flag
 * sends the choice back to the presenter; the flags do this through a language picker started for
 * a result.
 */
package pl.milerio.view.flashcards.add;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.Analytics;
import app.helpers.AppPreferences;
import app.helpers.VocAppInstaller;
import app.helpers.MessageHelper;
import org.parceler.Parcels;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.MilerioApplication;
import pl.milerio.component.ExpandableButton;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.view.flashcards.BaseFlashcardFragment;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.premium.PremiumActivity;

public class AddFlashcardFragment extends BaseFlashcardFragment<AddFlashcardPresenter> implements AddFlashcardView, SuggestedFlashcardsListAdapter.SuggestedFlashcardListener, AdapterView
		.OnItemSelectedListener {

	@BindView(R.id.btnMoreSuggested)
	ExpandableButton btnMoreSuggested;
	@BindView(R.id.ellMoreSuggested)
	LinearLayout ellMoreSuggested;
	@BindView(R.id.rvSuggestedFlashcards)
	RecyclerView rvSuggestedFlashcards;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tvPromoTitle)
	TextView tvPromoTitle;

	/**
	 * Created in setupViews. Until then it is null, and showFlashcards drops any list it receives.
	 */
	private SuggestedFlashcardsListAdapter suggestedAdapter;

	/**
	 * Has the DialogInterface.OnClickListener shape so the install dialog's positive button can
	 * call it. The dialog and button index are ignored.
	 */
	private void openCompanionAppInstall(DialogInterface dialogInterface, int i) {
		VocAppInstaller.openVocAppStore(getContext());
	}

	/**
	 * Prefills only the answer. No question or image key is stored, so initViews leaves those
	 * alone. This is the only factory that sets PARAM_IS_FROM_SHORTCUT.
	 */
	public static AddFlashcardFragment newInstanceWithAnswer(String answerToFill, int lessonId, String lessonName, String questionLang, String
			answerLang, String courseName, boolean fromLesson, boolean newlyCreated, boolean showSuggested, boolean focusOnStart, boolean
			fromShortcut) {
		Bundle bundle = new Bundle();
		bundle.putInt("PARAM_LESSON_ID", lessonId);
		bundle.putString("PARAM_LESSON_NAME", lessonName);
		bundle.putString("PARAM_QUESTION_LANG", questionLang);
		bundle.putString("PARAM_ANSWER_LANG", answerLang);
		bundle.putString("PARAM_COURSE_NAME", courseName);

		bundle.putString("PARAM_FLASHCARD_ANSWER", answerToFill);

		bundle.putBoolean("PARAM_SHOW_LESSON_DETAILS", fromLesson);
		bundle.putBoolean("PARAM_NEWLY_CREATED_LESSON", newlyCreated);
		bundle.putBoolean("PARAM_SHOW_SUGGESTED", showSuggested);
		bundle.putBoolean("PARAM_FOCUS_ET_ON_START", focusOnStart);
		bundle.putBoolean("PARAM_IS_FROM_SHORTCUT", fromShortcut);

		AddFlashcardFragment fragment = new AddFlashcardFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Prefills question, answer and image. PARAM_IS_FROM_SHORTCUT is never put here, so getBoolean
	 * later returns false and showAddAnother passes false on.
	 */
	public static AddFlashcardFragment newInstanceWithQuestion(String questionToFill, String answer, int lessonId, String lessonName, String
			questionLang, String answerLang, String courseName, String imageUrl, boolean fromLesson, boolean newlyCreated, boolean showSuggested,
			boolean focusOnStart) {

		Bundle bundle = new Bundle();
		bundle.putInt("PARAM_LESSON_ID", lessonId);
		bundle.putString("PARAM_LESSON_NAME", lessonName);
		bundle.putString("PARAM_QUESTION_LANG", questionLang);
		bundle.putString("PARAM_ANSWER_LANG", answerLang);
		bundle.putString("PARAM_COURSE_NAME", courseName);

		bundle.putString("PARAM_FLASHCARD_ANSWER", answer);
		bundle.putString("PARAM_FLASHCARD_QUESTION", questionToFill);

		bundle.putString("PARAM_FLASHCARD_QUESTION", questionToFill);
		bundle.putString("PARAM_FLASHCARD_IMAGE_URL", imageUrl);

		bundle.putBoolean("PARAM_SHOW_LESSON_DETAILS", fromLesson);
		bundle.putBoolean("PARAM_NEWLY_CREATED_LESSON", newlyCreated);
		bundle.putBoolean("PARAM_SHOW_SUGGESTED", showSuggested);
		bundle.putBoolean("PARAM_FOCUS_ET_ON_START", focusOnStart);
		AddFlashcardFragment fragment = new AddFlashcardFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Casts the host to BaseActivity, so the fragment must sit in one. It then makes the bound
	 * toolbar the action bar, with a close icon for navigation.
	 */
	private void setupToolbar(@ColorRes int color) {
		BaseActivity appCompatActivity = (BaseActivity) getActivity();
		appCompatActivity.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_action_close);
	}

	/**
	 * Returns early for users whose premium is valid and has an end date. For other users it
	 * builds the text "info. action" with the action part clickable; a tap logs an analytics event
	 * and opens the premium screen.
	 */
	private void showPremiumUpsell() {
		PremiumModel premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
		if (premiumModel.isValid() && premiumModel.getValidTo() != null) {
			return;
		}

		final String list = getString(R.string.add_flashcards_max_flashcards_info);
		final String action = getString(R.string.add_flashcards_max_flashcards_upgrade_account);

		final Spannable wordtoSpan = new SpannableString(String.format("%s. %s", list, action));

		// The range starts at list.length() + 1, the space after the period, and runs to the end.
		// With list "Max" and action "Up", the text is "Max. Up" (7 chars) and the span covers
		// indexes 4 to 7, " Up".
		wordtoSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Analytics.trackEvent(Analytics.Category.PREMIUM, Analytics.Action2.SHOW, "Adding flashcards", "premium_show_adding_flashcards", null);
				startActivity(new PremiumActivity.PremiumIntent(getContext()));
			}
		}, list.length() + 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		wordtoSpan.setSpan(new NoUnderlineSpan(), list.length() + 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * An underline span whose draw step turns the underline off for the range it covers, here the
	 * same range as the clickable part.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint tp) {
			tp.setUnderlineText(false);
		}
	}

	/**
	 * Reopens AddFlashcardActivity for the same lesson. It passes on the fromLesson and
	 * newlyCreated flags from the arguments, plus two fixed true values.
	 */
	@Override
	public void showFlashcardAdded(int lessonId, String lessonName, String courseName, String questionLang, String answerLang) {
		boolean fromLesson = getArguments().getBoolean("PARAM_SHOW_LESSON_DETAILS");
		boolean newlyCreated = getArguments().getBoolean("PARAM_NEWLY_CREATED_LESSON");
		startActivity(new AddFlashcardActivity.IntentBuilder(lessonId, lessonName, questionLang, answerLang, fromLesson, fromLesson, courseName,
				newlyCreated, true, true, getActivity()));
	}

	/**
	 * As in the base fragment, the "answer" text the presenter works with is the question field's,
	 * and the other way round.
	 */
	@Override
	public String getAnswerText() {
		return etFlashcardQuestion.getText().toString();
	}

	@Override
	public String getQuestionText() {
		return etFlashcardAnswer.getText().toString();
	}

	/**
	 * A missing key gives 0 for the lesson id, null for the strings and false for showSuggested.
	 */
	@Override
	protected AddFlashcardPresenter createPresenter() {
		int lessonId = getArguments().getInt("PARAM_LESSON_ID");
		String lessonName = getArguments().getString("PARAM_LESSON_NAME");
		String questionLanguage = getArguments().getString("PARAM_QUESTION_LANG");
		String answerLanguage = getArguments().getString("PARAM_ANSWER_LANG");
		String courseName = getArguments().getString("PARAM_COURSE_NAME");
		boolean showSuggested = getArguments().getBoolean("PARAM_SHOW_SUGGESTED");
		return new AddFlashcardPresenter(lessonId, lessonName, questionLanguage, answerLanguage, courseName, showSuggested, this);
	}

	/**
	 * The shortcut flag is kept only if the user has not chosen to stay in the app; opened from a
	 * shortcut with stay-in-app on, false is passed. With FLAG_ACTIVITY_CLEAR_TOP, if a
	 * LessonTabActivity is already in the task, the activities above it are closed rather than a
	 * new copy being pushed on top.
	 */
	@Override
	public void showAddAnother(int lessonId, String lessonName, String courseName, boolean newlyCreated) {
		boolean isFromShortcut = getArguments().getBoolean("PARAM_IS_FROM_SHORTCUT");
		isFromShortcut = isFromShortcut && !AppPreferences.isCreateFlashcardShortcutStayInApp();
		Intent intent = new LessonTabActivity.LessonTabIntent(lessonId, lessonName, courseName, true, newlyCreated, isFromShortcut, getActivity());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * The spinner listener is detached while the selection is set from code, so the change is not
	 * reported back as a user's pick. A null lesson resets to position 0 and mode 0. Otherwise the
	 * position comes from indexOf, so equals must match the adapter's copy, and the lesson's id
	 * and two languages go to the presenter.
	 */
	@Override
	public void showLesson(LessonModel lesson) {
		if (lesson == null) {
			spinnerLessons.setOnItemSelectedListener(null);
			spinnerLessons.setSelection(0, false);
			spinnerLessons.setOnItemSelectedListener(this);
			getPresenter().setMode(0);
			return;
		}

		spinnerLessons.setOnItemSelectedListener(null);
		spinnerLessons.setSelection(adapter.getLessons().indexOf(lesson), true);
		getPresenter().setMode(lesson.getId());
		getPresenter().changeQuestionLanguage(lesson.getqLang());
		getPresenter().changeAnswerLanguage(lesson.getaLang());
		spinnerLessons.setOnItemSelectedListener(this);
	}

	@Override
	public void showFlashcardDone() {
		MessageHelper.showActivityToastById(getActivity(), R.string.add_flashcard_added, Toast.LENGTH_SHORT);
	}

	@Override
	public void initViews(View view, Bundle savedInstanceState) {
		super.initViews(view, savedInstanceState);
		// Prefill runs only on first creation, because after recreation the fields keep their
		// restored text. The answer argument goes into etFlashcardAnswer and the question argument
		// into etFlashcardQuestion. Either one clears the base class's initialLoad flag.
		if (savedInstanceState == null) {
			if (!TextUtils.isEmpty(getArguments().getString("PARAM_FLASHCARD_ANSWER"))) {
				etFlashcardAnswer.setText(getArguments().getString("PARAM_FLASHCARD_ANSWER"));
				initialLoad = false;
			}
			if (!TextUtils.isEmpty(getArguments().getString("PARAM_FLASHCARD_QUESTION"))) {
				etFlashcardQuestion.setText(getArguments().getString("PARAM_FLASHCARD_QUESTION"));
				initialLoad = false;
			}
			if (!TextUtils.isEmpty(getArguments().getString("PARAM_FLASHCARD_IMAGE_URL"))) {
				getPresenter().applyImageUrl(getArguments().getString("PARAM_FLASHCARD_IMAGE_URL"), true, true);
			}
		}

		if (switchStayOnScreen != null) {
			switchStayOnScreen.setVisibility(View.VISIBLE);
		}
		if (tvStayOnScreen != null) {
			tvStayOnScreen.setVisibility(View.VISIBLE);
		}
		// The flag is reset in the arguments bundle, which survives recreation, so focus is
		// requested only the first time the views are built.
		boolean focusOnStart = getArguments().getBoolean("PARAM_FOCUS_ET_ON_START");
		if (focusOnStart) {
			etFlashcardQuestion.requestFocus();
			getArguments().putBoolean("PARAM_FOCUS_ET_ON_START", false);
		}

		setupToolbar(R.color.white);

		// Premium account holders never see the promo. Otherwise, when a profile exists, limit
		// minus count is both the plural quantity and the format argument; a limit of 50 with 45
		// cards gives 5. With no profile, the promo's visibility stays as it was.
		if (MilerioApplication.getInstance().getUserPreferences().getUserPremium() != null
				&& MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount()) {
			clPromo.setVisibility(View.GONE);
		} else {
			if (MilerioApplication.getInstance().getUserPreferences().getUserProfile() != null) {
				clPromo.setVisibility(View.VISIBLE);

				tvPromoTitle.setText(getResources().getQuantityString(R.plurals.user_profile_influence_promo,
						MilerioApplication.getInstance().getUserPreferences().getUserProfile().getFlashcardsLimit()
								- MilerioApplication.getInstance().getUserPreferences().getUserProfile().getFlashcardsCount(),
						MilerioApplication.getInstance().getUserPreferences().getUserProfile().getFlashcardsLimit()
								- MilerioApplication.getInstance().getUserPreferences().getUserProfile().getFlashcardsCount()));
			}
		}
	}

	/**
	 * The positive button opens the companion app's store page. Cancel has no listener and only
	 * dismisses.
	 */
	@Override
	public void showLanguageUnavailable2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.install_vocapp_title)
				.setMessage(R.string.install_vocapp_content)
				.setPositiveButton(R.string.install_vocapp_download, (dialog, id) -> openCompanionAppInstall(dialog, id));
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	@Override
	public void showFlashcards(List<FlashcardModel> flashcards) {
		if (suggestedAdapter != null) {
			suggestedAdapter.setItems(flashcards);
		}
	}

	/**
	 * The button, its panel and the list show only when recognition is available and the arguments
	 * allow suggestions. The expanded state is restored from preferences on each call.
	 */
	@Override
	public void setRecognitionAvailable(boolean available) {
		boolean showSuggested = getArguments().getBoolean("PARAM_SHOW_SUGGESTED");
		btnMoreSuggested.setVisibility(available && showSuggested ? View.VISIBLE : View.GONE);
		ellMoreSuggested.setVisibility(available && showSuggested ? View.VISIBLE : View.GONE);
		rvSuggestedFlashcards.setVisibility(available && showSuggested ? View.VISIBLE : View.GONE);
		btnMoreSuggested.setExpanded(MilerioApplication.getInstance().getUserPreferences().isFlashcardSuggestionExpanded());
	}

	/**
	 * Both text resources are the same, so the label does not change with the state. Each expand
	 * or collapse is logged and saved to preferences. The list's own visibility is set only by
	 * setRecognitionAvailable.
	 */
	@Override
	protected void setupViews() {
		btnMoreSuggested.setLessTextRes(R.string.add_flashcard_flashcards_suggestion);
		btnMoreSuggested.setMoreTextRes(R.string.add_flashcard_flashcards_suggestion);
		btnMoreSuggested.setExpandableLayout(ellMoreSuggested);
		btnMoreSuggested.setOnExpandableStateChangedListener(new ExpandableButton.OnExpandableStateChangedListener() {
			@Override
			public void onExpandableStateChanged(boolean expanded) {

				if (expanded) {
					Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Show Suggested", "flashcard_show_show_suggested", null);
				} else {
					Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Hide Suggested", "flashcard_show_hide_suggested", null);
				}

				MilerioApplication.getInstance().getUserPreferences().setFlashcardSuggestionExpanded(expanded);
			}
		});
		boolean showSuggested = getArguments().getBoolean("PARAM_SHOW_SUGGESTED");
		btnMoreSuggested.setVisibility(showSuggested ? View.VISIBLE : View.GONE);
		ellMoreSuggested.setVisibility(showSuggested ? View.VISIBLE : View.GONE);

		rvSuggestedFlashcards.setLayoutManager(new LinearLayoutManager(getContext()));
		suggestedAdapter = new SuggestedFlashcardsListAdapter(getContext(), this);
		rvSuggestedFlashcards.setAdapter(suggestedAdapter);
		btnMoreSuggested.setExpanded(MilerioApplication.getInstance().getUserPreferences().isFlashcardSuggestionExpanded());

		showPremiumUpsell();
	}

	/**
	 * A question image replaces the current one; with no image, both the presenter's image state
	 * and the shown image are cleared. The first answer, if any, is filled in and used with the
	 * question text to fetch examples. Without answers, the answer field keeps its content.
	 */
	@Override
	public void onSuggestedFlashcardClick(FlashcardModel flashard) {
		PageModel question = flashard.getQuestion();
		final String questionImage = question.getImage();
		if (TextUtils.isEmpty(questionImage)) {
			getPresenter().clearImageState();
			clearImage();
		} else {
			getPresenter().applyImageUrl(questionImage, true, true);
		}
		setQuestionText(question.getText());

		if (!flashard.getAnswers().isEmpty()) {
			setAnswerText(flashard.getAnswers().get(0).getText());
			getPresenter().fetchExamples(question.getText(), flashard.getAnswers().get(0).getText());
		}

		Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Suggestion", "flashcard_click_suggestion", null);
	}

	/**
	 * The codes match the flag handlers, and only RESULT_OK is handled, with data then expected to
	 * be present. A swap flag makes the presenter exchange both languages. Otherwise the picked
	 * LanguageModel is unwrapped with Parceler and applied to the side that was opened. Either
	 * way, selectMatchingLesson runs after the change so the lesson follows the new pair.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1111: question language picker, 2222: answer language picker
		if (requestCode == 1111) {
			if (resultCode == Activity.RESULT_OK) {
				boolean swapedLanguages = data.getBooleanExtra("SWAP_LANGUAGES_KEY", false);
				if (swapedLanguages) {
					getPresenter().swapLanguages();
					getPresenter().selectMatchingLesson();
				} else {
					LanguageModel questionLanguage = Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
					getPresenter().selectQuestionLanguage(questionLanguage);
					getPresenter().selectMatchingLesson();
				}
			}
		} else if (requestCode == 2222) {
			if (resultCode == Activity.RESULT_OK) {
				boolean swapedLanguages = data.getBooleanExtra("SWAP_LANGUAGES_KEY", false);
				if (swapedLanguages) {
					getPresenter().swapLanguages();
					getPresenter().selectMatchingLesson();
				} else {
					LanguageModel answerLanguage = Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
					getPresenter().selectAnswerLanguage(answerLanguage);
					getPresenter().selectMatchingLesson();
				}
			}
		}
	}

	/**
	 * Tied to the answer flag image by the view binding. The result comes back to onActivityResult
	 * under 2222.
	 */
	@OnClick
	void onAnswerFlagClick() {
		Intent intent = new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false);
		startActivityForResult(intent, 2222);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Tied to the question flag image. The result comes back under 1111.
	 */
	@OnClick
	void onQuestionFlagClick() {
		Intent intent = new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false);
		startActivityForResult(intent, 1111);
	}
}

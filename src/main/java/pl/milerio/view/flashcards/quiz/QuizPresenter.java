/*
 * Chooses which summary the QuizView shows after a quiz round, and reports how many new cards
 * remain for today once answers are uploaded. onCreate takes the last round result to pick the
 * full, prospect or round summary. uploadAnswers stores a pending count and starts
 * UploadAnswersService. Each ReloadEvent from the bus restarts the upload and recomputes the
 * new-card figure from all rounds and the shared QuizState. That figure is kept in newToday across
 * saved state, where -1 means not computed yet.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.AppUtils;
import app.helpers.RemoteConfig;
import app.helpers.events.BuyCourseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.CourseService;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;

/**
 * Drives the round or final summary after a quiz round. It is registered on the default EventBus
 * from construction until onStop or onDestroy, and again at each onStart.
 */
public class QuizPresenter extends ModelPresenter<QuizView> {
	private QuizRoundResultDto lastResult;
	private final QuizState state;
	private final QuizActivity.LaunchSource mode;
	private Call<FolderModel> folderCall;
	private final List<QuizRoundResultDto> results;
	private boolean reloadPending = false;
	/**
	 * Set by uploadAnswers. While it is 0, reload events start the upload again but do not
	 * recompute newToday.
	 */
	int pendingCount;
	private int newToday = -1;

	public QuizPresenter(QuizState state, QuizActivity.LaunchSource mode, List<QuizRoundResultDto> results, QuizView view) {
		super(view);
		this.mode = mode;
		this.state = state;
		this.results = results;
		EventBus.getDefault().register(this);
	}

	/**
	 * Sums the correct answers over all rounds. Example: a round of 10 cards with 4 failed and a
	 * round of 4 with 1 failed give 6 + 3 = 9.
	 */
	private int countLearned() {
		int learned = 0;
		for (QuizRoundResultDto result : this.results) {
			learned += result.getTotalFlashcards() - result.getFailedFlashcards();
		}
		return learned;
	}

	private int computeNewToday() {
		int learnedToday = countLearned();
		// Writes the reduced count back into the shared QuizState. Example: remaining 20 with 9
		// learned gives 11, and with newCount 5 the result is min(11, 5) = 5. Remaining 8 would
		// give -1.
		int remaining = state.getRemainingCount() - learnedToday;
		state.setRemainingCount(remaining);
		return Math.min(remaining, state.getNewCount());
	}

	private void updateNewToday() {
		if (pendingCount > 0) {
			newToday = computeNewToday();
			showNewToday(newToday);
		}
	}

	private void showNewToday(int newToday) {
		// Zero or a negative count, as when more cards were learned than remained, shows the
		// finished state.
		if (newToday <= 0) {
			getModel().showFinished();
		} else {
			getModel().showNewFlashcards(newToday);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (folderCall != null) {
			folderCall.cancel();
		}
		// Unregistering before posting keeps this presenter's own onEvent from receiving the
		// ReloadEvent it sends.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		if (lastResult != null && lastResult.getFailedFlashcards() != 0) {
			// Sent only when the last round had failures. The flag is the inverse of the value set
			// through setReloadPending.
			EventBus.getDefault().post(new UploadAnswersService.ReloadEvent(!reloadPending));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Stays -1 when nothing was computed, which tells onCreate whether to show the figure
		// again.
		bundle.putInt("NEW_TODAY_KEY", newToday);
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		if (savedState != null) {
			newToday = savedState.getInt("NEW_TODAY_KEY");
		}

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		AppPreferences2 prefs = MilerioApplication.getInstance().getUserPreferences();

		// results must be non-empty; an empty list throws here.
		lastResult = results.get(results.size() - 1);

		if (lastResult.getFailedFlashcards() == 0) {
			getModel().showSummary(results);

			logError(isWidgetMode() ? "Widget:Learnbox Summary" : "Learnbox Summary");
		} else {
			// A threshold of 0 or less turns the prospect summary off. Example: with a threshold
			// of 5, 6 failures show the prospect summary and 4 show the round summary.
			if ((prefs.getWrongAnswersForCleaningRounds() > 0) && lastResult.getFailedFlashcards() >= prefs.getWrongAnswersForCleaningRounds()) {
				getModel().showProspectSummary(lastResult, results.size());
			} else {
				getModel().showRoundSummary(lastResult, results.size());
			}
			logError(isWidgetMode() ? "Widget:Learnbox Round Summary" : "Learnbox Round Summary");
		}

		if (newToday >= 0) {
			showNewToday(newToday);
		}
	}

	/**
	 * Priority 1 delivers this event before lower-priority subscribers on the same thread mode.
	 */
	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onCourseBought(BuyCourseEvent event) {
		getModel().showCourseUnlocked(event.getCourseId());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UploadAnswersService.ReloadEvent event) {
		uploadAnswers(pendingCount);
		updateNewToday();
	}

	void showProspectIfNeeded(Context context) {
		AppPreferences2 prefs = MilerioApplication.getInstance().getUserPreferences();

		// Every check must pass: the first open date is zero days from now, at least two final
		// summaries were shown, and the device has more than 3000 MB of memory.
		if (prefs.getFirstAppOpenDate() == null) {
			return;
		}

		if (AppUtils.absDaysBetween(prefs.getFirstAppOpenDate(), new Date()) != 0) {
			return;
		}

		if (prefs.getFinalSummaryQuizShowCount() < 2) {
			return;
		}

		if (AppUtils.getTotalMemoryMb(context) <= 3000) {
			return;
		}

		// Each event is sent once, because its flag is set right after tracking. The v1 event also
		// needs a learning-languages value containing "=B" or "=C".
		if (!prefs.isProspectV1Sent() && MilerioApplication.getInstance().getLanguagePrefs().getLearningLanguages() != null &&
				(MilerioApplication.getInstance().getLanguagePrefs().getLearningLanguages().contains("=B") ||
						MilerioApplication.getInstance().getLanguagePrefs().getLearningLanguages().contains("=C"))) {
			Analytics.trackEvent(Analytics.Category.PROSPECT, Analytics.Action2.SHOW,
					"v1", "prospect_show_v1", null);
			prefs.setProspectV1Sent(true);
		}

		if (!prefs.isProspectV2Sent()) {
			Analytics.trackEvent(Analytics.Category.PROSPECT, Analytics.Action2.SHOW,
					"v2", "prospect_show_v2", null);
			prefs.setProspectV2Sent(true);
		}
	}

	public void updateTrialFlags() {
		// The count is raised before the checks, so the comparison sees this showing. Example:
		// with a remote threshold of 3, the third showing enables the rate dialog unless it was
		// dismissed.
		MilerioApplication.getInstance().getUserPreferences().incrementFinalSummaryQuizShowCount();

		if (MilerioApplication.getInstance().getUserPreferences().isDismissedRateDialog()) {
			return;
		}

		if (MilerioApplication.getInstance().getUserPreferences().getFinalSummaryQuizShowCount()
				>= RemoteConfig.getInstance().getRateDaysCount()) {
			MilerioApplication.getInstance().getUserPreferences().setCanShowRateDialog(true);
		}
	}

	boolean isWidgetMode() {
		return mode == QuizActivity.LaunchSource.WIDGET;
	}

	public void uploadAnswers(final int pendingCount) {
		this.pendingCount = pendingCount;
		Intent intent = new Intent(MilerioApplication.getInstance(), UploadAnswersService.class);
		// True asks the service to reload when the last learning date is not today.
		intent.putExtra("ReloadKey", !MilerioApplication.getInstance().getUserPreferences().isLastLearningDateToday());
		MilerioApplication.getInstance().startService(intent);
	}

	public void fetchCourseTrialEnd(final int courseId) {
		// Checked here to skip the request, and again on success because the id may have been
		// added while the call ran. Cancel and error do nothing.
		if (!MilerioApplication.getInstance().getUserPreferences()
				.getFinishedTrialsIds().contains(courseId)) {
			MilerioApplication.getInstance().getConnectionManager()
					.enqueueCall(new SimpleCallback<CourseModel, CourseService>() {
						@Override
						public Call<CourseModel> createCall(CourseService courseService) {
							if (MilerioApplication.getInstance().getUserPreferences().isLoggedIn()) {
								return courseService.loadCourse(courseId, ImageSizesModel.SIZE_256);
							} else {
								return courseService
										.loadPublicCourse(courseId, ImageSizesModel.SIZE_256);
							}
						}

						@Override
						public void onCanceled() {

						}

						@Override
						public void onError(Exception e) {

						}

						@Override
						public void onSuccess(CourseModel model) {
							if (!MilerioApplication.getInstance().getUserPreferences()
									.getFinishedTrialsIds().contains(courseId)) {
								MilerioApplication.getInstance().getUserPreferences()
										.addFinishedTrialId(courseId);

								// The event carries the course id and the course's native and
								// learned languages joined by "_".
								Bundle payload = new Bundle();
								payload.putString("J\u0119zyk",
										model.getNativeLang() + "_" + model.getLearnLang());
								payload.putInt("Kurs", courseId);
								Analytics.logEventWithBundle(Analytics.Category.COURSE,
										Analytics.Action2.CLICK, "End Trial", payload,
										"course_click_trial_end");
							}
						}
					}, CourseService.class);
		}
	}

	public void setReloadPending(boolean reloadPending) {
		this.reloadPending = reloadPending;
	}
}

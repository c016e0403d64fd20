/*
 * Hosts the learning plan fragment for a folder and hands off to the quiz when the fragment asks
 * to start one. Folder id, launch source, report name and course extras come from the intent built
 * by LearningPlanIntent. startQuiz reads them again, parks the flashcards in ValueBox under a key
 * and passes only that key to QuizActivity.
 */
package pl.milerio.view.learningplan;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.ValueBox;
import app.helpers.AppUtils;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public class LearningPlanActivity extends BaseActivity implements LearningPlanFragment.OnStartQuizListener {

	@Override
	public void setupViews(Bundle savedInstanceState) {
		AppUtils.setImmersiveWindow(this, false, true);
		int folderId = getIntent().getExtras().getInt("FolderIdKey");
		String caller = getIntent().getExtras().getString("LaunchSourceKey");
		getSupportFragmentManager().beginTransaction().replace(R.id.content, LearningPlanFragment.newInstance(folderId, caller)).commit();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_learning_plan;
	}
	
	@Override
	public void startQuiz(List<FlashcardModel> list) {
		// Extras are read before finish so the quiz intent can be built from them; integer extras
		// that were never put read as 0.
		final Bundle data = getIntent().getExtras();
		QuizActivity.LaunchSource caller = QuizActivity.LaunchSource.fromName(getIntent().getStringExtra("LaunchSourceKey"));
		int folderId = data.getInt("FolderIdKey");
		String reportName = data.getString("ReportNameKey");
		int courseToBuy = data.getInt("CourseToBuyKey");

		finish();
		ValueBox.getInstance().put("LearningPlanFlashcardsKey", list);
		
		QuizActivity.QuizIntentBuilder quizIntent = new QuizActivity.QuizIntentBuilder(
				"LearningPlanFlashcardsKey", null, folderId, caller, 
				courseToBuy, null, reportName, this, QuizActivity.class);
		startActivityForResult(quizIntent, 1584);
	}
	
	public static class LearningPlanIntent extends BaseIntent {
		public LearningPlanIntent(Integer lessonId, Integer folderId, QuizActivity.LaunchSource launchSource, Integer courseToBuy, String referrer, String reportName, Context context, Class<?> cls) {
			super(context, cls);
			// Null Integer arguments are left out rather than stored, so readers get getInt's
			// default of 0 for them.
			if (folderId != null) {
				putExtra("FolderIdKey", folderId);
			}
			if (lessonId != null) {
				putExtra("LessonIdKey", lessonId);
			}
			if (courseToBuy != null) {
				putExtra("CourseToBuyKey", courseToBuy);
			}

			putExtra("ReportNameKey", reportName);
			putExtra("PARAM_EXTRA_REFERRER", referrer);
			// launchSource must not be null, since toString is called on it; startQuiz turns this
			// name back into a LaunchSource with fromName.
			putExtra("LaunchSourceKey", launchSource.toString());
		}
	}
}

/*
 * Binds LearningPlanFragment to an inflated view. It fills the three required view fields,
 * forwards checkbox changes to cbShowLearningPlanChanged, and sends start-button clicks through a
 * debouncing listener to btnStartQuizClick. unbind reverses all of this and may run only once.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LearningPlanFragment_ViewBinding implements Unbinder {
	private LearningPlanFragment target;

	/**
	 * These two views are kept only so that unbind can detach their listeners.
	 */
	private View cbShowLearningPlanView;
	private View btnStartQuizView;

	@UiThread
	public LearningPlanFragment_ViewBinding(final LearningPlanFragment target, View source) {
		this.target = target;

		View view;
		// Throws if the id is missing or the view is of another type. The description string names
		// the field in that error.
		target.rvLearningPlan = Utils.findRequiredViewAsType(source, R.id.rvLearningPlan, "field 'rvLearningPlan'", RecyclerView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		view = Utils.findRequiredView(source, R.id.cbShowLearningPlan, "method 'cbShowLearningPlanChanged'");
		cbShowLearningPlanView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				target.cbShowLearningPlanChanged(p1);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnStartQuiz, "method 'btnStartQuizClick'");
		btnStartQuizView = view;
		// ButterKnife's debouncing listener drops clicks that arrive in quick succession, so one
		// tap starts at most one quiz.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnStartQuizClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LearningPlanFragment target = this.target;
		// target is cleared before the fields, so a second unbind fails immediately rather than
		// touching released views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvLearningPlan = null;
		target.progressBar = null;
		target.toolbar = null;

		((CompoundButton) cbShowLearningPlanView).setOnCheckedChangeListener(null);
		cbShowLearningPlanView = null;
		btnStartQuizView.setOnClickListener(null);
		btnStartQuizView = null;
	}
}

/*
 * Shows the learning plan for one folder. The presenter is built from the arguments that
 * newInstance stores, loads flashcards and calls back showLearningPlan, which turns interval
 * counts and new flashcards into one typed list for LearningPlanAdapter. Status results come back
 * through onFlashcardStatusChanged, which updates the row and header, shows a toast and marks the
 * data as changed, so onDestroyView posts a CourseAddedEvent. The start quiz button passes the
 * presenter's quiz list to the host activity, which must implement OnStartQuizListener.
 */
package pl.milerio.view.learningplan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.helpers.AppPreferences;
import app.helpers.AppUtils;
import app.helpers.MessageHelper;
import app.helpers.events.CourseAddedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public class LearningPlanFragment extends PresenterFragment<LearningPlanPresenter> implements LearningPlanView {

    /**
     * Created in initViews. showLearningPlan and onFlashcardStatusChanged use it, so they depend
     * on initViews having run first.
     */
    private LearningPlanAdapter adapter;

    /**
     * Set by any status callback, including a failed update that keeps the old status. It is never
     * reset, so it covers the whole life of this fragment instance.
     */
    private boolean dataChanged = false;

    @BindView(R.id.rvLearningPlan)
    RecyclerView rvLearningPlan;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The host activity is cast in onAttach, so a host that does not implement the interface fails
     * there with a ClassCastException.
     */
    private OnStartQuizListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learning_plan;
    }

    @Override
    public void showLoadError() {
        // The progress bar is hidden here too, so loading stops showing even though no plan
        // appears. In the default mode each of the two requests can fail and call this.
        MessageHelper.showActivityToastById(getActivity(), R.string.try_again, Toast.LENGTH_SHORT);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLearningPlan(SparseIntArray intervalCounts, List<FlashcardModel> newFlashcards, int repeatCount) {
        progressBar.setVisibility(View.GONE);

        // View types: 1 repeat header, 2 interval row, 3 new flashcards header, 4 flashcard row
        List<LearningPlanItem> items = new ArrayList<>();

        // The repeat section appears only when at least one interval was counted. Its header
        // carries the total repeat count.
        if (intervalCounts.size() > 0) {
            LearningPlanItem repeatHeader = new LearningPlanItem();
            repeatHeader.setViewType(1);
            repeatHeader.setCount(repeatCount);
            items.add(repeatHeader);

            List<LearningPlanItem> intervals = new ArrayList<>();
            for (int i = 0; i < intervalCounts.size(); i++) {
                // Each row stores its interval key, the number of repeat cards with that interval,
                // and the overall repeat total.
                int count = intervalCounts.get(intervalCounts.keyAt(i));
                LearningPlanItem item = new LearningPlanItem();
                item.setCount(count);
                item.setViewType(2);
                item.setTotalCount(repeatCount);
                item.setInterval(intervalCounts.keyAt(i));
                intervals.add(item);
            }

            // SparseIntArray keys come out ascending, and the negated compare reverses them. For
            // example, intervals 1, 3, 7 become rows 7, 3, 1.
            Collections.sort(intervals, (a, b) -> -Integer.compare(a.getInterval(), b.getInterval()));

            items.addAll(intervals);
        }

        // The new section is a header with the card count, followed by one row per flashcard in
        // the order received.
        if (newFlashcards.size() > 0) {
            LearningPlanItem newHeader = new LearningPlanItem();
            newHeader.setViewType(3);
            newHeader.setCount(newFlashcards.size());
            items.add(newHeader);

            for (FlashcardModel flashcard : newFlashcards) {
                LearningPlanItem item = new LearningPlanItem();
                item.setFlashcard(flashcard);
                item.setViewType(4);
                items.add(item);
            }
        }

        // The expand icon is hidden unless both sections have content. For example, 5 new cards
        // and 0 repeats hide it.
        boolean hideExpandIcon = newFlashcards.size() <= 0 || repeatCount <= 0;

        // The second argument tells the adapter whether new flashcards exist. filterVisibleItems
        // runs last, after both the items and the icon flag are set.
        adapter.setItems(items, newFlashcards.size() > 0);

        adapter.setHideExpandIcon(hideExpandIcon);

        adapter.filterVisibleItems();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, toolbar);

        toolbar.setTitle(R.string.activity_learning_plan_title);

        ((LearningPlanActivity) getActivity()).setSupportActionBar(toolbar);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).setHomeUpEnabled(true);

        rvLearningPlan.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter receives the presenter, which implements
        // LearningPlanAdapter.OnStatusChangeListener.
        adapter = new LearningPlanAdapter(getActivity(), getPresenter());

        rvLearningPlan.setAdapter(adapter);

        // Loading starts only after the adapter exists, because every successful load ends in
        // showLearningPlan, which uses it.
        getPresenter().loadData();
    }

    @Override
    protected LearningPlanPresenter createPresenter() {
        // Both keys come from newInstance. valueOf throws if the referrer string is not the exact
        // name of a LaunchSource constant.
        int folderId = getArguments().getInt("FOLDER_ID");
        QuizActivity.LaunchSource launchSource = QuizActivity.LaunchSource.valueOf(getArguments().getString("PARAM_EXTRA_REFERRER"));
        return new LearningPlanPresenter(this, folderId, launchSource);
    }

    @OnClick(R.id.btnStartQuiz)
    public void btnStartQuizClick() {
        // The presenter builds a fresh list on each call. An empty result shows a toast instead of
        // starting the quiz.
        if (getPresenter().getFlashcardsForQuiz().size() > 0) {
            listener.startQuiz(getPresenter().getFlashcardsForQuiz());
        } else {
            MessageHelper.showActivityToastById(getActivity(), R.string.learning_plan_no_selected_flashcard, Toast.LENGTH_SHORT);
        }
    }

    @OnCheckedChanged(R.id.cbShowLearningPlan)
    public void cbShowLearningPlanChanged(boolean isChecked) {
        AppPreferences.setShowLearningPlan(isChecked);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnStartQuizListener) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The event fires only if at least one status callback ran while this fragment existed.
        if (dataChanged) {
            EventBus.getDefault().post(new CourseAddedEvent());
        }
    }

    @Override
    public void onFlashcardStatusChanged(int position, int previousStatus, int newStatus) {
        // The position makes the round trip from the adapter through the presenter and back. On
        // success this repeats the presenter's setStatus; on failure it reasserts the old status.
        LearningPlanItem item = adapter.getItems().get(position);
        item.getFlashcard().setStatus(newStatus);

        adapter.notifyItemChanged(position);
        adapter.refreshHeader();

        dataChanged = true;

        showStatusChangeMessage(previousStatus, newStatus);
    }

    // Status 1: excluded from learning, status 2: marked with a heart
    private void showStatusChangeMessage(int previousStatus, int newStatus) {
        if (previousStatus != newStatus) {
            String message = "";
            switch (previousStatus) {
                case 1:
                    message += getString(R.string.learning_plan_added_to_learning_msg);
                    break;
                case 2:
                    message += getString(R.string.learning_plan_removed_from_heart_msg);
                    break;
                default:
                    break;
            }

            switch (newStatus) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        message += System.getProperty("line.separator");
                    }
                    message += getString(R.string.learning_plan_removed_from_learning_msg);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(message)) {
                        message += System.getProperty("line.separator");
                    }
                    message += getString(R.string.learning_plan_added_to_heart_msg);
                default:
                    break;
            }

            MessageHelper.showActivityToast(getActivity(), message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * launchSource must be a LaunchSource constant name, because createPresenter parses it with
     * valueOf.
     */
    public static LearningPlanFragment newInstance(int folderId, String launchSource) {
        Bundle args = new Bundle();
        args.putInt("FOLDER_ID", folderId);
        args.putString("PARAM_EXTRA_REFERRER", launchSource);
        LearningPlanFragment fragment = new LearningPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the list from getFlashcardsForQuiz, which holds new cards not excluded from
     * learning, followed by all repeat cards.
     */
    public interface OnStartQuizListener {
        void startQuiz(List<FlashcardModel> flashcards);
    }
}

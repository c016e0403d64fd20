/*
 * Dialog that lets the user pick one of their lessons and hands the choice to the fragment that
 * opened it. onCreateDialog inflates and binds the layout, builds an AlertDialog, sets up the list
 * with the preselected id from the arguments, and then starts the presenter. The presenter reports
 * back through onLoaded, onLoadingChanged, showEmptyState and onError. Only the OK button reports
 * a choice, and only when a lesson is selected.
 */
package pl.milerio.view.lesson.create.existing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.PresenterDialogFragment;
import pl.milerio.component.adapter.ListDivider;
import pl.milerio.connection.model.LessonModel;

public class MyLessonsDialogFragment extends PresenterDialogFragment<MyLessonsDialogPresenter>
        implements MyLessonsDialogView {

    private MyLessonsAdapter adapter;
    /**
     * The target fragment, cast in onAttach; a target that does not implement
     * OnLessonSelectedListener makes the cast throw ClassCastException.
     */
    private OnLessonSelectedListener listener;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @BindView(R.id.tvNoMyLessons)
    TextView tvNoMyLessons;

    @BindView(R.id.rvMyLessons)
    RecyclerView rvMyLessons;

    private void setupRecyclerView() {
        rvMyLessons.addItemDecoration(new ListDivider(getContext()));
        rvMyLessons.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MyLessonsAdapter(getContext());
        // Uses -1, meaning no selection, when the argument is absent. getArguments() is
        // dereferenced directly, so the dialog needs an arguments bundle.
        adapter.setSelectedId(getArguments().getInt("PARAM_SELECTED_ITEM_ID", -1));

        rvMyLessons.setAdapter(adapter);
    }

    @Override
    protected MyLessonsDialogPresenter createPresenter() {
        return new MyLessonsDialogPresenter(this);
    }



    @Override
    public void onLoaded(List<LessonModel> lessons) {
        adapter.setItems(lessons);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Exception exception) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void showEmptyState(boolean show) {
        tvNoMyLessons.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnLessonSelectedListener) getTargetFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_my_lessons,
                null);
        // Binding comes before setupRecyclerView and the presenter start, because both use the
        // bound views.
        ButterKnife.bind(this, v);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_lesson_choose_lesson);
        builder.setView(v);
        builder.setCancelable(true);
        // Reads the adapter's selection when OK is pressed; with no selection or no listener the
        // dialog closes without reporting anything.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            LessonModel lesson = adapter.getSelectedLesson();
            if (listener != null && lesson != null) {
                listener.onLessonSelected(lesson);
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {});

        // Must run before the presenter starts, because the presenter can call onLoaded at once
        // with a sticky result, and onLoaded needs the adapter.
        setupRecyclerView();

        getPresenter().onCreate(savedInstanceState);

        return builder.create();
    }

    public interface OnLessonSelectedListener {
        void onLessonSelected(LessonModel selectedLesson);
    }
}

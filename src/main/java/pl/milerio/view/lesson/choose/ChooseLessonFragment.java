/*
 * Shows the user's lessons in a list and returns the tapped lesson to the activity that launched
 * this screen. createPresenter builds a ChooseLessonPresenter, which loads the lessons and reports
 * back through onLoadingChanged, onLoaded and onError. initViews must have built the adapter
 * before onLoaded arrives, because onLoaded writes straight into it. A row tap wraps the lesson in
 * a result intent, sets RESULT_OK and finishes the host activity.
 */
package pl.milerio.view.lesson.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.ListDivider;
import pl.milerio.connection.model.LessonModel;

public class ChooseLessonFragment extends PresenterFragment<ChooseLessonPresenter>
        implements ChooseLessonView, BaseListAdapter.OnItemClickListener<LessonModel> {
    private ChooseLessonAdapter adapter;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.tvNoMyLessons)
    TextView tvNoMyLessons;
    @BindView(R.id.rvMyLessons)
    RecyclerView rvMyLessons;

    private ChooseLessonListener listener;

    /**
     * Sets up the divider, a vertical linear layout and the adapter once per view, and registers
     * this fragment as the adapter's click listener.
     */
    private void setupRecyclerView() {
        rvMyLessons.addItemDecoration(new ListDivider(getContext()));
        rvMyLessons.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ChooseLessonAdapter(getContext());
        adapter.setOnItemClickListener(this);

        rvMyLessons.setAdapter(adapter);
    }

    /**
     * The arguments are an empty bundle, so no parameters reach the fragment.
     */
    public static ChooseLessonFragment newInstance() {
        ChooseLessonFragment fragment = new ChooseLessonFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_lesson;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setupRecyclerView();
    }

    @Override
    protected ChooseLessonPresenter createPresenter() {
        return new ChooseLessonPresenter(this);
    }

    @Override
    public void onLoaded(List<LessonModel> data) {
        adapter.setItems(data);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Exception exception) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The target fragment, if there is one, becomes the listener. When none is set, the cast
        // of null succeeds and the field stays null.
        listener = (ChooseLessonListener) getTargetFragment();
    }

    @Override
    public void onItemClick(LessonModel item, View view, int position) {
        Intent intent = new Intent();
        // Parceler wraps the lesson so it can travel as an Intent extra under the key KEY_LESSON.
        intent.putExtra("KEY_LESSON", org.parceler.Parcels.wrap(item));
        // The result is set before finish, so it reaches the activity that started this one for a
        // result.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public interface ChooseLessonListener { }
}

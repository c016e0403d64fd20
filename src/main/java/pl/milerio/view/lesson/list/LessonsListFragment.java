/*
 * Shows the lessons of one folder, received as a FolderModel in the arguments, and relays the
 * user's actions to LessonsPresenter. initViews sets up the list and forwards row clicks. Loaded
 * data is sorted newest-first for my-sets, toggles the empty text, fills the adapter and retitles
 * the parent CourseTabFragment's tab. Nothing in this fragment's or its presenter's lifecycle
 * starts the first load; it comes from loadIfEmpty or from the presenter's event handlers.
 */
package pl.milerio.view.lesson.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vocapp.fr.R;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.course.CourseTabFragment;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;

public class LessonsListFragment extends PresenterFragment<LessonsPresenter> implements LessonsView {

    @BindView(R.id.rvLessons)
    RecyclerView rvLessons;
    @BindView(R.id.tvLessonsEmpty)
    TextView tvLessonsEmpty;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.fabAddLesson)
    FloatingActionButton fabAddLesson;

    private LessonsAdapter adapter;

    public static Fragment newInstance(FolderModel folder) {
        Fragment fragment = new LessonsListFragment();
        Bundle bundle = new Bundle(1);
        // Stored under PARAM_COURSE. createPresenter reads the same key through Parcels.unwrap, so both
        // must change together.
        bundle.putParcelable("PARAM_COURSE", Parcels.wrap(folder));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing unless nested in a CourseTabFragment, where it retitles tab 1.
     */
    private void updateLessonsTitle(int lessonsCount) {
        Fragment parent = getParentFragment();
        if (parent instanceof CourseTabFragment) {
            // Zero uses the plain label. Otherwise the count is passed twice: once to pick the
            // plural form and once to fill it in, so 3 gives the plural form with 3 inserted.
            String title = lessonsCount == 0 ?
                    getString(R.string.course_tab_lessons) :
                    getResources()
                            .getQuantityString(R.plurals.course_tab_lessons_count, lessonsCount, lessonsCount);
            ((CourseTabFragment) parent).setTabTitle(1, title);
        }
    }

    @Override
    public void openLesson(LessonModel lesson, String folderName) {
        startActivity(new LessonTabActivity.LessonTabIntent(lesson.getId(), lesson.getShortName(), folderName, false, false, getActivity()));
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        fabAddLesson.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lessons_list;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created here, so loadIfEmpty returns without loading until initViews has
        // run.
        adapter = new LessonsAdapter(getContext());
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<LessonModel>() {
            @Override
            public void onItemClick(LessonModel item, View clickedView, int position) {
                getPresenter().onLessonClicked(item);
            }
        });

        rvLessons.setAdapter(adapter);
    }

    @Override
    protected LessonsPresenter createPresenter() {
        // getArguments() is null for an instance not built through newInstance, and this line
        // would throw.
        FolderModel folder = Parcels.unwrap(getArguments().getParcelable("PARAM_COURSE"));
        return new LessonsPresenter(this, folder);
    }

    @Override
    public void onError(Exception e) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getApiErrorText(e), Toast.LENGTH_SHORT);
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    public void loadIfEmpty() {
        // A folder that loaded with zero lessons also leaves the adapter empty, so such a folder
        // reloads on every call.
        if ((adapter != null) && adapter.getItems().isEmpty()) {
            getPresenter().loadLessons();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openNewLessonScreen(FolderModel folder) {
        // The my-sets folder is passed as null to the new-lesson screen; any other folder is
        // passed through.
        FolderModel folderArgument = folder.isMySets() ? null : folder;
        startActivity(new NewLessonActivity.NewLessonIntent(folderArgument, true, getActivity()));
    }

    @OnClick
    public void onAddLessonClicked() {
        Analytics.trackEvent(
                Analytics.Category.COURSE,
                Analytics.Action2.CLICK,
                "Add Lesson:Button",
                "course_click_add_lesson_button",
                null);
        getPresenter().openNewLesson();
    }

    @Override
    public void onLoaded(List<LessonModel> data) {
        if (getPresenter().isMySets()) {
            // Sorts in place by last-modified, descending. For example, values 3, 7, 5 come out as
            // 7, 5, 3. getLastModified must be non-null for every lesson or compareTo throws.
            Collections.sort(data, (lesson1, lesson2) -> lesson2.getLastModified().compareTo(lesson1.getLastModified()));
        }
        // The empty message is visible exactly when the loaded list has no lessons.
        tvLessonsEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setItems(data);
        // This runs after every load, so the tab count follows reloads triggered by presenter
        // events.
        updateLessonsTitle(data.size());
    }

    @Override
    public void showRestrictedMessage(Integer fromPackage) {
        // fromPackage is boxed and may be null; it is handed unchanged to the buy snackbar.
        MessageHelper.showCourseSnackbarWithBuy(rvLessons, R.string.course_details_lesson_restricted, fromPackage);
    }
}

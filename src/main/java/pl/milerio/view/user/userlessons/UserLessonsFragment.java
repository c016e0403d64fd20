/*
 * Shows a user's lessons as a list and handles taps on them. The presenter is created with this
 * fragment as its view, and showUserDetails fills the list. It builds the adapter and layout
 * manager and attaches them to the RecyclerView only on its first call. Later calls only switch
 * between the list and the empty-state text, so the list keeps the items of the first model.
 * Tapping a lesson opens the lesson screen, and the folder action opens a dialog that assigns that
 * lesson to a folder.
 */
package pl.milerio.view.user.userlessons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.UserDetailModel;
import pl.milerio.dialogs.assignLesson.AssignLessonToFolderDialogFragment;
import pl.milerio.dialogs.selectfolder.FolderSelectDialogFragment;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.search.lessonsearch.LessonsSearchAdapter;

public class UserLessonsFragment extends PresenterFragment<UserLessonsPresenter> implements UserLessonsView, LessonsSearchAdapter.LessonActionListener {

    @BindView(R.id.rvUserLessons)
    RecyclerView rvUserLessons;
    @BindView(R.id.tvNoUserLessons)
    TextView tvNoUserLessons;

    private LessonsSearchAdapter adapter;

    public static UserLessonsFragment newInstance() {
        // The arguments bundle stays empty because the fragment takes no parameters.
        Bundle args = new Bundle();

        UserLessonsFragment fragment = new UserLessonsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_lessons;
    }

    @Override
    protected UserLessonsPresenter createPresenter() {
        return new UserLessonsPresenter(this);
    }

    /**
     * Nothing is set up here because the list is wired lazily when the first user details arrive.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void showUserDetails(UserDetailModel model) {
        // The guard builds the adapter once, so the sets of any later model are not pushed into
        // it.
        if(adapter == null) {
            adapter = new LessonsSearchAdapter(getActivity(), this, false);
            adapter.setItems(model.getSets());
            rvUserLessons.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvUserLessons.setAdapter(adapter);
        }
        // An empty set list shows the text and hides the list, while a model with three sets shows
        // the list and hides the text.
        boolean hasLessons = model.getSets().size() > 0;

        tvNoUserLessons.setVisibility(hasLessons ? View.GONE :View.VISIBLE);
        rvUserLessons.setVisibility(hasLessons ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLessonClicked(LessonModel model) {
        Intent intent = new LessonTabActivity.LessonTabIntent(
                model.getId(),
                model.getShortName(),
                null,
                false,
                false,
                getActivity()
        );
        startActivity(intent);
    }

    @Override
    public void onAddToFolderClicked(LessonModel model) {
        // The dialog is tagged with the folder-select class's simple name, not its own.
        AssignLessonToFolderDialogFragment.newInstance(model.getId())
                .show(getFragmentManager(), FolderSelectDialogFragment.class.getSimpleName());
    }

    @Override
    public void onAuthorClicked(int id) {
        // do nothing
    }
}

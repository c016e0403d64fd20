/*
 * Lists the sets of one course in a RecyclerView. newInstance stores the course, wrapped with
 * Parceler, and its id in the arguments. createPresenter reads the course back and gives it to
 * LessonsPresenter, which calls showSets once the view is created. showSets then feeds
 * course.getSets() to the LessonAdapter built in initViews. The fragment instance is retained
 * across configuration changes.
 */
package pl.milerio.view.course.professional.lessons;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import java.text.SimpleDateFormat;

import org.parceler.Parcels;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.LessonModel;

public class ProfessionalCourseLessonsFragment extends PresenterFragment<LessonsPresenter> implements LessonsView, BaseListAdapter.OnItemClickListener<LessonModel> {

    private static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";
    private static final String EXTRA_COURSE = "EXTRA_COURSE";

    /**
     * course must be non-null, because its id is read right away.
     */
    public static Fragment newInstance(CourseModel course) {
        Fragment fragment = new ProfessionalCourseLessonsFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COURSE_ID, course.getId());
        args.putParcelable(EXTRA_COURSE, Parcels.wrap(course));
        fragment.setArguments(args);
        return fragment;
    }


    @BindView(R.id.rvCourses)
    RecyclerView rvCourses;

    private LessonAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_professional_course_lessons;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Turns on the options menu; onCreateOptionsMenu below adds no items to it.
        setHasOptionsMenu(true);

        rvCourses.setLayoutManager((new LinearLayoutManager(getContext())));
        adapter = new LessonAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvCourses.setAdapter(adapter);
    }

    @Override
    protected LessonsPresenter createPresenter() {
        int courseId = getArguments().getInt(EXTRA_COURSE_ID);
        CourseModel course = Parcels.unwrap(getArguments().getParcelable(EXTRA_COURSE));
        return new LessonsPresenter(this, course);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the fragment instance is kept when the activity is
        // recreated.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(LessonModel item, View view, int position) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    public void showSets(CourseModel course) {
        adapter.setItems(course.getSets());
    }

}

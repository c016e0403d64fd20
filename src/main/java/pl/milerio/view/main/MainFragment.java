package pl.milerio.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.MainTab;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.createfolder.CreateFolderDialogFragment;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;

/**
 * Main container: the bottom navigation shows one tab screen (MainTab) at a time in baseLayout,
 * and the add button opens a menu over a dimming overlay: add flashcard, add lesson, add course
 * and import a course by its code.
 */
public class MainFragment extends PresenterFragment<MainPresenter> implements MainView, EditTextDialogFragment.TextResultListener {

    private static final String ARG_SELECTED_ID = "NAVIGATION_SELECTED_ID";

    @BindView(R.id.fabAdd)
    ConstraintLayout fabAdd;
    @BindView(R.id.tvFab)
    TextView tvFab;
    @BindView(R.id.ivFab)
    ImageView ivFab;
    @BindView(R.id.baseLayout)
    View baseLayout;
    @BindView(R.id.llFabImportCourse)
    LinearLayout llFabImportCourse;
    @BindView(R.id.llFabAddCourse)
    LinearLayout llFabAddCourse;
    @BindView(R.id.llFabAddLesson)
    LinearLayout llFabAddLesson;
    @BindView(R.id.llFabAddFlashcard)
    LinearLayout llFabAddFlashcard;
    @BindView(R.id.fabAddCourse)
    AppCompatImageButton fabAddCourse;
    @BindView(R.id.fabImportFlashcards)
    AppCompatImageButton fabImportFlashcards;
    @BindView(R.id.fabAddLesson)
    AppCompatImageButton fabAddLesson;
    @BindView(R.id.fabAddFlashcard)
    AppCompatImageButton fabAddFlashcard;
    @BindView(R.id.tvAddFlashcard)
    TextView tvAddFlashcard;
    @BindView(R.id.tvImportFlashcards)
    TextView tvImportFlashcards;
    @BindView(R.id.tvAddCourse)
    TextView tvAddCourse;
    @BindView(R.id.tvAddLesson)
    TextView tvAddLesson;
    @BindView(R.id.overlay)
    View overlay;
    @BindView(R.id.navigation)
    BottomNavigationViewEx navigation;

    /**
     * selectedId is the menu id of the tab shown first.
     */
    public static MainFragment newInstance(int selectedId) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_ID, selectedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tab screen installs its toolbar once its view exists, also after a restore.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f instanceof MainActivityListener) {
                    ((MainActivityListener) f).refreshToolbar();
                }
            }
        }, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        navigation.setOnNavigationItemSelectedListener(item -> {
            MainTab tab = MainTab.fromMenuId(item.getItemId());
            Analytics.trackEvent(Analytics.Category.NAVIGATION_BAR, Analytics.Action2.CLICK, tab.getTitle(), tab.getAnalyticsEvent(), null);
            closeFabMenu();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.baseLayout, tab.createFragment(), tab.getFragmentTag())
                    .commit();
            return true;
        });
        // A restored fragment manager brings the shown tab screen back by itself.
        if (savedInstanceState == null) {
            navigation.setSelectedItemId(getArguments().getInt(ARG_SELECTED_ID));
        }
    }

    /**
     * Marks the tab of a screen that has just been shown.
     */
    void onTabSelected(int menuId) {
        navigation.getMenu().findItem(menuId).setChecked(true);
    }

    private void setFabMenuOpen(boolean open) {
        int visibility = open ? View.VISIBLE : View.GONE;
        overlay.setVisibility(visibility);
        llFabImportCourse.setVisibility(visibility);
        llFabAddCourse.setVisibility(visibility);
        llFabAddLesson.setVisibility(visibility);
        llFabAddFlashcard.setVisibility(visibility);
        // The plus turns into a cross while the menu is open.
        ivFab.setRotation(open ? 45 : 0);
    }

    private void closeFabMenu() {
        setFabMenuOpen(false);
    }

    @OnClick(R.id.fabAdd)
    public void onFabAddClick() {
        // The overlay is shown exactly while the menu is open.
        setFabMenuOpen(overlay.getVisibility() != View.VISIBLE);
    }

    @OnClick(R.id.overlay)
    public void onOverlayClick() {
        closeFabMenu();
    }

    @OnClick({R.id.fabAddFlashcard, R.id.tvAddFlashcard})
    public void onClickFabAddFlashcard() {
        closeFabMenu();
        startActivity(new AddFlashcardActivity.IntentBuilder(getContext()));
    }

    @OnClick({R.id.fabAddLesson, R.id.tvAddLesson})
    public void onClickFabAddLesson() {
        closeFabMenu();
        startActivity(new NewLessonActivity.NewLessonIntent(getContext()));
    }

    @OnClick({R.id.fabAddCourse, R.id.tvAddCourse})
    public void onClickFabAddCourse() {
        closeFabMenu();
        CreateFolderDialogFragment.newInstance()
                .show(getChildFragmentManager(), CreateFolderDialogFragment.class.getSimpleName());
    }

    @OnClick({R.id.fabImportFlashcards, R.id.tvImportFlashcards})
    public void onClickFabImportFlashcards() {
        closeFabMenu();
        EditTextDialogFragment dialog = EditTextDialogFragment.newInstanceWithHint(
                R.string.main_import_course_title,
                R.string.ok,
                R.string.cancel,
                R.string.main_import_course_hint);
        // The dialog returns the typed code to onTextResult.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), EditTextDialogFragment.class.getSimpleName());
    }

    @Override
    public void onTextResult(String text, int requestCode) {
        getPresenter().importCourseByCode(text);
    }

    /**
     * Shows My Courses, where the imported course appears.
     */
    @Override
    public void refreshCourses() {
        navigation.setSelectedItemId(MainTab.COURSES.getMenuId());
    }

    /**
     * Nothing on this container shows a promotion; the tab screens refresh their own.
     */
    @Override
    public void refreshPromo() {
    }
}

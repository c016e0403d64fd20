/*
 * Shows the user's existing lessons in a FastItemAdapter list, with actions to open, start, edit
 * and delete a lesson and to create a new one. A MyLessonsPresenter loads the data and calls back
 * showLessons, onLoadingChanged and onError. Row actions come back as callbacks that are either
 * forwarded to the presenter or turned into activity launches. Every screen is started for a
 * result, and any returned result reloads the list, as does a finished deletion.
 */
package pl.milerio.view.lesson.create.existing;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.commons.utils.FastAdapterDiffUtil;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.MainTab;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.lesson.edit.EditLessonActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActivityListener;
import pl.milerio.view.main.MainTabListener;

public class ExistingLessonFragment extends PresenterFragment<MyLessonsPresenter>
        implements MyLessonsView, MyLessonsDialogFragment.OnLessonSelectedListener, MainActivityListener, ExistingLessonItem.OnLessonActionListener {
    @BindView(R.id.rvExistingLessons)
    RecyclerView rvExistingLessons;
    @BindView(R.id.tvNoExistingLessons)
    TextView tvNoExistingLessons;
    @BindView(R.id.ivNoMyLessons)
    ImageView ivNoMyLessons;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.acBtnCreateLesson)
    AppCompatButton btnCreateLesson;

    /**
     * Holds one header item followed by one item per lesson. It is created in initViews and
     * replaced wholesale by showLessons.
     */
    private FastItemAdapter<ExistingLessonItem> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_existing_lesson;
    }

    @Override
    public void showLessons(List<LessonModel> data) {
        // The empty-state text and image are shown only when there are no lessons, and the header
        // row is still added in that case.
        if (data.isEmpty()) {
            tvNoExistingLessons.setVisibility(View.VISIBLE);
            ivNoMyLessons.setVisibility(View.VISIBLE);
        } else {
            tvNoExistingLessons.setVisibility(View.GONE);
            ivNoMyLessons.setVisibility(View.GONE);
        }

        List itemList = new ArrayList<>();

        if (data != null) {
            // The header carries no lesson and no listener, and identifier 0 keeps it stable
            // across updates.
            ExistingLessonItem header = new ExistingLessonItem(null, ExistingLessonItem.headerType, null);
            header.withIdentifier(0);
            itemList.add(header);

            for (LessonModel lesson : data) {
                ExistingLessonItem item = new ExistingLessonItem(lesson, ExistingLessonItem.contentType, this);
                // Lesson ids become item identifiers so FastAdapterDiffUtil can match rows between
                // the old and new lists and change only what differs. For example, reloading after
                // lesson 12 is deleted removes just the row with identifier 12.
                item.withIdentifier(lesson.getId());
                itemList.add(item);
            }
        }
        FastAdapterDiffUtil.set(adapter, itemList);
    }

    @Override
    public void refreshToolbar() {
        // The toolbar field is null once the view bindings are cleared, and the call is skipped
        // then. The host must be a MainActivity, since the cast below is unchecked.
        if (toolbar != null) {
            toolbar.setTitle(R.string.add_lesson_title);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            // Rebuilds the options menu so that it attaches to the action bar that was just set.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rvExistingLessons.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new FastItemAdapter<>();
        // Only content rows reach the presenter, and clicks on the header are ignored. Returning
        // true marks every click as handled.
        adapter.withOnClickListener((v, adapter, item, position) -> {
            if (this.adapter.getItemViewType(position) == ExistingLessonItem.contentType) {
                getPresenter().onLessonClicked(item.getLesson());
            }
            return true;
        });
        rvExistingLessons.setAdapter(adapter);

        // The plus icon is tinted blue and placed before the button text. It goes on the left in
        // left-to-right locales and on the right otherwise.
        Drawable plusIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_blue_24dp);
        DrawableCompat.setTint(plusIcon, ContextCompat.getColor(getContext(), R.color.blue));

        // The direction comes from the default locale, not from the view's resolved layout
        // direction.
        boolean isLayoutLeftToRight = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        if (isLayoutLeftToRight)
            btnCreateLesson.setCompoundDrawablesWithIntrinsicBounds(plusIcon, null, null, null);
        else
            btnCreateLesson.setCompoundDrawablesWithIntrinsicBounds(null, null, plusIcon, null);
    }

    @Override
    protected MyLessonsPresenter createPresenter() {
        return new MyLessonsPresenter(this);
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    @Override
    public void onError(Exception exception) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Presenter callbacks can arrive after the fragment has detached, and without a context
        // the views are left alone. While loading, the bar shows and the list hides, and the
        // reverse happens when loading ends.
        if (getContext() != null) {
            pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            rvExistingLessons.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void viewLesson(LessonModel lesson) {
        // viewLesson and onLessonStart both ask the presenter to load the lesson and differ only
        // in the second argument, which is 0 here and 1 there.
        getPresenter().loadLesson(lesson.getId(), 0);
    }

    @Override
    public void deleteLesson(LessonModel lesson) {
        // Deletion waits for confirmation. The positive button forwards to the presenter, while
        // the negative button, back or a tap outside only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lesson_details_delete)
                .setCancelable(true)
                .setMessage(R.string.lesson_details_delete_message)
                .setPositiveButton(R.string.delete,
                        (dialog, which) -> deleteLesson(lesson, dialog, which))
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> {
                        })
                .create()
                .show();

        // This is tracked when the dialog opens, so it counts delete requests, including cancelled
        // ones.
        Analytics.trackEvent(Analytics.Category.LESSON, Analytics.Action2.CLICK, "Delete Lesson", "lesson_click_delete_lesson", null);
    }

    @Override
    public void editLesson(LessonModel lesson) {
        // The edit screen receives the lesson's first folder, or null when the folder list is null
        // or empty.
        FolderModel folder = lesson.getFolders() != null && !lesson.getFolders().isEmpty() ? (FolderModel) lesson.getFolders().get(0) : null;

        startActivityForResult(new EditLessonActivity.Starter(lesson.getId(), lesson.getShortName(),
                false, folder, getActivity()), 1567);
    }

    @Override
    public void onLessonStart(LessonModel lesson) {
        getPresenter().loadLesson(lesson.getId(), 1);
    }

    @Override
    public void openLesson(LessonModel lesson) {
        // The course name is the first folder's name, with the add_lesson_created_by_me string
        // used when the lesson has no folder.
        String courseName = lesson.getFolders() != null
                && !lesson.getFolders().isEmpty()
                ? ((FolderModel) lesson.getFolders().get(0)).getName()
                : getString(R.string.add_lesson_created_by_me);

        startActivityForResult(new LessonTabActivity.LessonTabIntent(lesson.getId(), lesson.getShortName(), courseName, false, false, getActivity()), 1570);
    }

    @Override
    public void openAddFlashcard(int lessonId, String lessonName, String questionLang, String answerLang) {
        startActivityForResult(new AddFlashcardActivity.IntentBuilder(lessonId, lessonName, questionLang, answerLang, false, true, null, false, false, false, getActivity()),
                1569);
    }

    @Override
    public void onLessonSelected(LessonModel lesson) { }

    @Override
    public void onLessonDeleted() {
        // After a deletion the whole list is fetched again rather than the row being removed
        // locally.
        getPresenter().reloadLessons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after every returning screen, whatever the request code or result, so edits, new
        // lessons and added flashcards all appear.
        getPresenter().reloadLessons();
    }

    /**
     * The dialog dismisses itself after a button press, so only the lesson id is needed here.
     */
    private void deleteLesson(LessonModel lesson, DialogInterface dialog, int which) {
        getPresenter().deleteLesson(lesson.getId());
    }

    /**
     * Runs when the create-lesson button is clicked, through the listener that the view binding
     * attaches.
     */
    @OnClick
    public void onClick() {
        startActivityForResult(new NewLessonActivity.NewLessonIntent(getActivity()), 1568);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a host that implements MainTabListener is told to mark the courses tab as selected.
        if (getActivity() instanceof MainTabListener) {
            ((MainTabListener) getActivity()).onTabSelected(MainTab.COURSES.getMenuId());
        }
    }
}

/*
 * Screen base for creating a lesson: it binds a title field, a folder spinner and a public switch,
 * forwards user actions to a BaseLessonPresenter, and carries out that presenter's LessonView
 * calls. Folders arrive through showFolders, which builds the spinner adapter that selectFolder
 * and onItemSelected later index into, so showFolders must run before either of them. Spinner
 * entry 0 opens a name dialog, and its result goes back to the presenter as createFolder. Other
 * entries update the presenter's selected folder without echoing back to the view.
 */
package pl.milerio.view.lesson.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.NoPremiumDialogFragment;
import pl.milerio.view.lesson.create.newl.AddLessonCoursesAdapter;
import pl.milerio.view.lesson.folders.FolderSelectionListener;

public abstract class BaseLessonFragment<P extends BaseLessonPresenter> extends PresenterFragment<P> implements FolderSelectionListener, EditTextDialogFragment.TextResultListener, LessonView, AdapterView.OnItemSelectedListener {

  @BindView(R.id.etLessonTitle)
  protected AppCompatEditText etLessonTitle;
  @BindView(R.id.spinnerCourses)
  protected NDSpinner spinnerCourses;
  @BindView(R.id.sLessonPublic)
  SwitchCompat sLessonPublic;

  protected AddLessonCoursesAdapter coursesAdapter;
  /**
   * Action item whose custom view gets a blink and a click listener; each use is null-checked, so
   * it may stay unset.
   */
  protected MenuItem menuItem;

  /**
   * Set on the first blink and never cleared, so the blink runs at most once per fragment.
   */
  private boolean animating = false;

  // Blinks the menu action once, when the first text is typed into an empty title.
  private void animateMenuItem(int start, int before, int count) {
    // The binding calls this from beforeTextChanged, so before and count hold the chars being
    // replaced and the chars coming in.
    if (menuItem != null && !animating && start == 0 && before == 0 && count > 0 ) {
      animating = true;
      final View actionView = menuItem.getActionView();
      AlphaAnimation fadeOut = new AlphaAnimation(1, 0.2f);
      fadeOut.setDuration(300);
      final AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1);
      fadeIn.setDuration(300);
      fadeOut.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {
        }

        @Override public void onAnimationEnd(Animation animation) {
          // Chained from fadeOut's end, so the view dims to 20% over 300 ms and then returns to
          // full over another 300 ms.
          actionView.startAnimation(fadeIn);
        }

        @Override public void onAnimationRepeat(Animation animation) {
        }
      });
      actionView.startAnimation(fadeOut);
    }
  }

  private void onMenuItemClicked(final View view) {
    // A custom action view takes the click itself, so the click is passed on to
    // onOptionsItemSelected by hand.
    onOptionsItemSelected(menuItem);
  }

  @Override public void onTextResult(String result, int requestCode) {
    // Both new-folder dialogs end here, with request codes 1234 and 0; the code is ignored.
    getPresenter().createFolder(result);
  }

  @Override public void setPrivate(boolean privateLesson) {
    // The switch shows public, so the private flag is inverted here and inverted back in
    // isPrivate.
    sLessonPublic.setChecked(!privateLesson);
  }

  @Override public void clearTitle() {
    etLessonTitle.setText("");
  }

  @Override public void initViews(final View v, final Bundle savedInstanceState) {
    // Without this, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override public void showError(final Exception exception) {
    MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
  }

  @Override public boolean isPrivate() {
    return !sLessonPublic.isChecked();
  }

  @Override public void onFolderSelected(final FolderModel folder) {
    getPresenter().setSelectedFolder(folder, true);
  }

  public void resetSpinnerSelection() {
    // The listener is removed while moving to entry 0 so the move is not handled as a pick of the
    // new-folder entry; false skips the animation.
    spinnerCourses.setOnItemSelectedListener(null);
    spinnerCourses.setSelection(0, false);
    spinnerCourses.setOnItemSelectedListener(this);
  }

  protected void setLessonTitle(String text) {
    etLessonTitle.setText(text);
  }

  @Override public void closeScreen() {
    getActivity().finish();
  }

  protected boolean isTitleValid() {
    // A null or zero-length title is rejected with a toast.
    if (TextUtils.isEmpty(getTitle())) {
      MessageHelper.showToast(getActivity(), getString(R.string.lesson_fragment_empty_lesson_name_err), Toast.LENGTH_SHORT);
      return false;
    }
    return true;
  }

  @OnTextChanged
  public void etLessonTitleTextChanged(final CharSequence s, int start, int before, int count) {
    animateMenuItem(start, before, count);
  }

  @Override public void selectFolder(final FolderModel folder) {
    // Matches by id against each adapter entry and skips null entries; a null folder matches
    // nothing. Needs coursesAdapter from showFolders.
    for (int i = 0; i < coursesAdapter.getFolders().size(); i++) {
      if (coursesAdapter.getFolders().get(i) == null || folder == null) continue;
      if (folder.getId() == coursesAdapter.getFolders().get(i).getId()) {
        spinnerCourses.setSelection(i, false);
        return;
      }
    }
    // No match, including a null folder, falls back to entry 0.
    resetSpinnerSelection();
  }

  @Override public void showPremiumDialog(String msg) {
    NoPremiumDialogFragment.newInstance(msg).show(getFragmentManager(), "NO_PREMIUM_DIALOG");
  }

  @Override public void setPublicEnabled(boolean enable) {
    sLessonPublic.setEnabled(enable);
    sLessonPublic.setClickable(enable);
  }

  @Override public void showFolders(final List<FolderModel> folders) {
    // The adapter gets a copy, so later changes to the caller's list do not reach it.
    coursesAdapter = new AddLessonCoursesAdapter(getActivity(),
        R.layout.course_spinner_item, new ArrayList<>(folders));
    spinnerCourses.setAdapter(coursesAdapter);
    // With no folder chosen and more than two entries, entry 1 is preselected; for example, three
    // folders give entry 1. The presenter is told with notifyView false, so it does not call
    // selectFolder back.
    if (getPresenter().getSelectedFolder() == null && folders.size() > 2) {
      spinnerCourses.setSelection(1, false);
      getPresenter().setSelectedFolder(coursesAdapter.getItem(1), false);
    }
    // The listener is attached only after the adapter and the default selection are in place.
    spinnerCourses.setOnItemSelectedListener(this);
  }

  @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    if (menuItem != null) {
      // Wired only if menuItem was set before this runs.
      menuItem.getActionView().setOnClickListener(this::onMenuItemClicked);
    }
  }

  @Override public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
    final FragmentActivity activity = getActivity();
    // Selections made before the user has interacted with the activity are ignored; a null
    // activity passes through.
    if (activity != null && !((BaseActivity) activity).hasUserInteracted()) {
      return;
    }
    // The first spinner entry opens the "new folder" dialog instead of selecting a folder.
    if (position == 0) {
      // The tag holds the last real pick, so the spinner jumps back to it instead of staying on
      // entry 0 while the dialog is open; with no earlier pick it stays on 0.
      if (spinnerCourses.getTag() != null) {
        spinnerCourses.setSelection((int) spinnerCourses.getTag());
      }
      EditTextDialogFragment newFolderDialog = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
      newFolderDialog.setTargetFragment(this, 1234);
      newFolderDialog.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
    } else {
      // Saved for the position-0 case above; for example, picking entry 3 stores 3.
      spinnerCourses.setTag(spinnerCourses.getSelectedItemPosition());
      // notifyView is false because the spinner already shows this folder.
      getPresenter().setSelectedFolder(coursesAdapter.getItem(position), false);
    }
  }

  @Override public void onNothingSelected(final AdapterView<?> parent) {
  }

  @OnClick
  public void onLessonPublicClicked() {
    // Sends whether the lesson is private at click time; the presenter reacts only when it is
    // public and the user lacks premium.
    getPresenter().onPrivateToggled(!sLessonPublic.isChecked());
  }

  @Override public String getTitle() {
    return etLessonTitle.getText().toString();
  }

  @Override public void showPrivateRestricted() {
    Analytics.trackEvent(Analytics.Category.PREMIUM_RESTRICTION, Analytics.Action2.SHOW, "Private lesson", "no_premium_show_private_lesson"
        , null);
    MessageHelper.showSnackbarWithBuy(sLessonPublic, R.string.add_lesson_cant_change_to_private);
  }

  @Override public void onNewFolderRequested() {
    EditTextDialogFragment newFolderDialog = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
    // Uses request code 0, unlike the 1234 sent from the spinner; onTextResult treats both the
    // same.
    newFolderDialog.setTargetFragment(this, 0);
    newFolderDialog.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
    Analytics.trackScreenView("Add Folder");
  }
}

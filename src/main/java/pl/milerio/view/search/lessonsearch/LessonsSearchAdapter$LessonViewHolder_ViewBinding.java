/*
 * Connects a LessonViewHolder to its row. The constructor looks up each view by id in the inflated
 * layout and stores it in the matching holder field. It also routes clicks on the add-to-folder
 * button to the holder's btnAddToFolder method. unbind reverses this by clearing those fields and
 * the click listener, so the holder no longer refers to the row's views.
 */
package pl.milerio.view.search.lessonsearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LessonsSearchAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private LessonsSearchAdapter.LessonViewHolder target;

  private View btnAddToFolderView;

  @UiThread
  public LessonsSearchAdapter$LessonViewHolder_ViewBinding(
      final LessonsSearchAdapter.LessonViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the row layout or the view has the wrong type;
    // ivImage is read from the ivSwitchSides id.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivSwitchSides, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvLessonFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvAverageRate = Utils.findRequiredViewAsType(source, R.id.tvLessonAverageRate, "field 'tvAverageRate'", TextView.class);
    target.tvLessonAuthor = Utils.findRequiredViewAsType(source, R.id.tvLessonAuthor, "field 'tvLessonAuthor'", TextView.class);
    target.ivQuestionLang = Utils.findRequiredViewAsType(source, R.id.ivQuestionLang, "field 'ivQuestionLang'", ImageView.class);
    target.ivAnswerLang = Utils.findRequiredViewAsType(source, R.id.ivAnswerLang, "field 'ivAnswerLang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnAddToFolder, "field 'btnAddToFolder' and method 'btnAddToFolder'");
    target.btnAddToFolder = Utils.castView(view, R.id.btnAddToFolder, "field 'btnAddToFolder'", AppCompatButton.class);
    // The button is also kept here so that unbind can remove its listener after the holder's field
    // has been nulled.
    btnAddToFolderView = view;
    // The debouncing listener drops repeated taps that arrive before it re-enables, so a quick
    // double tap yields a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.btnAddToFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonsSearchAdapter.LessonViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, because target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.tvAverageRate = null;
    target.tvLessonAuthor = null;
    target.ivQuestionLang = null;
    target.ivAnswerLang = null;
    target.btnAddToFolder = null;

    btnAddToFolderView.setOnClickListener(null);
    btnAddToFolderView = null;
  }
}

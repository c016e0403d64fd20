/*
 * Connects a ContentViewHolder to the views of one inflated row. The constructor looks up each
 * required view in source by id, checks its type and stores it in the holder's fields. It also
 * hooks the ibMore button to onMoreClick through a debouncing click listener. unbind() undoes this
 * once, clearing the fields and the listener, and the holder's views must not be used after it.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExistingLessonItem$ContentViewHolder_ViewBinding implements Unbinder {
  private ExistingLessonItem.ContentViewHolder target;

  private View ibMoreView;

  @UiThread
  public ExistingLessonItem$ContentViewHolder_ViewBinding(ExistingLessonItem.ContentViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.ivLessonImage = Utils.findRequiredViewAsType(source, R.id.ivLessonImage, "field 'ivLessonImage'", ImageView.class);
    target.civLang1 = Utils.findRequiredViewAsType(source, R.id.civLang1, "field 'civLang1'", CircleImageView.class);
    target.civLang2 = Utils.findRequiredViewAsType(source, R.id.civLang2, "field 'civLang2'", CircleImageView.class);
    View view = Utils.findRequiredView(source, R.id.ibMore, "field 'ibMore' and method 'onMoreClick'");
    target.ibMore = Utils.castView(view, R.id.ibMore, "field 'ibMore'", ImageButton.class);
    // Kept so unbind() can still remove the click listener after target.ibMore has been set to
    // null.
    ibMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExistingLessonItem.ContentViewHolder target = this.target;
    // A second unbind() fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.ivLessonImage = null;
    target.civLang1 = null;
    target.civLang2 = null;
    target.ibMore = null;

    ibMoreView.setOnClickListener(null);
    ibMoreView = null;
  }
}

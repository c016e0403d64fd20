/*
 * Fills the view fields of a BaseSearchFragment from an inflated layout and clears them again. The
 * constructor looks up each view by id under source and assigns it to the matching field. unbind
 * then sets each of those fields to null, and can succeed only once per binding.
 */
package pl.milerio.view.search;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class BaseSearchFragment_ViewBinding implements Unbinder {
  private BaseSearchFragment target;

  @UiThread
  public BaseSearchFragment_ViewBinding(BaseSearchFragment target, View source) {
    this.target = target;

    // A lookup throws, naming the field, when the id is absent from source or the view has another
    // type, so the layout and the fields must agree.
    target.rvLessons = Utils.findRequiredViewAsType(source, R.id.rvLessons, "field 'rvLessons'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvSearchFlashcardTip = Utils.findRequiredViewAsType(source, R.id.tvSearchFlashcardTip, "field 'tvSearchFlashcardTip'", TextView.class);
    target.groupInfo = Utils.findRequiredViewAsType(source, R.id.groupInfo, "field 'groupInfo'", Group.class);
    target.ivParrot = Utils.findRequiredViewAsType(source, R.id.ivParrot, "field 'ivParrot'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes any later unbind fail at the check
    // above.
    this.target = null;

    target.rvLessons = null;
    target.pbLoading = null;
    target.tvNoData = null;
    target.tvFlashcardsCount = null;
    target.tvSearchFlashcardTip = null;
    target.groupInfo = null;
    target.ivParrot = null;
  }
}

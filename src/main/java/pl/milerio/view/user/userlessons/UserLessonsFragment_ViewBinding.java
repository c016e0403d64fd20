/*
 * Connects UserLessonsFragment's two view fields to views in an inflated layout and clears them
 * again. The constructor looks each view up by id and casts it, and unbind sets both fields back
 * to null. Each binding can be unbound only once.
 */
package pl.milerio.view.user.userlessons;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class UserLessonsFragment_ViewBinding implements Unbinder {
  private UserLessonsFragment target;

  @UiThread
  public UserLessonsFragment_ViewBinding(UserLessonsFragment target, View source) {
    this.target = target;

    // The lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.rvUserLessons = Utils.findRequiredViewAsType(source, R.id.rvUserLessons, "field 'rvUserLessons'", RecyclerView.class);
    target.tvNoUserLessons = Utils.findRequiredViewAsType(source, R.id.tvNoUserLessons, "field 'tvNoUserLessons'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLessonsFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserLessons = null;
    target.tvNoUserLessons = null;
  }
}

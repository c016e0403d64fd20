/*
 * Assigns the text and arrow views of the row that shows or hides hidden courses to its holder,
 * and nulls them on unbind. No listener is attached here; the adapter sets this row's click
 * listener itself in onBindViewHolder.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class MyCoursesListAdapter$MoreViewHolder_ViewBinding implements Unbinder
{
  private MyCoursesListAdapter.MoreViewHolder target;

  @UiThread
  public MyCoursesListAdapter$MoreViewHolder_ViewBinding(MyCoursesListAdapter.MoreViewHolder target,
      View source)
  {
    this.target = target;

    target.tvExpandable = Utils.findRequiredViewAsType(source, R.id.tvExpandable, "field 'tvExpandable'", TextView.class);
    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
  }

  /**
   * A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    MyCoursesListAdapter.MoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExpandable = null;
    target.ivExpandable = null;
  }
}

/*
 * Assigns the widget list, found under the id widgetView, to the holder's widgetListView field,
 * and nulls it on unbind. A second unbind throws IllegalStateException.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.widget.WidgetListView;

public class MyCoursesListAdapter$WidgetViewHolder_ViewBinding implements Unbinder
{
  private MyCoursesListAdapter.WidgetViewHolder target;

  @UiThread
  public MyCoursesListAdapter$WidgetViewHolder_ViewBinding(MyCoursesListAdapter.WidgetViewHolder target,
      View source)
  {
    this.target = target;

    // The id and the field name differ, so renaming either one has to keep them paired here.
    target.widgetListView = Utils.findRequiredViewAsType(source, R.id.widgetView, "field 'widgetListView'", WidgetListView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MyCoursesListAdapter.WidgetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetListView = null;
  }
}

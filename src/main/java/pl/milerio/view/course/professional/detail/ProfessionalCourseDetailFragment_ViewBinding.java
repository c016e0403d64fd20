/*
 * Connects the fragment to its layout. The constructor looks up each required view by id in
 * source, stores it in the matching fragment field, and attaches debounced click listeners that
 * call the fragment's three handlers. The views that carry listeners are also kept here, so unbind
 * can null the fragment fields and remove those listeners. unbind may run once; target doubles as
 * the bound flag.
 */
package pl.milerio.view.course.professional.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.view.course.professional.CourseAccessCompoundView;

/**
 * Assigns the fragment's view fields and three click listeners. unbind() undoes both.
 */
public class ProfessionalCourseDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which makes a second unbind fail.
   */
  private ProfessionalCourseDetailFragment target;

  /**
   * The listener-bearing views are held separately, because unbind first nulls the fragment fields
   * that also point at two of them.
   */
  private View viewSeeContent;

  private View viewGetAccess;

  private View viewTry;

  @UiThread
  public ProfessionalCourseDetailFragment_ViewBinding(
      final ProfessionalCourseDetailFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that names the field in the description string
    // when the id is missing or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.clBase =
        Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", TextView.class);
    target.tvCourseDescription = Utils.findRequiredViewAsType(source, R.id.tvCourseDescription, "field 'tvCourseDescription'", TextView.class);
    target.ivNativeLang = Utils.findRequiredViewAsType(source, R.id.ivNativeLang, "field 'ivNativeLang'", ImageView.class);
    target.ivLearnLang = Utils.findRequiredViewAsType(source, R.id.ivLearnLang, "field 'ivLearnLang'", ImageView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvLessonsCount = Utils.findRequiredViewAsType(source, R.id.tvLessonsCount, "field 'tvLessonsCount'", TextView.class);
    target.tvLevelRange = Utils.findRequiredViewAsType(source, R.id.tvLevelRange, "field 'tvLevelRange'", TextView.class);
    target.courseAccessCompoundView =
        Utils.findRequiredViewAsType(source, R.id.courseAccessCompoundView, "field 'courseAccessCompoundView'", CourseAccessCompoundView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.groupCourse = Utils.findRequiredViewAsType(source, R.id.groupCourse, "field 'groupCourse'", Group.class);
    // The button view is kept in viewSeeContent so its listener can be removed in unbind().
    view = Utils.findRequiredView(source, R.id.btSeeContent, "field 'btSeeContent' and method 'btSeeContent'");
    target.btSeeContent = Utils.castView(view, R.id.btSeeContent, "field 'btSeeContent'", AppCompatButton.class);
    viewSeeContent = view;
    // The debouncing listener drops clicks that follow a handled one in quick succession, so a
    // double tap cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btSeeContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btTry, "field 'btTry' and method 'btTryOnClick'");
    target.btTry = Utils.castView(view, R.id.btTry, "field 'btTry'", AppCompatButton.class);
    viewTry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btTryOnClick();
      }
    });
    // btGetAccess has no field in the fragment, only a click method, so the view is cast to
    // nothing and kept only here.
    view = Utils.findRequiredView(source, R.id.btGetAccess, "method 'btGetAccessOnClick'");
    viewGetAccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btGetAccessOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCourseDetailFragment target = this.target;
    // Calling unbind twice throws IllegalStateException rather than failing later on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance counts as unbound from this point.
    this.target = null;

    target.toolbar = null;
    target.clBase = null;
    target.tvCourseName = null;
    target.tvCourseDescription = null;
    target.ivNativeLang = null;
    target.ivLearnLang = null;
    target.llDescription = null;
    target.tvFlashcardsCount = null;
    target.tvLessonsCount = null;
    target.tvLevelRange = null;
    target.courseAccessCompoundView = null;
    target.ivCover = null;
    target.groupCourse = null;
    target.btSeeContent = null;
    target.btTry = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listener classes.
    viewSeeContent.setOnClickListener(null);
    viewSeeContent = null;
    viewTry.setOnClickListener(null);
    viewTry = null;
    viewGetAccess.setOnClickListener(null);
    viewGetAccess = null;
  }
}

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
import butterknife.c.d_2;

import com.vocapp.fr.R;

import pl.milerio.view.course.professional.CourseAccessCompoundView;

/**
 * Assigns the fragment's view fields and three click listeners. a() undoes both.
 */
public class ProfessionalCourseDetailFragment_ViewBinding implements Unbinder {
  private ProfessionalCourseDetailFragment target;

  private View viewSeeContent;

  private View viewGetAccess;

  private View viewTry;

  @UiThread
  public ProfessionalCourseDetailFragment_ViewBinding(
      final ProfessionalCourseDetailFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.clBase =
        d_2.e(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.tvCourseName = d_2.e(source, R.id.tvCourseName, "field 'tvCourseName'", TextView.class);
    target.tvCourseDescription = d_2.e(source, R.id.tvCourseDescription, "field 'tvCourseDescription'", TextView.class);
    target.ivNativeLang = d_2.e(source, R.id.ivNativeLang, "field 'ivNativeLang'", ImageView.class);
    target.ivLearnLang = d_2.e(source, R.id.ivLearnLang, "field 'ivLearnLang'", ImageView.class);
    target.llDescription = d_2.e(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.tvFlashcardsCount = d_2.e(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvLessonsCount = d_2.e(source, R.id.tvLessonsCount, "field 'tvLessonsCount'", TextView.class);
    target.tvLevelRange = d_2.e(source, R.id.tvLevelRange, "field 'tvLevelRange'", TextView.class);
    target.courseAccessCompoundView =
        d_2.e(source, R.id.courseAccessCompoundView, "field 'courseAccessCompoundView'", CourseAccessCompoundView.class);
    target.ivCover = d_2.e(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.groupCourse = d_2.e(source, R.id.groupCourse, "field 'groupCourse'", Group.class);
    // The button view is kept in viewSeeContent so its listener can be removed in a().
    view = d_2.d(source, R.id.btSeeContent, "field 'btSeeContent' and method 'btSeeContent'");
    target.btSeeContent = d_2.b(view, R.id.btSeeContent, "field 'btSeeContent'", AppCompatButton.class);
    viewSeeContent = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View v) {
        target.btSeeContent();
      }
    });
    view = d_2.d(source, R.id.btTry, "field 'btTry' and method 'btTryOnClick'");
    target.btTry = d_2.b(view, R.id.btTry, "field 'btTry'", AppCompatButton.class);
    viewTry = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View v) {
        target.btTryOnClick();
      }
    });
    // btGetAccess has no field, only a listener, kept through viewGetAccess.
    view = d_2.d(source, R.id.btGetAccess, "method 'btGetAccessOnClick'");
    viewGetAccess = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View v) {
        target.btGetAccessOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void a() {
    ProfessionalCourseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated call fails at the check above.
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

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners capture.
    viewSeeContent.setOnClickListener(null);
    viewSeeContent = null;
    viewTry.setOnClickListener(null);
    viewTry = null;
    viewGetAccess.setOnClickListener(null);
    viewGetAccess = null;
  }
}

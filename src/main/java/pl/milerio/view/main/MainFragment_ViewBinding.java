/*
 * Binds the main fragment's views from a root view and routes their clicks to the fragment's
 * handler methods. The constructor looks up each view by id with Utils, which raises an error
 * naming the field and method when a required view is missing or has the wrong type. It stores
 * each view in the fragment's field, and for clickable views also keeps the view here so unbind
 * can later detach its listener. Each floating add button and its text label are wired to the same
 * handler, so tapping either runs one action. unbind clears the fragment's fields and listeners
 * and may run only once per binding.
 */
package pl.milerio.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.vocapp.fr.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MainFragment target;

  /**
   * Each of these View fields holds a view that got a click listener, so unbind can remove that
   * listener; views bound without a listener, such as tvFab or navigation, have no field here.
   */
  private View fabAddView;

  private View fabAddCourseView;

  private View fabImportFlashcardsView;

  private View fabAddLessonView;

  private View fabAddFlashcardView;

  private View tvAddFlashcardView;

  private View tvImportFlashcardsView;

  private View tvAddCourseView;

  private View tvAddLessonView;

  private View overlayView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is not found, naming both
    // the field and the click handler that depend on it.
    view = Utils.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'onFabAddClick'");
    target.fabAdd = Utils.castView(view, R.id.fabAdd, "field 'fabAdd'", ConstraintLayout.class);
    fabAddView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a fast
    // double tap calls the handler once; the anonymous listener captures target, which is why
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabAddClick();
      }
    });
    target.tvFab = Utils.findRequiredViewAsType(source, R.id.tvFab, "field 'tvFab'", TextView.class);
    target.ivFab = Utils.findRequiredViewAsType(source, R.id.ivFab, "field 'ivFab'", ImageView.class);
    // baseLayout is taken as a plain View, so no type cast is checked for it.
    target.baseLayout = Utils.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    // The four row layouts are bound without click listeners; only the buttons and labels inside
    // them react to taps.
    target.llFabImportCourse = Utils.findRequiredViewAsType(source, R.id.llFabImportCourse, "field 'llFabImportCourse'", LinearLayout.class);
    target.llFabAddCourse = Utils.findRequiredViewAsType(source, R.id.llFabAddCourse, "field 'llFabAddCourse'", LinearLayout.class);
    target.llFabAddLesson = Utils.findRequiredViewAsType(source, R.id.llFabAddLesson, "field 'llFabAddLesson'", LinearLayout.class);
    target.llFabAddFlashcard = Utils.findRequiredViewAsType(source, R.id.llFabAddFlashcard, "field 'llFabAddFlashcard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fabAddCourse, "field 'fabAddCourse' and method 'onClickFabAddCourse'");
    target.fabAddCourse = Utils.castView(view, R.id.fabAddCourse, "field 'fabAddCourse'", AppCompatImageButton.class);
    fabAddCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabAddCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabImportFlashcards, "field 'fabImportFlashcards' and method 'onClickFabImportFlashcards'");
    target.fabImportFlashcards = Utils.castView(view, R.id.fabImportFlashcards, "field 'fabImportFlashcards'", AppCompatImageButton.class);
    fabImportFlashcardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabImportFlashcards();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAddLesson, "field 'fabAddLesson' and method 'onClickFabAddLesson'");
    target.fabAddLesson = Utils.castView(view, R.id.fabAddLesson, "field 'fabAddLesson'", AppCompatImageButton.class);
    fabAddLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabAddLesson();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAddFlashcard, "field 'fabAddFlashcard' and method 'onClickFabAddFlashcard'");
    target.fabAddFlashcard = Utils.castView(view, R.id.fabAddFlashcard, "field 'fabAddFlashcard'", AppCompatImageButton.class);
    fabAddFlashcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabAddFlashcard();
      }
    });
    // The label reuses onClickFabAddFlashcard, the same handler as the fabAddFlashcard button
    // above.
    view = Utils.findRequiredView(source, R.id.tvAddFlashcard, "field 'tvAddFlashcard' and method 'onClickFabAddFlashcard'");
    target.tvAddFlashcard = Utils.castView(view, R.id.tvAddFlashcard, "field 'tvAddFlashcard'", TextView.class);
    tvAddFlashcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabAddFlashcard();
      }
    });
    // Same pattern for the import label: it calls onClickFabImportFlashcards like the
    // fabImportFlashcards button.
    view = Utils.findRequiredView(source, R.id.tvImportFlashcards, "field 'tvImportFlashcards' and method 'onClickFabImportFlashcards'");
    target.tvImportFlashcards = Utils.castView(view, R.id.tvImportFlashcards, "field 'tvImportFlashcards'", TextView.class);
    tvImportFlashcardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabImportFlashcards();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddCourse, "field 'tvAddCourse' and method 'onClickFabAddCourse'");
    target.tvAddCourse = Utils.castView(view, R.id.tvAddCourse, "field 'tvAddCourse'", TextView.class);
    tvAddCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabAddCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddLesson, "field 'tvAddLesson' and method 'onClickFabAddLesson'");
    target.tvAddLesson = Utils.castView(view, R.id.tvAddLesson, "field 'tvAddLesson'", TextView.class);
    tvAddLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabAddLesson();
      }
    });
    // The overlay is stored as a plain View and its tap calls onOverlayClick.
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'onOverlayClick'");
    target.overlay = view;
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverlayClick();
      }
    });
    // The bottom navigation is bound last and gets no listener here.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Reading target before nulling it makes a repeated unbind fail with IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbind.
    target.fabAdd = null;
    target.tvFab = null;
    target.ivFab = null;
    target.baseLayout = null;
    target.llFabImportCourse = null;
    target.llFabAddCourse = null;
    target.llFabAddLesson = null;
    target.llFabAddFlashcard = null;
    target.fabAddCourse = null;
    target.fabImportFlashcards = null;
    target.fabAddLesson = null;
    target.fabAddFlashcard = null;
    target.tvAddFlashcard = null;
    target.tvImportFlashcards = null;
    target.tvAddCourse = null;
    target.tvAddLesson = null;
    target.overlay = null;
    target.navigation = null;

    // Removing each listener drops the view's reference to the anonymous listener and through it
    // to the fragment; each View field is then nulled, so these lines rely on the constructor
    // having set all ten.
    fabAddView.setOnClickListener(null);
    fabAddView = null;
    fabAddCourseView.setOnClickListener(null);
    fabAddCourseView = null;
    fabImportFlashcardsView.setOnClickListener(null);
    fabImportFlashcardsView = null;
    fabAddLessonView.setOnClickListener(null);
    fabAddLessonView = null;
    fabAddFlashcardView.setOnClickListener(null);
    fabAddFlashcardView = null;
    tvAddFlashcardView.setOnClickListener(null);
    tvAddFlashcardView = null;
    tvImportFlashcardsView.setOnClickListener(null);
    tvImportFlashcardsView = null;
    tvAddCourseView.setOnClickListener(null);
    tvAddCourseView = null;
    tvAddLessonView.setOnClickListener(null);
    tvAddLessonView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
  }
}

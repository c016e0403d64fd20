/*
 * Binds the motivation row: the card, the text field and the accept and cancel buttons become
 * holder fields. Focus changes on the field go to setEtMotivationOnClick, and debounced clicks on
 * the two buttons go to ibAcceptOnClick and ibCancelOnClick. unbind nulls the four fields and
 * detaches the three listeners, and it can run only once.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

public class MyCoursesListAdapter$MotivationViewHolder_ViewBinding implements Unbinder
{
  private MyCoursesListAdapter.MotivationViewHolder target;

  private View etMotivationView;

  private View ibAcceptView;

  private View ibCancelView;

  @UiThread
  public MyCoursesListAdapter$MotivationViewHolder_ViewBinding(
      final MyCoursesListAdapter.MotivationViewHolder target, View source)
  {
    this.target = target;

    View view;
    target.mcMotivation = Utils.findRequiredViewAsType(source, R.id.mcMotivation, "field 'mcMotivation'", MaterialCardView.class);
    // One lookup serves both the field and the handler. castView then checks that the view really
    // is an EditText and throws otherwise.
    view = Utils.findRequiredView(source, R.id.etMotivation, "field 'etMotivation' and method 'setEtMotivationOnClick'");
    target.etMotivation = Utils.castView(view, R.id.etMotivation, "field 'etMotivation'", EditText.class);
    etMotivationView = view;
    // Despite the method name, this reacts to focus, not clicks. It receives true when the field
    // gains focus and false when it loses it, and it has no debounce.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus)
      {
        target.setEtMotivationOnClick(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAccept, "field 'ibAccept' and method 'ibAcceptOnClick'");
    target.ibAccept = Utils.castView(view, R.id.ibAccept, "field 'ibAccept'", ImageButton.class);
    ibAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibAcceptOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibCancel, "field 'ibCancel' and method 'ibCancelOnClick'");
    target.ibCancel = Utils.castView(view, R.id.ibCancel, "field 'ibCancel'", ImageButton.class);
    ibCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.ibCancelOnClick();
      }
    });
  }

  /**
   * Fields are nulled first, then the listeners are removed. A repeat call throws at the null
   * check.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    MyCoursesListAdapter.MotivationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mcMotivation = null;
    target.etMotivation = null;
    target.ibAccept = null;
    target.ibCancel = null;

    etMotivationView.setOnFocusChangeListener(null);
    etMotivationView = null;
    ibAcceptView.setOnClickListener(null);
    ibAcceptView = null;
    ibCancelView.setOnClickListener(null);
    ibCancelView = null;
  }
}

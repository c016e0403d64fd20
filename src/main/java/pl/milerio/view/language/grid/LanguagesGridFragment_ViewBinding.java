/*
 * Connects LanguagesGridFragment to its layout: the constructor finds and assigns the grid,
 * progress bar, Next button, toolbar and step counter views, and routes Next clicks to
 * onNextClick. The button view is also kept in a field so unbind can remove its click listener
 * after clearing the fragment's view fields.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LanguagesGridFragment_ViewBinding implements Unbinder {
  private LanguagesGridFragment target;

  private View btnNextView;

  @UiThread
  public LanguagesGridFragment_ViewBinding(final LanguagesGridFragment target, View source) {
    this.target = target;

    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
    target.pbUploadLanguages = Utils.findRequiredViewAsType(source, R.id.pbUploadLanguages, "field 'pbUploadLanguages'", ProgressBar.class);
    View view;
    // btnNext is found as a plain View first because it serves both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    // DebouncingOnClickListener ignores further clicks for a short moment after one is handled, so
    // a quick double tap reaches onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStepCount = Utils.findRequiredViewAsType(source, R.id.tvStepCount, "field 'tvStepCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesGridFragment target = this.target;
    // Unbinding twice fails since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguages = null;
    target.pbUploadLanguages = null;
    target.btnNext = null;
    target.toolbar = null;
    target.tvStepCount = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

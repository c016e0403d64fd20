/*
 * Connects the fragment to its layout. The constructor looks up six views, stores them in the
 * fragment's fields and routes Next button clicks to btNextOnClick. unbind clears those fields,
 * detaches the click listener and releases the fragment, and may run only once.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LanguagesListFragment_ViewBinding implements Unbinder {
  private LanguagesListFragment target;

  /**
   * Kept so unbind can remove the click listener from this view after the fragment's btNext field
   * is cleared.
   */
  private View btNextView;

  @UiThread
  public LanguagesListFragment_ViewBinding(final LanguagesListFragment target, View source) {
    this.target = target;

    View view;
    target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
    // Looked up as a plain View first, so one lookup serves both the click listener and the Button
    // cast; a non-Button view there throws.
    view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'btNextOnClick'");
    target.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", Button.class);
    btNextView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on Next runs btNextOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btNextOnClick();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    // Taken as a plain View, so any view type fits this id.
    target.viewBottomShadow = Utils.findRequiredView(source, R.id.viewBottomShadow, "field 'viewBottomShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBase = null;
    target.toolbar = null;
    target.rvLanguages = null;
    target.btNext = null;
    target.pbLoading = null;
    target.viewBottomShadow = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}

/*
 * Connects the install prompt fragment to its layout. It assigns the container field and attaches
 * debounced listeners that forward taps on the two buttons to the fragment's install and hide
 * handlers. unbind detaches both listeners and clears every reference, and it may run only once
 * per binding.
 */
package pl.milerio.view.installVocapp;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class InstallVocappFragment_ViewBinding implements Unbinder {
  private InstallVocappFragment target;

  /**
   * Kept so unbind can remove the listener, because the fragment has no field for this button.
   */
  private View installButtonView;

  private View hideButtonView;

  @UiThread
  public InstallVocappFragment_ViewBinding(final InstallVocappFragment target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    installButtonView = Utils.findRequiredView(source, R.id.btInstall, "method 'onTvInstallVocappClicked'");
    installButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvInstallVocappClicked();
      }
    });
    hideButtonView = Utils.findRequiredView(source, R.id.btHide, "method 'onBtHideClicked'");
    hideButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtHideClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final InstallVocappFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;

    installButtonView.setOnClickListener(null);
    installButtonView = null;
    hideButtonView.setOnClickListener(null);
    hideButtonView = null;
  }
}

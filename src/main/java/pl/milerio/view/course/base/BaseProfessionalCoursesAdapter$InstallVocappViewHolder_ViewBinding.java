/*
 * Wires the install and hide buttons of the install prompt row to the holder's two click methods,
 * and removes those listeners on unbind. The two button views are kept in fields only so that
 * unbind can reach them again.
 */
package pl.milerio.view.course.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class BaseProfessionalCoursesAdapter$InstallVocappViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.InstallVocappViewHolder target;

  private View installButton;

  private View hideButton;

  @UiThread
  public BaseProfessionalCoursesAdapter$InstallVocappViewHolder_ViewBinding(final BaseProfessionalCoursesAdapter.InstallVocappViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btInstall, "method 'onTvInstallVocappClicked'");
    installButton = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener captures the constructor's target parameter, not the field, so nulling the
        // field in unbind does not stop it; only removing the listener does.
        target.onTvInstallVocappClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btHide, "method 'onBtHideClicked'");
    hideButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtHideClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Detaching both listeners drops the references to the holder that the anonymous listeners
    // hold.
    installButton.setOnClickListener(null);
    installButton = null;
    hideButton.setOnClickListener(null);
    hideButton = null;
  }
}

/*
 * Assigns MultiLearningOnboardingActivity's coordinatorLayout field from the given view tree and
 * clears it again in unbind.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class MultiLearningOnboardingActivity_ViewBinding implements Unbinder {
  private MultiLearningOnboardingActivity target;

  @UiThread
  public MultiLearningOnboardingActivity_ViewBinding(MultiLearningOnboardingActivity target,
      View source) {
    this.target = target;

    // Throws if the tree has no coordinatorLayout view or the view has another type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiLearningOnboardingActivity target = this.target;
    // A second unbind throws, since the first call clears target before it clears the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
  }
}

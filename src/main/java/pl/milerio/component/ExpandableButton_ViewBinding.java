/*
 * Fills the two @BindView fields of an ExpandableButton by id and type from the source view;
 * unbind nulls them.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

/**
 * Generated class from Butter Knife.
 */
public class ExpandableButton_ViewBinding implements Unbinder {
  private ExpandableButton target;

  @UiThread
  public ExpandableButton_ViewBinding(ExpandableButton target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.tvExpandable = Utils.findRequiredViewAsType(source, R.id.tvExpandable, "field 'tvExpandable'", TextView.class);
    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandableButton target = this.target;
    // A second unbind throws, since target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExpandable = null;
    target.ivExpandable = null;
  }
}

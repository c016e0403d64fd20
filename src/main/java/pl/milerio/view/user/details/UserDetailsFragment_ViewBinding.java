/*
 * Binds and releases the details fragment's view fields. The constructor looks up each id in the
 * inflated view and casts it to the field's type, and unbind sets the fields back to null. The
 * quoted field names appear in the error raised when a required view is missing or has the wrong
 * type.
 */
package pl.milerio.view.user.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailsFragment_ViewBinding implements Unbinder {
  private UserDetailsFragment target;

  @UiThread
  public UserDetailsFragment_ViewBinding(UserDetailsFragment target, View source) {
    this.target = target;

    target.cgIntrests = Utils.findRequiredViewAsType(source, R.id.cgIntrests, "field 'cgIntrests'", ChipGroup.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUsername'", TextView.class);
    target.tvUserFrom = Utils.findRequiredViewAsType(source, R.id.tvUserFrom, "field 'tvUserFrom'", TextView.class);
    target.tvCreatedLessonsCount = Utils.findRequiredViewAsType(source, R.id.tvCreatedLessonsCount, "field 'tvCreatedLessonsCount'", TextView.class);
    target.tvDrops = Utils.findRequiredViewAsType(source, R.id.tvDrops, "field 'tvDrops'", TextView.class);
    target.tvIntestLabel = Utils.findRequiredViewAsType(source, R.id.tvIntestLabel, "field 'tvIntestLabel'", TextView.class);
    target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civUserPhoto, "field 'civUserPhoto'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailsFragment target = this.target;
    // A second unbind fails at once, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no references to the released view
    // hierarchy.
    target.cgIntrests = null;
    target.tvUsername = null;
    target.tvUserFrom = null;
    target.tvCreatedLessonsCount = null;
    target.tvDrops = null;
    target.tvIntestLabel = null;
    target.civUserPhoto = null;
  }
}

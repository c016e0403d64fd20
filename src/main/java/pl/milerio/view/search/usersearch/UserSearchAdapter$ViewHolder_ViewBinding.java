/*
 * Looks up a user row's username text and circular photo by id and assigns them to the ViewHolder.
 * unbind sets both to null and throws if it is called a second time.
 */
package pl.milerio.view.search.usersearch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserSearchAdapter.ViewHolder target;

  @UiThread
  public UserSearchAdapter$ViewHolder_ViewBinding(UserSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required; a missing view or one of the wrong type throws, with the field name
    // in the message.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civUserPhoto, "field 'civUserPhoto'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.civUserPhoto = null;
  }
}

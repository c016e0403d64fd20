/*
 * Binds and releases the image view of one gallery cell: the constructor finds the required
 * ImageView in the cell's root view and stores it on the holder. unbind clears both the holder
 * field and this object's own reference.
 */
package pl.milerio.view.flashcards.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ImagesAdapter$ImageVH_ViewBinding implements Unbinder {
  private ImagesAdapter.ImageVH target;

  @UiThread
  public ImagesAdapter$ImageVH_ViewBinding(ImagesAdapter.ImageVH target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesAdapter.ImageVH target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}

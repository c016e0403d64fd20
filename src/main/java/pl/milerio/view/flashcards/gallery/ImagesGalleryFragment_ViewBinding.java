/*
 * Connects the gallery fragment's progress bar, result grid and empty-state text to their layout
 * views, and clears them again on unbind. Each lookup is required, so a layout that lacks one of
 * these ids, or holds a view of another type there, fails at bind time rather than later.
 */
package pl.milerio.view.flashcards.gallery;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class ImagesGalleryFragment_ViewBinding implements Unbinder {
  private ImagesGalleryFragment target;

  @UiThread
  public ImagesGalleryFragment_ViewBinding(ImagesGalleryFragment target, View source) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    target.tvImagesEmpty = Utils.findRequiredViewAsType(source, R.id.tvImagesEmpty, "field 'tvImagesEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesGalleryFragment target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.rvImages = null;
    target.tvImagesEmpty = null;
  }
}

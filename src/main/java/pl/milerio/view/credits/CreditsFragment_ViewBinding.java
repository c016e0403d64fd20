/*
 * The constructor looks up each view in source by id and stores it in the fragment's fields. For
 * the five option buttons it also keeps its own reference and sets a debounced listener. unbind()
 * is meant to follow one constructor call: it clears the fragment's fields, then removes and drops
 * the button listeners.
 */
package pl.milerio.view.credits;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.vocapp.fr.R;

/**
 * Binds the fragment's views and sends clicks on the five option buttons to onViewClicked. Calling
 * unbind() undoes all of it.
 */
public class CreditsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A null value marks the bindings as already cleared.
   */
  private CreditsFragment target;

  private View managerButtonView;

  private View sellerButtonView;

  private View marketingButtonView;

  private View linguistButtonView;

  private View programmerButtonView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type makes the lookup throw,
   * using the description string in its message.
   */
  @UiThread
  public CreditsFragment_ViewBinding(final CreditsFragment target, View source) {
    this.target = target;

    View view;
    target.rvCredits = Utils.findRequiredViewAsType(source, R.id.rvCredits, "field 'rvCredits'", RecyclerView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionMenu.class);
    // The button is fetched as a plain View first, so the same reference can be cast for the field
    // and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.fabManager, "field 'fabManager' and method 'onViewClicked'");
    target.fabManager = Utils.castView(view, R.id.fabManager, "field 'fabManager'", FloatingActionButton.class);
    // Kept so unbind() can remove this button's listener after the fragment's field has been nulled.
    managerButtonView = view;
    // The debouncing listener drops taps that arrive too quickly after one already handled, so one
    // quick double tap does not open two email choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed along because onViewClicked decides the position by switching
        // on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabSeller, "field 'fabSeller' and method 'onViewClicked'");
    target.fabSeller = Utils.castView(view, R.id.fabSeller, "field 'fabSeller'", FloatingActionButton.class);
    sellerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabMarketing, "field 'fabMarketing' and method 'onViewClicked'");
    target.fabMarketing = Utils.castView(view, R.id.fabMarketing, "field 'fabMarketing'", FloatingActionButton.class);
    marketingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabLinguist, "field 'fabLinguist' and method 'onViewClicked'");
    target.fabLinguist = Utils.castView(view, R.id.fabLinguist, "field 'fabLinguist'", FloatingActionButton.class);
    linguistButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabProgrammer, "field 'fabProgrammer' and method 'onViewClicked'");
    target.fabProgrammer = Utils.castView(view, R.id.fabProgrammer, "field 'fabProgrammer'", FloatingActionButton.class);
    programmerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsFragment target = this.target;
    // A repeat call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first means a failure later in this method still leaves the bindings
    // marked as cleared.
    this.target = null;

    target.rvCredits = null;
    target.fabMenu = null;
    target.fabManager = null;
    target.fabSeller = null;
    target.fabMarketing = null;
    target.fabLinguist = null;
    target.fabProgrammer = null;

    // The listeners are removed through the stored views, because the fragment's button fields
    // were set to null just above.
    managerButtonView.setOnClickListener(null);
    managerButtonView = null;
    sellerButtonView.setOnClickListener(null);
    sellerButtonView = null;
    marketingButtonView.setOnClickListener(null);
    marketingButtonView = null;
    linguistButtonView.setOnClickListener(null);
    linguistButtonView = null;
    programmerButtonView.setOnClickListener(null);
    programmerButtonView = null;
  }
}

/*
 * Binds a badge row: it puts the ivBadge view into the holder's ivBagde field and sends its clicks
 * to ivBadgeOnClick through a DebouncingOnClickListener. unbind clears the field and detaches the
 * listener. A second unbind throws, because the target has already been set to null.
 */
package pl.milerio.view.profile.achievements;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class AchievementsAdapter$ViewHolder_ViewBinding implements Unbinder {

    private AchievementsAdapter.ViewHolder target;
    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View clickView;

    @UiThread
    public AchievementsAdapter$ViewHolder_ViewBinding(final AchievementsAdapter.ViewHolder holder, View source) {
        this.target = holder;

        // A single lookup serves both the field and the click handler, so the message names both
        // for a missing view.
        View view = Utils.findRequiredView(source, R.id.ivBadge, "field 'ivBagde' and method 'ivBadgeOnClick'");

        holder.ivBagde = Utils.castView(view, R.id.ivBadge, "field 'ivBagde'", ImageView.class);

        this.clickView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap produces a
        // single badge click.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                holder.ivBadgeOnClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AchievementsAdapter.ViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.ivBagde = null;

        // The anonymous listener holds the holder, so detaching it releases that reference with
        // the view.
        this.clickView.setOnClickListener(null);
        this.clickView = null;
    }
}

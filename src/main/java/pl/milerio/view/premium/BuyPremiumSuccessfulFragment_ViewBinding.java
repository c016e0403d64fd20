/*
 * Connects the purchase-success fragment to its layout. It finds the avatar and title views and
 * stores them on the fragment. It also routes debounced clicks on the start-learning button to
 * btStartLearningOnClick. unbind reverses this exactly once, nulling the fields and removing the
 * listener.
 */
package pl.milerio.view.premium;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class BuyPremiumSuccessfulFragment_ViewBinding implements Unbinder {
    private BuyPremiumSuccessfulFragment target;

    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View btStartLearningView;

    @UiThread
    public BuyPremiumSuccessfulFragment_ViewBinding(final BuyPremiumSuccessfulFragment target, View source) {
        this.target = target;

        View view;
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvTtitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTtitle1'", TextView.class);
        // A required lookup: a missing id throws, and this text describes the method in the error.
        view = Utils.findRequiredView(source, R.id.btStartLearning, "method 'btStartLearningOnClick'");
        btStartLearningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btStartLearningOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyPremiumSuccessfulFragment target = this.target;
        // Calling unbind a second time throws rather than clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivAvatar = null;
        target.tvTtitle1 = null;

        // Removing the listener drops the reference to the fragment that the listener captures.
        btStartLearningView.setOnClickListener(null);
        btStartLearningView = null;
    }
}

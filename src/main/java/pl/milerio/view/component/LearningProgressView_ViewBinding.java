/*
 * Binds LearningProgressView's seven view fields by id from source and clears them all in unbind,
 * which works only once and then throws IllegalStateException.
 */
package pl.milerio.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LearningProgressView_ViewBinding implements Unbinder {
    private LearningProgressView target;

    @UiThread
    public LearningProgressView_ViewBinding(LearningProgressView target, View source) {
        this.target = target;

        // The four colour segments are fetched as plain View with no cast, since their fields are
        // declared as View; the lock, its card and the label are checked against their declared
        // types.
        target.colorBlue = Utils.findRequiredView(source, R.id.colorBlue, "field 'colorBlue'");
        target.colorGray = Utils.findRequiredView(source, R.id.colorGray, "field 'colorGray'");
        target.colorGreen = Utils.findRequiredView(source, R.id.colorGreen, "field 'colorGreen'");
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
        target.cvLock = Utils.findRequiredViewAsType(source, R.id.cvLock, "field 'cvLock'", CardView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.colorYellow = Utils.findRequiredView(source, R.id.colorYellow, "field 'colorYellow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LearningProgressView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields, so a repeated unbind is caught by the null
            // check above.
            this.target = null;

            target.colorBlue = null;
            target.colorGray = null;
            target.colorGreen = null;
            target.ivLock = null;
            target.cvLock = null;
            target.tvCount = null;
            target.colorYellow = null;
        }
    }
}

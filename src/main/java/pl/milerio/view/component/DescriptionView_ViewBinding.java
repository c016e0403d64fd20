/*
 * Fills a DescriptionView's three view fields by id from source and clears them in unbind; a
 * missing view or a wrong type makes the constructor throw.
 */
package pl.milerio.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class DescriptionView_ViewBinding implements Unbinder {
    private DescriptionView target;

    @UiThread
    public DescriptionView_ViewBinding(DescriptionView target, View source) {
        this.target = target;

        // With ButterKnife.bind(this, this), source is the DescriptionView itself, so the lookups
        // search its inflated children.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing this.target first means unbind works once; a second call finds null
        // and throws IllegalStateException.
        DescriptionView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvText = null;
            target.linearLayout = null;
            target.ivCheck = null;
        }
    }
}

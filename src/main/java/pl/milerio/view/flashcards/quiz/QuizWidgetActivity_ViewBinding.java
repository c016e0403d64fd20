/*
 * ButterKnife view binder for QuizWidgetActivity. Its constructor looks up each of the activity's
 * thirteen @BindView fields in the given root view and assigns them. unbind sets them all back to
 * null. Binding must happen before the activity touches any of these views, and unbind may run
 * only once per binding.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.vocapp.fr.R;

public class QuizWidgetActivity_ViewBinding implements Unbinder {

    private QuizWidgetActivity target;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from the layout, or
     * when the view has the wrong type, naming the field in the message. So a layout without any
     * of these ids fails here instead of later with a null field.
     */
    @UiThread
    public QuizWidgetActivity_ViewBinding(final QuizWidgetActivity target, final View source) {
        this.target = target;

        target.vWidgetContainer = Utils.findRequiredView(source, R.id.vWidgetContainer, "field 'vWidgetContainer'");
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.rlOverlay = Utils.findRequiredViewAsType(source, R.id.rlOverlay, "field 'rlOverlay'", ConstraintLayout.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
        target.ivArrowLeft = Utils.findRequiredViewAsType(source, R.id.ivArrowLeft, "field 'ivArrowLeft'", ImageView.class);
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.ivArrowRight, "field 'ivArrowRight'", ImageView.class);
        target.ivArrowTop = Utils.findRequiredViewAsType(source, R.id.ivArrowTop, "field 'ivArrowTop'", ImageView.class);
        target.ivArrowBottom = Utils.findRequiredViewAsType(source, R.id.ivArrowBottom, "field 'ivArrowBottom'", ImageView.class);
        target.tvInfoLeft = Utils.findRequiredViewAsType(source, R.id.tvInfoLeft, "field 'tvInfoLeft'", TextView.class);
        target.tvInfoRight = Utils.findRequiredViewAsType(source, R.id.tvInfoRight, "field 'tvInfoRight'", TextView.class);
        target.tvInfoTop = Utils.findRequiredViewAsType(source, R.id.tvInfoTop, "field 'tvInfoTop'", TextView.class);
        target.tvInfoBottom = Utils.findRequiredViewAsType(source, R.id.tvInfoBottom, "field 'tvInfoBottom'", TextView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    }

    /**
     * Clearing target first makes a second call throw instead of silently doing nothing. Nulling
     * the fields lets the views be released while the activity object is still referenced.
     */
    @CallSuper
    @Override
    public void unbind() {
        final QuizWidgetActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vWidgetContainer = null;
        target.adView = null;
        target.rlOverlay = null;
        target.rlContainer = null;
        target.ivArrowLeft = null;
        target.ivArrowRight = null;
        target.ivArrowTop = null;
        target.ivArrowBottom = null;
        target.tvInfoLeft = null;
        target.tvInfoRight = null;
        target.tvInfoTop = null;
        target.tvInfoBottom = null;
        target.flContainer = null;
    }
}

/*
 * A rating banner with a two-step flow. The first positive tap switches it to a liked state, with
 * a green button, new texts and an analytics event. A second positive tap confirms through the
 * listener and dismisses the banner. Before a like, the negative button reports negative feedback;
 * after one, it only dismisses. Dismissing notifies the listener, stores a dismissed flag in user
 * preferences and posts a RateViewClosedEvent on EventBus. Without a listener, every tap except
 * the first positive one does nothing.
 */
package pl.milerio.component.rate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.events.RateViewClosedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.dialogs.EditTextDialogFragment;

public class RateView extends FrameLayout {

    @BindView(R.id.btnPositive)
    Button btnPositive;
    @BindView(R.id.btnNegative)
    Button btnNegative;
    @BindView(R.id.tvRateAppTitle)
    TextView tvRateAppTitle;

    private RateViewListener listener;
    /**
     * Stays false until the first positive tap and chooses which branch both click handlers take;
     * nothing in this class sets it back to false.
     */
    private boolean liked = false;

    public RateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Static, so a host can build this edit-text dialog from the title, send and hint string
     * resources without a RateView instance.
     */
    public static EditTextDialogFragment getNegativeDialog() {
        return EditTextDialogFragment.newInstanceWithHint(
                R.string.dialog_rate_negative_title_a,
                R.string.send,
                -1,
                R.string.dialog_rate_negative_hint_a
        );
    }

    public void initView() {
        // inflate attaches the layout to this view, so the bind call must come after it for the
        // buttons to be found.
        inflate(getContext(), R.layout.view_rate, this);
        ButterKnife.bind(RateView.this);
        // Adds fixed characters before the positive label and after the negative label, keeping
        // the layout's text.
        btnPositive.setText("\uD83D\uDC4D " + btnPositive.getText());
        btnNegative.setText(btnNegative.getText() + " \uD83D\uDC4E");
    }

    @OnClick(R.id.btnNegative)
    public void onBtnNegativeClick() {
        // The listener hears about negative feedback before dismiss runs, and the analytics event
        // is tracked last.
        if (!liked) {
            if (listener != null) {
                listener.onNegativeFeedback();
                dismiss();
                Analytics.trackEvent(Analytics.Category.RATE_BANNER, Analytics.Action2.CLICK, "Dont like",
                        "rate_banner_click_dont_like", null);
            }
        } else {
            if (listener != null) {
                Analytics.trackEvent(Analytics.Category.RATE_BANNER, Analytics.Action2.CLICK, "Dismissed banner",
                        "rate_banner_click_dismiessed_banner", null);
                dismiss();
            }
        }
    }

    @OnClick(R.id.btnPositive)
    public void onBtnPositiveClick() {
        if (!liked) {
            // The button turns green and both texts change to ask for the actual rating.
            btnPositive.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_green)));
            btnPositive.setText(R.string.btn_positive_rate_view);
            tvRateAppTitle.setText(R.string.title_rate_view_rate_app);
            liked = true;
            Analytics.trackEvent(Analytics.Category.RATE_BANNER, Analytics.Action2.CLICK, "Like",
                    "rate_banner_click_like", null);
        } else {
            if (listener != null) {
                listener.onPositiveConfirmed();
                dismiss();
            }
        }
    }

    public void setListener(RateViewListener listener) {
        this.listener = listener;
    }

    /**
     * Reads listener without a null check; every caller calls it only inside a listener != null
     * branch.
     */
    private void dismiss() {
        listener.onDismissed();
        // The flag is persisted, so the dismissal is remembered beyond this view.
        MilerioApplication.getInstance().getUserPreferences().setDismissedRateDialog(true);
        EventBus.getDefault().post(new RateViewClosedEvent());
    }
}

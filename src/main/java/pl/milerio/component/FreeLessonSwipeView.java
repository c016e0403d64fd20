/*
 * Shows a promotional banner whose title comes from RemoteConfig. It logs an analytics event when
 * built, when closed and when its more button is pressed. Closing by button or by swipe goes
 * through closeBanner, which logs and then hides svPromo. The more button reaches the
 * MoreClickListener passed to the constructor or set later.
 */
package pl.milerio.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.RemoteConfig;

public class FreeLessonSwipeView extends FrameLayout {
    @BindView(R.id.svPromo)
    SwipeView svPromo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private MoreClickListener listener;

    public FreeLessonSwipeView(@NonNull Context context, MoreClickListener moreListener) {
        super(context);
        // initViews never reads listener, so it can run before listener is assigned.
        initViews();
        this.listener = moreListener;
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    public void closeBanner() {
        Analytics.trackEvent(Analytics.Category.LEAD_MAGNET, Analytics.Action2.CLICK, "Close lead", "lead_magnet_click_close", null);
        hideBanner();
    }

    /**
     * Hides only svPromo, not this FrameLayout, and unlike closeBanner it logs nothing.
     */
    public void hideBanner() {
        svPromo.setVisibility(GONE);
    }

    @OnClick(R.id.btnBannerClose)
    public void btnBannerClose() {
        closeBanner();
    }

    @OnClick(R.id.btnMore)
    public void btnMoreClick() {
        // With no listener a click does nothing and no event is logged.
        if (listener != null) {
            Analytics.trackEvent(Analytics.Category.LEAD_MAGNET, Analytics.Action2.CLICK, "Banner more", "lead_magnet_click_more_banner", null);
            listener.onMoreClick();
        }
    }

    public void setListener(MoreClickListener listener) {
        this.listener = listener;
    }

    public void initViews() {
        inflate(getContext(), R.layout.free_lesson_view, this);
        ButterKnife.bind(this);

        // A swipe is routed through btnBannerClose, so it logs the same close event as the button.
        svPromo.setOnSwipeListener(() -> btnBannerClose());
        tvTitle.setText(RemoteConfig.getInstance().getLeadMagnetText());
        Analytics.trackEvent(Analytics.Category.LEAD_MAGNET, Analytics.Action2.CLICK, "Show lead", "lead_magnet_show", null);
    }
}

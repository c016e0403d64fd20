/*
 * Runs the flashcard quiz as a standalone widget screen that can appear over the lock screen, with
 * a full-screen swipe overlay on top of the inherited quiz views. dispatchTouchEvent sees every
 * touch before the quiz does. Once a drag passes 200 px the overlay appears, and the onSwipe
 * methods mark a direction through highlightDirection and record a snooze code. On release the
 * marked direction decides what happens: post a WidgetSnoozeEvent and finish, just finish, or
 * reset. Back, the close handler and onPause all lead to onFinish, so leaving the screen ends it.
 * Banner ads load only for non-premium users when remote config enables them.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.vocapp.fr.R;

import app.helpers.AdConfig;
import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.RemoteConfig;
import app.helpers.events.WidgetSnoozeEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PremiumModel;

/**
 * Supplies its own layout through getLayoutId and adds the gesture overlay, lock-screen window
 * flags and optional banner to the inherited quiz.
 */
public class QuizWidgetActivity extends QuizActivity {

    private static final String TAG = QuizWidgetActivity.class.getSimpleName();
    @BindView(R.id.vWidgetContainer)
    View vWidgetContainer;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.rlOverlay)
    ConstraintLayout rlOverlay;
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.ivArrowLeft)
    ImageView ivArrowLeft;
    @BindView(R.id.ivArrowRight)
    ImageView ivArrowRight;
    @BindView(R.id.ivArrowTop)
    ImageView ivArrowTop;
    @BindView(R.id.ivArrowBottom)
    ImageView ivArrowBottom;
    @BindView(R.id.tvInfoLeft)
    TextView tvInfoLeft;
    @BindView(R.id.tvInfoRight)
    TextView tvInfoRight;
    @BindView(R.id.tvInfoTop)
    TextView tvInfoTop;
    @BindView(R.id.tvInfoBottom)
    TextView tvInfoBottom;
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    /**
     * Set on ACTION_DOWN. The ACTION_MOVE deltas from this point decide whether the overlay
     * appears and whether a direction counts.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Half of the overlay's current width and height, refreshed on every touch event. Swipe
     * direction and distance are measured from this centre, not from the touch-down point.
     */
    private float overlayCenterX;
    private float overlayCenterY;
    /**
     * 1 = swipe up
     * 2 = swipe right
     * 3 = swipe bottom
     * 4 = swipe left
     */
    private int currentState;
    /**
     * 1 = snooze 5 min
     * 2 = snooze 1h
     * 3 = snooze 2h
     * 4 = snooze 3h
     * 5 = snooze 4h
     * 6 = snooze 6h
     * 7 = snooze 8h
     */
    private int swipeDirection;

    /**
     * On API 21 and above, finishAndRemoveTask also drops the task from the recent-apps list.
     * Older levels only finish the activity.
     */
    private void closeWidget() {
        if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    private void setupCloseOptions() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.learnbox_widget_close_options,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Initializes the Mobile Ads SDK with the app id from AdConfig and loads one banner into
     * adView. Debug builds mark the request for a test device. Load failures are only logged with
     * their error code.
     */
    private void setupAds() {
        MobileAds.initialize(this, AdConfig.getAppId(this));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (FeatureFlags.isDebug()) {
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final int code) {
                super.onAdFailedToLoad(code);
                Log.e(TAG, "Ad failed to load:" + code);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        adView.loadAd(adRequestBuilder.build());
    }

    /**
     * Only highlights the bottom arrow. On release, state 3 is read as a gesture close.
     */
    private void onSwipeDown(final float distance) {
        highlightDirection(3);
    }

    /**
     * Only highlights the left arrow. On release, state 4 logs a back gesture and keeps the widget
     * open.
     */
    private void onSwipeLeft(final float distance) {
        highlightDirection(4);
    }

    /**
     * Selects snooze code 1, the 5-minute option that onCreate labels on tvInfoRight. The last
     * swipe handler to run wins, so dragging up and then right ends on this code.
     */
    private void onSwipeRight(final float distance) {
        highlightDirection(2);
        Log.v(TAG, "onSwipeRight" + distance);
        swipeDirection = 1;
    }

    /**
     * distance is the finger's vertical offset from the overlay centre in pixels, negative above
     * it, and a longer reach gives a longer snooze. Example: centre 800 and finger at y 120 gives
     * -680, which is below -600 but not below -750, so the label shows 6 h and the code is 6.
     * Anything from -150 up gives 1 h and code 2. The label is set only when its text differs, so
     * repeated moves don't reset it.
     */
    private void onSwipeUp(final float distance) {
        highlightDirection(1);

        if (distance < -750) {
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 8))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 8));
            }
            swipeDirection = 7;
        } else if (distance < -600) {
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 6))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 6));
            }
            swipeDirection = 6;
        } else if (distance < -450) {
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 4))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 4));
            }
            swipeDirection = 5;
        } else if (distance < -300) {
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 3))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 3));
            }
            swipeDirection = 4;
        } else if (distance < -150) {
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 2))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 2));
            }
            swipeDirection = 3;
        } else {
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 1))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 1));
            }
            swipeDirection = 2;
        }
    }

    /**
     * The chosen arrow and label turn opaque white and the other three a translucent white.
     * Nothing is repainted when the state equals currentState, so the stream of ACTION_MOVE events
     * costs no redraws.
     */
    private void highlightDirection(final int state) {
        if (state != currentState) {
            currentState = state;
            switch (state) {
                case 1:
                    ivArrowLeft.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowRight.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowBottom.setColorFilter(Color.parseColor("#32FFFFFF"));

                    tvInfoRight.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoLeft.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoBottom.setTextColor(Color.parseColor("#32FFFFFF"));

                    ivArrowTop.setColorFilter(0xFFFFFFFF);
                    tvInfoTop.setTextColor(0xFFFFFFFF);
                    break;
                case 2:
                    ivArrowLeft.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowTop.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowBottom.setColorFilter(Color.parseColor("#32FFFFFF"));

                    tvInfoLeft.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoTop.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoBottom.setTextColor(Color.parseColor("#32FFFFFF"));

                    ivArrowRight.setColorFilter(0xFFFFFFFF);
                    tvInfoRight.setTextColor(0xFFFFFFFF);
                    break;
                case 3:
                    ivArrowLeft.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowRight.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowTop.setColorFilter(Color.parseColor("#32FFFFFF"));

                    tvInfoRight.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoTop.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoLeft.setTextColor(Color.parseColor("#32FFFFFF"));

                    ivArrowBottom.setColorFilter(0xFFFFFFFF);
                    tvInfoBottom.setTextColor(0xFFFFFFFF);
                    break;
                case 4:
                    ivArrowRight.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowTop.setColorFilter(Color.parseColor("#32FFFFFF"));
                    ivArrowBottom.setColorFilter(Color.parseColor("#32FFFFFF"));

                    tvInfoRight.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoTop.setTextColor(Color.parseColor("#32FFFFFF"));
                    tvInfoBottom.setTextColor(Color.parseColor("#32FFFFFF"));

                    ivArrowLeft.setColorFilter(0xFFFFFFFF);
                    tvInfoLeft.setTextColor(0xFFFFFFFF);
                    break;
            }
        }
    }

    @Override
    public void onQuizReady() {
        super.onQuizReady();
    }

    @Override
    public void onSummaryReady() {
        super.onSummaryReady();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        final int action = ev.getActionMasked();
        // Integer halves of the overlay size, taken before the switch so ACTION_MOVE always
        // measures from the current centre.
        overlayCenterX = rlOverlay.getWidth() / 2;
        overlayCenterY = rlOverlay.getHeight() / 2;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getY() - touchDownY;
                final float deltaX = ev.getX() - touchDownX;

                // The overlay appears only when no summary is showing and the finger has moved
                // more than 200 px from touch-down on either axis. Once shown, it stays until
                // ACTION_UP.
                if (!summaryActive && (Math.abs(deltaX) > 200 || Math.abs(deltaY) > 200)) {
                    rlOverlay.setVisibility(View.VISIBLE);
                }

                if (rlOverlay.isShown()) {
                    final float deltaCenterY = ev.getY() - overlayCenterY;
                    final float deltaCenterX = ev.getX() - overlayCenterX;

                    // The axis is picked by the offset from the overlay centre, while the 50 px
                    // minimum applies to the offset from touch-down along that axis. Example: with
                    // centre (540, 800), finger (900, 700) and touch-down x 600, the horizontal
                    // offset 360 beats 100 and deltaX is 300, so the swipe counts as right.
                    if (Math.abs(deltaCenterX) > Math.abs(deltaCenterY)) {
                        if (Math.abs(deltaX) > 50) {
                            if (deltaCenterX > 0) {
                                onSwipeRight(deltaCenterX);
                            } else {
                                onSwipeLeft(deltaCenterX);
                            }
                        }
                    } else {
                        if (Math.abs(deltaY) > 50) {
                            if (deltaCenterY > 0) {
                                onSwipeDown(deltaCenterY);
                            } else {
                                onSwipeUp(deltaCenterY);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The overlay is hidden first, so the isShown check below fails and super also
                // receives the event, as a cancel when the overlay was showing.
                final boolean overlayWasShown = rlOverlay.isShown();
                rlOverlay.setVisibility(View.GONE);
                // Acts on the last highlighted direction. Up and right post the recorded snooze
                // code on the default EventBus and finish. Down logs a gesture close and finishes.
                // Left only logs and clears currentState, so the next swipe repaints the arrows. A
                // tap with no swipe leaves the state at 0 and does nothing.
                switch (currentState) {
                    case 2:
                    case 1:
                        EventBus.getDefault().post(new WidgetSnoozeEvent(swipeDirection));
                        finish();
                        break;
                    case 3:
                        Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK,
                                "Gesture close", "learnbox_widget_gesture_close", null);
                        finish();
                        break;
                    case 4:
                        Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ, Analytics.Action2.CLICK,
                                "Gesture back", "learnbox_widget_gesture_back", null);
                        currentState = 0;
                        break;
                }
                if (overlayWasShown) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }

        // While the overlay is visible every event is consumed here, so the quiz underneath never
        // reacts to a swipe.
        if (rlOverlay.isShown()) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        // Lets the widget show over the lock screen, dismiss the keyguard, turn the screen on and
        // keep it on while the window is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole widget instead of stepping back inside the quiz.
        onFinish();
    }

    public void onCloseClicked(final View view) {
        onFinish();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // API 26 exactly gets an unspecified orientation. Every other level is held to portrait,
        // either way up according to the sensor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Lets the window extend beyond the screen decorations, which is why content is padded for
        // the navigation bar further down.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        initViews();

        setupCloseOptions();
        getResources().getStringArray(R.array.learnbox_widget_close_options_values);
        // Starting labels: up begins at the 1 h option and right shows 5 minutes, matching swipe
        // codes 2 and 1.
        tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 1));
        tvInfoRight.setText(getString(R.string.learnbox_widget_snooze_minutes, 5));

        final PremiumModel premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        // A user counts as premium only with a non-null model that reports valid and has a validTo
        // date. If any part is missing, ads may be shown.
        final boolean isPremium = premiumModel != null && premiumModel.isValid() && premiumModel.getValidTo() != null;

        if (!isPremium && RemoteConfig.getInstance().getWidgetAdEnabled()) {
            setupAds();
            // The banner's height is set from AdConfig before it is made visible.
            final RelativeLayout.LayoutParams rlMargins = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            rlMargins.height = AdConfig.getAdBannerHeight(this);
            adView.setLayoutParams(rlMargins);
            adView.setVisibility(View.VISIBLE);
        }

        // Pad content by the navigation bar height
        final int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system defines no such dimen, and the layout then keeps
        // its defaults. Both the container and the overlay get the bottom padding, so the
        // overlay's arrows also clear the bar.
        if (id > 0) {
            final int bottomPadding = getResources().getDimensionPixelSize(id);
            final RelativeLayout.LayoutParams rlMargins = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
            rlMargins.setMargins(0, (int) AppUtils.dpToPx(27, this), 0, 0);
            rlContainer.setLayoutParams(rlMargins);
            rlContainer.setPadding(0, 0, 0, bottomPadding);
            rlOverlay.setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public void onFinish() {
        closeWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as the screen turning off or another app coming forward, closes the
        // widget through onFinish.
        onFinish();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quiz_widget;
    }

    /**
     * Wrapper for {@link QuizIntentBuilder} that includes {@link LaunchSource#WIDGET} as launch source
     */
    public static class WidgetLauncherIntent extends QuizIntentBuilder {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the builder start the quiz from a context that is not an
         * Activity. The quiz then runs in its own task, which closeWidget removes on exit.
         */
        public WidgetLauncherIntent(final String learnboxGlobalId, final int type, final Context context) {
            super(learnboxGlobalId, type, LaunchSource.WIDGET, context, QuizWidgetActivity.class);

            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}

/*
 * Unlocks pro in one of two ways: buying premium, which opens PremiumActivity and finishes, or
 * watching a rewarded video ad. The ad is requested only when btUnlock is tapped and no loaded ad
 * exists. While it loads, progressBar takes btUnlock's place, and the listener swaps them back
 * when the ad closes or fails to load. rewardedAd is shared by the click handler, the ad listener
 * and onDestroy, which detaches the listener.
 */
package pl.milerio.view.promo;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vocapp.fr.R;

import app.helpers.AdConfig;
import app.helpers.Analytics;
import app.helpers.AppUtils;

import pl.milerio.view.premium.PremiumActivity;

/**
 * Offers either buying premium or watching a rewarded ad. When onRewarded receives a reward item, the
 * activity finishes with RESULT_OK.
 */
public class UnlockProFragment extends OfferFragment<PromoScreenPresenter> implements UnlockProView {

    @BindView(R.id.btBuy)
    public Button btBuy;
    @BindView(R.id.btUnlock)
    public Button btUnlock;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvPromo)
    TextView tvPromo;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.btClose)
    ImageButton btClose;
    @BindView(R.id.spaceTop)
    Space spaceTop;

    /**
     * Null until the first unlock tap that finds no loaded ad. Each loadRewardedAd call replaces
     * it with the instance for the current activity.
     */
    private RewardedVideoAd rewardedAd;

    public static UnlockProFragment newInstance() {
        // An empty bundle, because this screen takes no parameters.
        Bundle bundle = new Bundle();

        UnlockProFragment fragment = new UnlockProFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, spaceTop);
        ivLangAccent.setImageResource(resolveLangAccentDrawable());
        // resolveLogoColor returns 0 when the language is neither es nor de. In that case the logo
        // and close button keep their layout tint.
        if (resolveLogoColor() > 0) {
            ivLogo.setColorFilter(resolveLogoColor());
            btClose.setColorFilter(resolveLogoColor());
        }

        Analytics.trackEvent(
                Analytics.Category.UNLOCK_PREMIUM,
                Analytics.Action2.SHOW,
                "Unlock premium",
                "unlock_premium_show_unlock_premium",
                null);

        String unlockProTitle = getString(R.string.unlock_pro_message);
        String unlockProTitleHighlight = getString(R.string.unlock_pro_message_highlighted);

        // When the highlight string is empty, tvPromo keeps its layout text. Otherwise the span
        // runs from the end of the plain title to the end of the text, covering the joining space.
        // For example, "Unlock" plus "now" gives "Unlock now" of length 10, and the span covers
        // 6..10, which is " now".
        if (unlockProTitleHighlight.length() > 0) {
            SpannableString title = new SpannableString(unlockProTitle + " " + unlockProTitleHighlight);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.promo_text_highlight));
            title.setSpan(colorSpan, unlockProTitle.length(), title.length(), 0);
            tvPromo.setText(title);
        }
    }

    @Override
    protected PromoScreenPresenter createPresenter() {
        return new PromoScreenPresenter(this);
    }

    @OnClick
    public void onClickBtBuy(View view) {
        Analytics.trackEvent(
                Analytics.Category.UNLOCK_PREMIUM,
                Analytics.Action2.CLICK,
                "Buy premium",
                "unlock_premium_click_buy_premium",
                null);
        startActivity(new PremiumActivity.PremiumIntent(getContext()));
        // Finishes without setResult, so the caller gets the default RESULT_CANCELED.
        getActivity().finish();
    }

    @OnClick
    public void onClickBtClose(View view) {
        // Also leaves the default RESULT_CANCELED, because setResult is only called from
        // onRewarded.
        getActivity().finish();
    }

    @OnClick
    public void onClickBtUnlock(View view) {
        Analytics.trackEvent(
                Analytics.Category.UNLOCK_PREMIUM,
                Analytics.Action2.CLICK,
                "Watch ad",
                "unlock_premium_click_watch_ad",
                null);
        // Shows the ad directly when one exists and isLoaded() is true. Otherwise a spinner replaces the
        // button while a new ad is requested.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            btUnlock.setVisibility(View.INVISIBLE);
            loadRewardedAd();
        }
    }

    private void loadRewardedAd() {
        // Runs on every load. The instance is then fetched again and gets a fresh listener.
        MobileAds.initialize(getContext(), AdConfig.getAppId(getContext()));

        rewardedAd = MobileAds.getRewardedVideoAdInstance(getActivity());

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdClosed() {
                // Null checks are needed because the callback can arrive after unbind() has cleared
                // the views.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (btUnlock != null) {
                    btUnlock.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            // show is called from onRewardedVideoAdLoaded, so after loadRewardedAd the ad opens without a second tap.
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedAd.show();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Checked because the fragment may be detached when onRewarded arrives. RESULT_OK is set
                // only here.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Restores the unlock button so the user can retry, which triggers a new load.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (btUnlock != null) {
                    btUnlock.setVisibility(View.VISIBLE);
                }
                // The toast needs a context, so it is skipped once the fragment is detached.
                if (getActivity() != null) {
                    Toast.makeText(
                            getContext(),
                            R.string.ad_cant_be_displayed,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // The request is asynchronous. Its outcome arrives only through the listener set above.
        rewardedAd.loadAd(AdConfig.getRewardAdUnitId(getContext()), new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        // rewardedAd is null if the user never tapped unlock. Otherwise, detaching the listener
        // stops callbacks from reaching this destroyed fragment.
        if (rewardedAd != null) {
            rewardedAd.setRewardedVideoAdListener(null);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unlock_pro;
    }
}

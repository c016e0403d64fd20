/*
 * Invites non-premium users to upgrade. The banner is hidden at construction for accounts with
 * premium, and a RemoteConfig flag decides whether a click opens the checkout screen or the
 * premium screen. Custom attributes from ThemeAttrs.strokeAttrs give a banner type code at index 0
 * and a left margin for the text at index 1. The label comes from an active promotion, or else
 * from a per-type RemoteConfig title with a string resource as fallback. An active promotion also
 * swaps in a discount icon, tints the arrow and shows the guarantee text. All of these choices are
 * made once, in setupView.
 */
package pl.milerio.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.PromotionUtils;
import app.helpers.RemoteConfig;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.ThemeAttrs;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.purchase.PurchaseActivity;

public class PremiumBannerView extends RelativeLayout {

    @BindView(R.id.tvPremiumBanner)
    TextView tvPremiumBanner;
    @BindView(R.id.ivPremiumBannerCrown)
    ImageView ivPremiumBannerCrown;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tvGuarantee)
    TextView tvGuarantee;

    /**
     * Set by readAttributes; updateBannerText switches on it, so the attributes must be read
     * first.
     */
    private BannerType bannerType;

    /**
     * Each code matches the integer read from attribute index 0.
     */
    private enum BannerType {
        MY_COURSE(0), COURSE(1), PROFILE(2), PRO_COURSES(3), OTHER(4);

        private int code;

        BannerType(int code) {
            this.code = code;
        }

        static BannerType fromCode(int code) {
            for (BannerType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            // Unknown codes map to OTHER.
            return OTHER;
        }
    }

    public PremiumBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.strokeAttrs, 0, 0);
        float leftMargin;
        try {
            // A missing margin gives 0, and a missing type gives OTHER's code 4.
            leftMargin = arr.getDimension(1, 0);
            bannerType = BannerType.fromCode(arr.getInteger(0, BannerType.OTHER.code));
        } finally {
            arr.recycle();
        }
        // The cast requires the text view's parent in the layout to be a ConstraintLayout. The
        // params are edited in place during construction, before the first layout pass.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvPremiumBanner.getLayoutParams();
        lp.leftMargin = (int) leftMargin;
    }

    private void setupView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this banner itself, so the click listener covers
        // the whole view.
        View view = inflater.inflate(R.layout.view_premium_banner, this, true);
        if (RemoteConfig.getInstance().getPremiumBannerOpenCheckout()) {
            view.setOnClickListener(this::onPurchaseClick);
        } else {
            view.setOnClickListener(this::onPremiumClick);
        }
        // Binding must come before readAttributes, updateBannerText and showDiscount, which all
        // use the bound views.
        ButterKnife.bind(this, view);
        readAttributes(context, attrs);
        // Premium status is checked only here; a later change to it does not update visibility.
        setVisibility(MilerioApplication.getInstance().getUserPreferences().hasPremiumAccount() ? GONE : VISIBLE);
        updateBannerText();
        if (PromotionUtils.hasActivePromotion()) {
            showDiscount();
        }
    }

    private void onPurchaseClick(View view) {
        getContext().startActivity(new PurchaseActivity.PurchaseIntent(null, null, false, Analytics.Category.PREMIUM, getContext()));
    }

    private void onPremiumClick(View view) {
        getContext().startActivity(new PremiumActivity.PremiumIntent(getContext()));
    }

    private void showDiscount() {
        ivPremiumBannerCrown.setImageResource(R.drawable.ic_discount);
        ivArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.discount_icon));
        tvGuarantee.setVisibility(VISIBLE);
    }

    // Promotion text wins; otherwise the remote title for the banner type, falling back to the default label
    private void updateBannerText() {
        String bannerLabel;
        if (PromotionUtils.hasActivePromotion()) {
            // During a promotion, the value from getPromotionBannerUrl is used as the label text,
            // with no fallback if it is empty.
            bannerLabel = PromotionUtils.getPromotionBannerUrl(getContext());
        } else {
            switch (bannerType) {
                case OTHER:
                    bannerLabel = "";
                    break;
                case COURSE:
                    bannerLabel = RemoteConfig.getInstance().getPremiumBannerSingleCourseTitle();
                    break;
                case PROFILE:
                    bannerLabel = RemoteConfig.getInstance().getPremiumBannerProfileTitle();
                    break;
                case MY_COURSE:
                    bannerLabel = RemoteConfig.getInstance().getPremiumBannerMyCourseTitle();
                    break;
                case PRO_COURSES:
                    bannerLabel = RemoteConfig.getInstance().getPremiumBannerCoursesProTitle();
                    break;
                default:
                    bannerLabel = "";
            }
            // OTHER ends up with the banner_premium_label string, and so does any type whose
            // RemoteConfig title is empty or null.
            if (TextUtils.isEmpty(bannerLabel)) {
                bannerLabel = MilerioApplication.getInstance().getString(R.string.banner_premium_label);
            }
        }
        // The label is parsed as HTML, so markup in the remote or promotion text is rendered.
        tvPremiumBanner.setText(Html.fromHtml(bannerLabel));
    }
}

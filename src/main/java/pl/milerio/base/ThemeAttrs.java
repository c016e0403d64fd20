package pl.milerio.base;

import com.vocapp.fr.R;

/**
 * Attribute arrays the custom views pass to obtainStyledAttributes; the indexes each view reads
 * are those of its styleable.
 */
public final class ThemeAttrs {

    public static final int[] titleAttrs = R.styleable.CountDownView;
    public static final int[] shapeAttrs = R.styleable.ImageScaleView;
    public static final int[] strokeAttrs = R.styleable.PremiumBannerView;
    public static final int[] iconAttrs = R.styleable.CategoryView;
}

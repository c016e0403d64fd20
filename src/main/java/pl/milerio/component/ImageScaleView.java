/*
 * Fits its drawable through the image matrix each time the frame is set. The drawable is centred
 * horizontally, and either its top or its bottom edge is kept in view. The alignment comes from
 * the first attribute of ThemeAttrs.shapeAttrs; unknown codes are treated as TOP_CENTER.
 */
package pl.milerio.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import pl.milerio.base.ThemeAttrs;

public class ImageScaleView extends AppCompatImageView {
    private ScaleAlignment alignment = ScaleAlignment.TOP_CENTER;

    public ImageScaleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // Scales the drawable up to cover the view (never down) and aligns it by the chosen alignment
    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        // Example: a 1080×600 frame with a 540×400 drawable gives sx 2 and sy 1.5, so the scale is
        // 2 and the image is 1080×800. Redundant space is then 0 in x and -200 in y. TOP_CENTER
        // crops 200 px at the bottom, while BOTTOM_CENTER shifts up by 200 and crops the top.
        if(getDrawable() != null) {
            float mwidth = frameRight - frameLeft;
            float mheight = frameBottom - frameTop;
            float width   = getDrawable().getIntrinsicWidth();
            float height  = getDrawable().getIntrinsicHeight();

            float scaleFactor = 1.f;
            // If the drawable already covers both dimensions, the factor stays 1. A wider drawable
            // then has negative x space, and halving it centres the overflow: 1200 px wide in a
            // 1080 px frame shifts by -60.
            if ((mwidth > width) || (mheight > height)) {
                float sx   = mwidth / width;
                float sy   = mheight / height;
                scaleFactor = Math.max(sx, sy);
            }

            float scaledWidth  = scaleFactor * width;
            float scaledHeight = scaleFactor * height;

            float redundantXSpace = (mwidth - scaledWidth);
            float redundantYSpace = (mheight - scaledHeight);

            Matrix mat = getImageMatrix();
            // The scale is applied about the origin first, and the alignment translation is added
            // after it.
            mat.setScale(scaleFactor, scaleFactor, 0, 0);

            switch (alignment) {
                case TOP_CENTER:
                    mat.postTranslate(redundantXSpace / 2, 0);
                    break;
                case BOTTOM_CENTER:
                    mat.postTranslate(redundantXSpace / 2, redundantYSpace);
                    break;
            }
            setImageMatrix(mat);
        }
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }

    public ImageScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Index 0 of shapeAttrs holds the alignment code; a missing value defaults to 0, which
            // is TOP_CENTER. The finally block recycles the array even if reading fails.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.shapeAttrs, 0, 0);
            try {
                alignment = ScaleAlignment.fromValue(a.getInteger(0, 0));
            } finally {
                a.recycle();
            }
        }
    }

    private enum ScaleAlignment {
        TOP_CENTER(0),
        BOTTOM_CENTER(1);

        private final int value;

        private ScaleAlignment(int value) {
            this.value = value;
        }


        public static ScaleAlignment fromValue(int value) {
            for (ScaleAlignment alignment : values()) {
                if (alignment.value == value) {
                    return alignment;
                }
            }
            // Codes other than 0 and 1 fall back to TOP_CENTER.
            return TOP_CENTER;
        }
    }
}

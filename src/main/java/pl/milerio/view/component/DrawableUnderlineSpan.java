/*
 * Takes over drawing its text: getSize reports the width, and draw paints the drawable first, then
 * the text on top in the span's colour.
 */
package pl.milerio.view.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws its text in the given colour over a drawable that serves as the underline: the drawable
 * spans the text's width and is heightPx tall, centred on the baseline.
 */
public class DrawableUnderlineSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final int color;
    private final int heightPx;

    public DrawableUnderlineSpan(Drawable drawable, int color, int heightPx) {
        this.drawable = drawable;
        this.color = color;
        this.heightPx = heightPx;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Filling fm with the paint's own metrics keeps the line height of plain text; the width
        // is rounded as draw rounds it, so the drawable fits the space reserved.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        int width = Math.round(paint.measureText(text, start, end));
        // An odd height puts the extra pixel below the baseline: heightPx 5 gives top y-2 and
        // bottom y+3.
        drawable.setBounds((int) x, y - heightPx / 2, (int) x + width, y + heightPx - heightPx / 2);
        drawable.draw(canvas);

        // The caller's paint colour is put back so its later drawing is not tinted.
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(oldColor);
    }
}

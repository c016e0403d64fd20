/*
 * A View that serves as a Picasso Target: a loaded bitmap is stored through a post to the view's
 * queue and a redraw is requested, and draw stretches that bitmap to the view's full width and
 * height with an antialiased paint.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CircularBitmapAATargetImageView extends View implements Target {
    private Bitmap bitmap;
    private Paint paint;

    public CircularBitmapAATargetImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void applyBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    /**
     * Placeholders and load failures are ignored, so whatever bitmap was last stored stays on
     * screen.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        post(() -> applyBitmap(bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(bitmap != null){
            // Each draw uses a copy scaled to the current size; the field keeps the original.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
            canvas.drawBitmap(scaled, 0, 0, paint);
        }
    }

    /**
     * Unlike applyBitmap, this requests no redraw; the new bitmap shows on the next draw.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

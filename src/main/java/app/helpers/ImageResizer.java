/*
 * Shrinks and re-encodes images as JPEG along two paths. compressFile and compressUri first read
 * only the image's dimensions. They subsample only when the area exceeds 1920x1080 and return
 * quality-90 JPEG bytes. resizeFile decodes subsampled toward the MAX_DIMENSIONS box and turns the
 * image upright from its EXIF orientation. It then scales it down to fit that box and writes
 * quality-85 JPEG to one fixed cache file, which each call replaces. scaleBitmap separately fits a
 * bitmap into a given view size, keeping its aspect ratio.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.milerio.base.MilerioApplication;

public class ImageResizer {
    /**
     * Width first, height second; copied into maxWidth and maxHeight, which bound the resizeFile
     * path.
     */
    public static final Pair<Integer, Integer> MAX_DIMENSIONS = new Pair<>(2448, 1632);
    private static int maxWidth = MAX_DIMENSIONS.first;
    private static int maxHeight = MAX_DIMENSIONS.second;

    /**
     * Expects options filled by a bounds-only decode. It rounds each side's ratio to the target
     * and keeps the larger. For example, 4000x3000 toward 1920x1080 gives round(2.08)=2 and
     * round(2.78)=3, so the result is 3. Small images can yield 0 or 1, which the decoder treats
     * as no subsampling.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize;

        int resizeWidth = Math.round(width / (float) reqWidth);

        int resizeHeight = Math.round(height / (float) reqHeight);

        inSampleSize = resizeWidth <= resizeHeight ? resizeHeight : resizeWidth;

        return inSampleSize;
    }

    public static byte[] compressFile(File courseImageFile) {
        Bitmap bitmap;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(courseImageFile.getPath(), options);
        // The long cast keeps the product from overflowing int. 2073600 is 1920 times 1080, so
        // only images larger in area than that are subsampled.
        if (((long) options.outWidth * options.outHeight) > 2073600L) {
            options.inJustDecodeBounds = false;
            // Landscape images target 1920x1080 and portrait or square ones 1080x1920, so each
            // ratio compares matching sides.
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = ImageResizer.calculateInSampleSize(options, 1920, 1080);
            } else {
                options.inSampleSize = ImageResizer.calculateInSampleSize(options, 1080, 1920);
            }
            bitmap = BitmapFactory.decodeFile(courseImageFile.getPath(), options);
        } else {
            bitmap = BitmapFactory.decodeFile(courseImageFile.getPath());
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

        return bos.toByteArray();
    }

    public static byte[] compressUri(Context context, Uri courseImageUri) throws FileNotFoundException {

        Bitmap bitmap;

        // openInputStream throws FileNotFoundException when the URI cannot be opened; this method
        // passes it to its caller.
        InputStream dataForOptions = context.getContentResolver().openInputStream(courseImageUri);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(dataForOptions, null, options);
        closeQuietly(dataForOptions);

        if (((long) options.outWidth * options.outHeight) > 2073600L) {

            // The first stream was consumed by the bounds decode, so pixels are read from a newly
            // opened one.
            dataForOptions = context.getContentResolver().openInputStream(courseImageUri);
            options.inJustDecodeBounds = false;
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = ImageResizer.calculateInSampleSize(options, 1920, 1080);
            } else {
                options.inSampleSize = ImageResizer.calculateInSampleSize(options, 1080, 1920);
            }
            bitmap = BitmapFactory.decodeStream(dataForOptions, null, options);
            closeQuietly(dataForOptions);
        } else {
            InputStream fullStream = context.getContentResolver().openInputStream(courseImageUri);
            bitmap = BitmapFactory.decodeStream(fullStream);
            closeQuietly(fullStream);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

        return bos.toByteArray();
    }

    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    private static File saveScaledBitmap(File file, Bitmap originalBitmap) throws IOException {
        File cacheFile = getCacheFile();
        FileOutputStream fOutputStream = new FileOutputStream(cacheFile);

        // Takes the smaller ratio so both sides fit, and only ever shrinks. For example, 3264x2448
        // gives min(0.75, 0.667) and becomes 2176x1632, while images already inside the box keep
        // their size.
        float scale = Math.min((float) maxWidth / originalBitmap.getWidth(),
                (float) maxHeight / originalBitmap.getHeight());
        if (scale < 1) {

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
                    (int) (originalBitmap.getWidth() * scale),
                    (int) (originalBitmap.getHeight() * scale),
                    true);
            originalBitmap = scaledBitmap;
        }
        Bitmap copy = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);

        copy.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);

        // Recycles the bitmap it encoded from: the passed bitmap when no scaling happened,
        // otherwise the scaled one.
        originalBitmap.recycle();
        copy.recycle();
        fOutputStream.close();

        return cacheFile;
    }

    /**
     * Always the same path in the app cache directory. Any file already there is deleted, so the
     * next resizeFile call overwrites a previous result.
     */
    @NonNull
    private static File getCacheFile() {
        File cacheDir = MilerioApplication.getInstance().getCacheDir();
        File cacheFile = new File(cacheDir, "image.jpg");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        return cacheFile;
    }

    /**
     * Subsamples toward maxWidth by maxHeight while decoding to limit memory; returns null if the
     * file cannot be decoded.
     */
    private static Bitmap decodeScaledBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Returns a new bitmap whose width and height are swapped for 90 and 270 degrees; the input is
     * left as it is.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap fixOrientation(String imagePath, Bitmap bitmap) throws IOException {
        ExifInterface ei = new ExifInterface(imagePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);


        // Only the three pure rotations are corrected; mirrored, transposed, undefined or missing
        // orientations return the bitmap unchanged.
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
    }

    /**
     * Note the height-before-width parameter order. CENTER scaling keeps the aspect ratio and fits
     * inside the target, shrinking or enlarging: 1000x500 into 300x300 scales by 0.3 to 300x150.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap1, int scaledImageViewHeight, int scaledImageViewWidth) {
        Bitmap bitmap = bitmap1;
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, scaledImageViewWidth, scaledImageViewHeight),
                Matrix.ScaleToFit.CENTER);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }

    /**
     * Rotation runs before saving so the fit-to-box scale sees the upright dimensions; returns
     * null when decoding fails.
     */
    public static File resizeFile(File file) throws IOException {
        Bitmap bitmap = decodeScaledBitmap(file);
        File scaledFile = null;

        if (bitmap != null) {
            bitmap = fixOrientation(file.getPath(), bitmap);
            scaledFile = saveScaledBitmap(file, bitmap);
        }
        return scaledFile;
    }
}

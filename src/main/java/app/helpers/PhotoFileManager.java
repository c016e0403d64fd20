/*
 * Creates uniquely named JPEG files in the app's external Pictures directory and keeps the last
 * one's path, prefixed with "file:", as per-instance state. createPhotoUri hands out a
 * FileProvider content URI for a new file. saveBitmap writes a bitmap into one and returns a file
 * URI, and getPhotoUri parses the kept path back into a URI. Every new file, setPhotoPath and
 * clearPhotoPath replace the kept path.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pl.milerio.base.MilerioApplication;

public class PhotoFileManager {
    private String currentPhotoPath;
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    private File createImageFile(Context context) throws IOException {
        String timeStamp = timestampFormat.format(Calendar.getInstance().getTime());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds its own unique part after the prefix, so files made in the same
        // second still get different names.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    public void clearPhotoPath() {
        currentPhotoPath = null;
    }

    public Uri createPhotoUri(Context context) throws IOException {
        File photoFile = createImageFile(context);
        // The authority must match a FileProvider declared for this package.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", photoFile);
    }

    public String getPhotoPath() {
        return currentPhotoPath;
    }

    public Uri getPhotoUri() {
        return currentPhotoPath != null ? Uri.parse(currentPhotoPath) : null;
    }

    public Uri saveBitmap(Bitmap bitmap) {
        FileOutputStream fileOutputStream;
        java.io.File file;

        try {

            file = createImageFile(MilerioApplication.getInstance());
            fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
            return Uri.fromFile(file);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setPhotoPath(String photoPath) {
        currentPhotoPath = photoPath;
    }
}

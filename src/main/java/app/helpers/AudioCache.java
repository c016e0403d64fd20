/*
 * Stores downloaded audio bodies as files in an "AudioCache" subdirectory, named by the hash code
 * of a URL key, and finds them again by the same key. downloadToCache makes sure the directory and
 * a ".download" temp file exist, trims old files, streams the response into the temp file, and
 * renames it to the final name only after the whole body is written. As a result,
 * getCachedFilePath finds either a complete file or nothing. The directory is resolved again from
 * the application singleton on every call.
 */
package app.helpers;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import okhttp3.ResponseBody;

import pl.milerio.base.MilerioApplication;

public class AudioCache {
    /**
     * Maximum number of files trimCache keeps in the directory; leftover temp files count toward
     * it like any other file.
     */
    private static int cacheLimit = 150;

    /**
     * Sorts by modification time, newest first, so index 0 is the most recently written file.
     */
    private static Comparator<File> NEWEST_FIRST = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(b.lastModified(), a.lastModified());
        }
    };

    /**
     * Keeps the cacheLimit newest entries and deletes every later one: with 160 files, indices 150
     * to 159 (the ten oldest) are removed. It runs before the new download is written, so
     * afterwards the directory can hold cacheLimit + 1 files.
     */
    private static void trimCache(File dir) {
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException("AudioCacheDir should be a directory!");
        }

        File[] files = dir.listFiles();
        if (files.length > 0) {
            Arrays.sort(files, NEWEST_FIRST);

            if (files.length > cacheLimit) {
                for (int i = cacheLimit; i < files.length; i++) {
                    File file = files[i];
                    file.delete();
                }
            }
        }
    }

    private static void ensureCacheFiles(String cacheDirStr, File cacheDir, File tmpFile) throws IOException {
        // mkdir creates only the last path segment, so the parent cache directory must already
        // exist.
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            throw new IOException("Failed to create AudioCache Dir.");
        }

        if (!tmpFile.exists() && !tmpFile.createNewFile()) {
            throw new IOException("Failed to create file in path: " + tmpFile.getAbsolutePath());
        }

    }

    public static String getCachedFilePath(String urlKey) {
        // The file name is String.hashCode of the key written in decimal, which can be negative;
        // it must match the name downloadToCache renames the finished download to.
        File file = new File(getAudioCacheDir() + File.separator + urlKey.hashCode());

        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Uses the external cache when storage is mounted or non-removable and the directory is
     * non-null. Otherwise it uses the Facebook SDK's cache directory.
     */
    private static String getAudioCacheDir() {
        Context appContext = MilerioApplication.getInstance().getApplicationContext();
        File externalCacheDir = appContext.getExternalCacheDir();
        File cacheDir = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && externalCacheDir != null ? externalCacheDir : FacebookSdk.getCacheDir();
        return cacheDir.getPath() + File.separator + "AudioCache";
    }

    public static boolean downloadToCache(ResponseBody body, String urlKey) {
        try {
            String cacheDirStr = getAudioCacheDir();
            File cacheDir = new File(cacheDirStr);
            // Writing under a separate ".download" name keeps a partial body out of
            // getCachedFilePath's reach until the rename.
            File tmpFile = new File(cacheDirStr + File.separator + urlKey.hashCode() + ".download");

            ensureCacheFiles(cacheDirStr, cacheDir, tmpFile);
            trimCache(cacheDir);

            OutputStream output = null;
            InputStream input = null;

            try {
                byte[] data = new byte[4096];

                // OkHttp reports -1 here when the length is unknown; the value only appears in the
                // progress log line.
                long totalSize = body.contentLength();

                int count;
                long total = 0;
                input = body.byteStream();
                output = new FileOutputStream(tmpFile);
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    total += count;

                    Log.d(GraphRequest.TAG, "file download: " + total + " of " + totalSize);

                }

                output.flush();

                File newFile = new File(cacheDirStr + File.separator + urlKey.hashCode());

                // The temp file becomes visible under the final name only here, after every chunk
                // has been written and flushed.
                if (!tmpFile.renameTo(newFile)) {
                    throw new IOException("Failed to rename downloaded file: " + newFile.getAbsolutePath());
                }
                return true;
            } catch (IOException e) {
                // On a read, write or rename failure, the partial temp file is deleted and false
                // is returned.
                Log.e(GraphRequest.TAG, "Failed to save file to cache: " + urlKey, e);
                tmpFile.delete();

                return false;
            } finally {
                // If closing a stream throws, that IOException replaces the pending return true
                // and reaches the outer catch, which returns false.
                try {
                    if (input != null) {
                        input.close();
                    }
                } finally {
                    if (output != null) {
                        output.close();
                    }
                }
            }
        } catch (IOException e) {
            // Catches failures from ensureCacheFiles as well as from closing the streams in the
            // inner finally.
            Log.e(GraphRequest.TAG, "File creation or streaming closure failed", e);
            return false;
        }
    }
}

/*
 * Moves a saved-state Bundle's contents into a gzip file so that the bundle the system keeps holds
 * only a numeric id. checkVersion must run first, because it sets prefs and storageDir, which
 * saveBundle and restoreBundle use. saveBundle marshals the bundle through a Parcel, gzips it to
 * "<id>.bin", clears the bundle and leaves only the id. restoreBundle reads that file, unmarshals
 * it and merges the entries back into the bundle it is given.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import pl.milerio.base.MilerioApplication;

/**
 * Keeps saved-state bundles gzip-compressed in the cache directory and leaves
 * only their id in the bundle handed to the system.
 */
public class BundleStore {
	private SharedPreferences prefs;
	private File storageDir;
	private String folderName;
	private String appVersionName;
	private int appVersionCode;

	public BundleStore(final String appVersionName, final int appVersionCode) {
		this(appVersionName, appVersionCode, "Milerio");
	}

	public BundleStore(final String appVersionName, final int appVersionCode,
			final String folderName) {
		this.folderName = folderName;
		this.appVersionName = appVersionName;
		this.appVersionCode = appVersionCode;
	}

	/**
	 * Deletes only regular files ending in ".bin" directly inside storageDir; other files and
	 * subfolders stay.
	 */
	private void clearStoredFiles() {
		for (final File file : storageDir.listFiles()) {
			if (file.isFile() && file.getName().endsWith(".bin")) {
				file.delete();
			}
		}
	}

	/**
	 * Returns null if the file is absent, unreadable, not valid gzip or does not unmarshal. Every
	 * failure is swallowed, so a missing entry just means nothing is restored.
	 */
	@Nullable
	private Bundle readBundle(File file) {

		byte[] bytes = null;
		GZIPInputStream gzipAsIs = null;
		FileInputStream fileIs = null;

		try {
			fileIs = new FileInputStream(file);
			gzipAsIs = new GZIPInputStream(fileIs, 65536);
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			// Copies 1024-byte chunks until read returns -1 at the end of the gzip stream. bytes
			// is set only at that point, so an exception part way through leaves it null.
			for (;;) {
				final int xfer = gzipAsIs.read(buffer);
				if (xfer > -1) {
					bos.write(buffer, 0, xfer);
					continue;
				} else {
					bos.close();
					bytes = bos.toByteArray();
					break;
				}
			}
		} catch (final IOException e) {
		} finally {
			// Closing the gzip stream also closes the file stream it wraps. The file stream is
			// closed directly only when the gzip constructor failed.
			if (gzipAsIs != null) {
				try {
					gzipAsIs.close();
				} catch (final IOException e) {
				}
			} else if (fileIs != null) {
				try {
					fileIs.close();
				} catch (final IOException e) {
				}
			}
		}

		Bundle bundle = null;

		if (bytes != null) {
			try {
				bundle = unmarshall(bytes);
			} catch (final Exception e) {
			}
		}

		return bundle;
	}

	@NonNull
	private static <T extends Parcelable> byte[] marshall(
			@NonNull final T parcelable) {
		// writeValue stores a type tag ahead of the bundle, and readValue in unmarshall needs that
		// tag to rebuild it.
		final Parcel parcel = Parcel.obtain();
		parcel.writeValue(parcelable);
		final byte[] result = parcel.marshall();
		parcel.recycle();
		return result;
	}

	private void writeBundle(@NonNull final Bundle bundle, @NonNull final File file) {
		final byte[] bytes = marshall(bundle);
		OutputStream gzip = null;
		try {
			// Write and close errors are ignored, so a failed write can leave no file or a partial
			// one, and readBundle then returns null.
			gzip = new GZIPOutputStream(new FileOutputStream(file), 65536);
			gzip.write(bytes);
			gzip.flush();
			gzip.close();
		} catch (final IOException e) {
		} finally {
			if (gzip != null) {
				try {
					gzip.close();
				} catch (final IOException e) {
				}
			}
		}
	}

	@NonNull
	private static <T extends Parcelable> T unmarshall(@NonNull final byte[] bytes) {
		final Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		// unmarshall leaves the position at the end of the data, so it is reset to 0 before
		// reading.
		parcel.setDataPosition(0);
		@SuppressWarnings("unchecked")
		final T result = (T) parcel.readValue(BundleStore.class.getClassLoader());
		parcel.recycle();
		return result;
	}

	/**
	 * Removes stored bundles when the device fingerprint or the app version
	 * changed since the last run.
	 */
	public void checkVersion() {
		prefs = MilerioApplication.getInstance().getSharedPreferences(folderName, 0);
		final File cacheDir = MilerioApplication.getInstance().getCacheDir();
		storageDir = new File(cacheDir, folderName);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}

		final String fingerprint = Build.FINGERPRINT != null ? Build.FINGERPRINT
				: "";
		final String storedFingerprint = prefs.getString("deviceFingerprint",
				null);
		final String storedAppVersionName = prefs.getString("appVersionName",
				null);
		final int storedAppVersionCode = prefs
				.getInt("appVersionCode", 0);

		// On the first run nothing is stored, so storedFingerprint is null and the equals check
		// fails, which clears the folder. A missing stored version code defaults to 0.
		boolean shouldClear = !fingerprint.equals(storedFingerprint)
				|| !appVersionName.equals(storedAppVersionName)
				|| appVersionCode != storedAppVersionCode;
		// The counter is written back unchanged, so ids keep increasing across a clear instead of
		// restarting.
		long nextId = prefs.getLong("lastStoredBundleId", 1);

		if (shouldClear) {
			clearStoredFiles();
			prefs.edit().putString("deviceFingerprint", Build.FINGERPRINT)
					.putString("appVersionName", appVersionName)
					.putInt("appVersionCode", appVersionCode)
					.putLong("lastStoredBundleId", nextId).apply();
		}
	}

	public void restoreBundle(@Nullable final Bundle bundle, final boolean delete) {
		// Does nothing below API 24 or when the bundle carries no stored id. If the file is gone,
		// the bundle keeps only the id.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
				&& bundle != null
				&& bundle.containsKey("air.biz.krokodyl.Milerio.KEY_STORED_BUNDLE_ID")) {
			final long bundleId = bundle.getLong("air.biz.krokodyl.Milerio.KEY_STORED_BUNDLE_ID");
			final File file = new File(storageDir, bundleId + ".bin");
			Bundle stored = readBundle(file);

			if (stored != null) {
				bundle.putAll(stored);
			}

			if (delete && file.exists()) {
				file.delete();
			}
		}
	}

	public void saveBundle(final Bundle bundle) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
				&& bundle != null) {
			// Example: with no stored counter, getLong yields 1, so nextId is 2. The data goes to
			// "2.bin", and the bundle ends up holding just the id 2.
			long nextId = prefs.getLong("lastStoredBundleId", 1) + 1;
			prefs.edit().putLong("lastStoredBundleId", nextId).apply();
			writeBundle(bundle, new File(storageDir, nextId + ".bin"));
			bundle.clear();
			bundle.putLong("air.biz.krokodyl.Milerio.KEY_STORED_BUNDLE_ID", nextId);
		}
	}

}

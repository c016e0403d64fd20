/*
 * Supplies ExoPlayer with a process-wide disk cache under the app's cache directory and a data
 * source factory that reads through that cache with the user's auth headers. It also holds a fixed
 * table of playback speeds and plays raw resources once. getCache lazily creates the single
 * SimpleCache that createDataSourceFactory wraps, and clearCacheAsync deletes the same "exoplayer"
 * directory on a new thread. The speed helpers map between a signed step key (-4 to 4), its
 * position in the table and its rate.
 */
package app.helpers;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.LinkedHashMap;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.http.HttpUserAgent;

public final class ExoCacheUtil {
    /**
     * Created once by getCache and reused afterwards, since SimpleCache locks its directory and
     * allows only one instance per folder.
     */
    private static SimpleCache cache;

    /**
     * A LinkedHashMap keeps insertion order, so keys run from -4 to 4 at positions 0 to 8; key 0
     * is normal speed at position 4.
     */
    private static LinkedHashMap<Integer, Float> playbackSpeeds = new LinkedHashMap<Integer, Float>() {{
        put(-4, 0.6f);
        put(-3, 0.7f);
        put(-2, 0.8f);
        put(-1, 0.9f);
        put(0, 1.0f);
        put(1, 1.1f);
        put(2, 1.2f);
        put(3, 1.3f);
        put(4, 1.4f);
    }};

    public static void clearCacheAsync(final Context context) {
        (new Thread(new Runnable() {
            public void run() {
                File cacheDir = ExoCacheUtil.getCacheDir(context);
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    ExoCacheUtil.deleteRecursively(cacheDir);
                }

            }
        })).start();
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "exoplayer");
    }

    public static DataSource.Factory createDataSourceFactory(Context context) {
        HttpUserAgent userAgent = new HttpUserAgent("audioPlayer");
        // The headers are read from user preferences when the factory is built, so a factory built
        // earlier keeps the headers it was given.
        userAgent.setHeaders(AuthInterceptor.buildAuthHeaders(MilerioApplication.getInstance().getUserPreferences()));

        // FLAG_IGNORE_CACHE_ON_ERROR makes reads fall back to the upstream source when the cache
        // fails.
        return new CacheDataSourceFactory(getCache(context), userAgent, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty.
     */
    private static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }

        fileOrDirectory.delete();
    }


    public static SimpleCache getCache(Context context) {
        if (cache == null) {
            File cacheDir = new File(context.getCacheDir(), "exoplayer");
            // The cap is 52428800 bytes (50 MiB); beyond it, the least recently used cached spans
            // are evicted.
            LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(52428800L);
            ExoDatabaseProvider cacheDbProvider = new ExoDatabaseProvider(context);
            cache = new SimpleCache(cacheDir, cacheEvictor, cacheDbProvider);
        }

        return cache;
    }

    public static int getSpeedIndex(float speed) {
        for (Integer key : playbackSpeeds.keySet()) {
            // Float.equals needs an exact match, so a speed such as 1.25f finds no key and the
            // method returns 0.
            if (playbackSpeeds.get(key).equals(speed)) {
                return key;
            }
        }

        return 0;
    }

    public static int getMaxSpeedKey() {
        // Returns the last inserted key, 4; getMinSpeedKey returns the first, -4.
        return (int) playbackSpeeds.keySet().toArray()[playbackSpeeds.size() - 1];
    }

    public static int getMinSpeedKey() {
        return (int) playbackSpeeds.keySet().toArray()[0];
    }

    public static float getSpeedValue(int key) {
        Float speed = playbackSpeeds.get(key);
        if (speed != null) {
            return speed;
        } else {
            return 1f;
        }
    }

    /**
     * For example, key -4 gives 0 and key 2 gives 6; an unknown key gives size / 2 = 4, which is
     * the position of key 0.
     */
    public static int getSpeedPosition(int key) {
        int position = 0;
        for (Integer speedKey : playbackSpeeds.keySet()) {
            if (speedKey == key) {
                return position;
            }
            position++;
        }
        return playbackSpeeds.size() / 2;
    }

    /**
     * A passed-in player is stopped before it gets the new source. A null player is replaced by a
     * locally built one, which releases itself when playback ends or fails.
     */
    public static void playRawResource(Context context, SimpleExoPlayer player, int resource) {
        if (player == null) {
            final SimpleExoPlayer ownPlayer = new SimpleExoPlayer.Builder(context).build();
            ownPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        ownPlayer.release();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    ownPlayer.release();
                }
            });
            player = ownPlayer;
        } else {
            player.stop();
        }

        // Set before prepare so that playback starts as soon as the source is ready.
        player.setPlayWhenReady(true);

        // Uses a plain DefaultDataSourceFactory, so raw resources bypass the SimpleCache.
        player.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, "exoplayer"))
            .createMediaSource(RawResourceDataSource.buildRawResourceUri(resource)));
    }
}

/*
 * Fetches an audio file named in an intent's "AudioFileKey" extra and reports the outcome on the
 * EventBus. A file already in AudioCache is reported as cached at once. Otherwise it is downloaded
 * synchronously through FlashcardService on the IntentService worker thread and written to the
 * cache. An AudioDownloadEvent is posted for each handled intent whether or not the download
 * worked.
 */
package pl.milerio.view.flashcards.quiz;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import app.helpers.AudioCache;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.ResponseErrorHandler;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.exception.HttpErrorException;
import pl.milerio.connection.exception.NetworkException;

public class AudioDownloadService extends IntentService {

  private static final String TAG = AudioDownloadService.class.getSimpleName();

  public AudioDownloadService() {
    super(TAG);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    // Intents without the extra, or null intents, are ignored and post no event.
    if (intent != null && intent.hasExtra("AudioFileKey")) {
      String audioFile = intent.getStringExtra("AudioFileKey");
      if (AudioCache.getCachedFilePath(audioFile) != null) {
        Log.v(TAG, "This file is already in cache.");
        EventBus.getDefault().post(new AudioDownloadEvent(audioFile, true));
        return;
      }
      // we need to download new file
      downloadAudio(audioFile);
    }
  }

  private void downloadAudio(String audioFile) {
    FlashcardService service = MilerioApplication.getInstance().getConnectionManager().createService(FlashcardService.class);
    boolean cached = false;
    try {
      // A blocking execute is used because onHandleIntent already runs off the main thread.
      Response<ResponseBody> response = service.downloadUrl(audioFile).execute();
      if (response.isSuccessful() && response.body() != null) {
        // A response carrying a "warning" header is not written to the cache, and cached stays
        // false.
        if (response.headers().get("warning") == null) {
          cached = AudioCache.downloadToCache(response.body(), audioFile);
        }
      } else {
        // A failed response goes to ResponseErrorHandler; any of the exceptions listed below that
        // it throws are logged, and cached stays false.
        new ResponseErrorHandler<>(response).throwIfError();
      }
    } catch (IOException | HttpErrorException | ApiErrorException | NetworkException e) {
      Log.e(TAG, "Failed to download audio file: " + audioFile, e);
    }
    // Posted on every path past the cache check, so a listener always hears back, with cached
    // false after any failure.
    EventBus.getDefault().post(new AudioDownloadEvent(audioFile, cached));
  }

  static class AudioDownloadEvent {

    AudioDownloadEvent(String audioFile, boolean cached) {

    }
  }
}

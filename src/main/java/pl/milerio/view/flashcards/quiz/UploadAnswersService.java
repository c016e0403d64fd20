/*
 * Uploads quiz answers saved in preferences as a JSON list, as an IntentService that handles one
 * intent at a time on a worker thread. onCreate loads the stored list into pendingAnswers, or
 * empties it when it holds 2000 or more. onHandleIntent sends the list in batches of up to 20 and
 * drops each batch once the server accepts it. After a full upload it posts a ReloadEvent.
 * onDestroy writes whatever is left back to preferences. Intents only carry the reload flag, so
 * answers must be stored before the service is started.
 */
package pl.milerio.view.flashcards.quiz;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.helpers.AppPreferences2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.ApiClient;
import pl.milerio.connection.ResponseErrorHandler;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.exception.HttpErrorException;
import pl.milerio.connection.exception.NetworkException;
import pl.milerio.connection.model.AnswerModel;

/**
 * Service that will handle uploading users answers
 */
public class UploadAnswersService extends IntentService {

    private static final String TAG = UploadAnswersService.class.getSimpleName();
    /**
     * Shared by onCreate, onHandleIntent and onDestroy to read and write the preference JSON.
     */
    private final Gson gson;
    /**
     * Answers not yet accepted by the server. It is filled only in onCreate, shrinks by one batch
     * per successful request, and is saved in onDestroy.
     */
    private ArrayList<AnswerModel> pendingAnswers;
    private FlashcardService answersApi;
    private AppPreferences2 userSettings;

    public UploadAnswersService() {
        super(TAG);

        // Runs in the constructor, before onCreate, so the application instance must already exist
        // when the service is created.
        ApiClient apiClient = MilerioApplication.getInstance().getConnectionManager();
        pendingAnswers = new ArrayList<>();
        answersApi = apiClient.createService(FlashcardService.class);
        userSettings = MilerioApplication.getInstance().getUserPreferences();
        gson = new Gson();

    }

    private void handleUploadResponse(final Response<List<Integer>> response)
            throws IOException, HttpErrorException, ApiErrorException, NetworkException {
        // An unsuccessful response is turned into one of the declared exceptions by
        // ResponseErrorHandler. That exception stops the upload loop before the batch is removed.
        if (!response.isSuccessful()) {
            new ResponseErrorHandler<>(response).throwIfError();
        }

        // The body holds server ids for the accepted answers; only their count is used, for
        // logging.
        final List<Integer> uploadedAnswersIds = response.body();
        Log.d(TAG, "Uploaded successfully: " + uploadedAnswersIds.size() + " answers");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Load answers not uploaded from previous run
        String remainingJson = userSettings.getRemainingAnswersJson();
        if (remainingJson != null) {
            Type collectionType = new TypeToken<ArrayList<AnswerModel>>() {
            }.getType();
            // The TypeToken keeps the ArrayList<AnswerModel> element type, so Gson builds
            // AnswerModel objects instead of generic maps.
            ArrayList<AnswerModel> tmpAnswers = gson.fromJson(remainingJson, collectionType);
            pendingAnswers.addAll(tmpAnswers);
        }

        Log.d(TAG, "Starting with: " + pendingAnswers.size() + " previously not send answers");
        // Too many stored answers: drop them to prevent a deadlock
        if (pendingAnswers.size() >= 2000) {
            // Clearing the stored JSON as well keeps the next run from loading the same oversized
            // list again.
            Log.e(TAG, "Deadlock situation occurred, cleaning remaining answers");
            pendingAnswers.clear();
            userSettings.setRemainingAnswersJson(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "Finished, storing: " + pendingAnswers.size() + " remaining answers");
        // An empty list is still written, as a JSON empty array, so the next onCreate starts
        // empty.
        String remainingJson = gson.toJson(pendingAnswers);
        userSettings.setRemainingAnswersJson(remainingJson);
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        // Quick return if no answers
        if (pendingAnswers.size() == 0) {
            // Because the list is shared, a second queued intent after a full upload returns here
            // without posting a ReloadEvent.
            return;
        }

        boolean shouldReload = false;
        if (intent != null && intent.hasExtra("ReloadKey")) {
            // The flag defaults to false when the extra is absent or the intent is null, and it
            // only travels in the ReloadEvent.
            shouldReload = intent.getBooleanExtra("ReloadKey", false);
        }

        try {
            do {
                // subList is a view of the first min(20, size) entries, so clearing it removes
                // them from pendingAnswers. Example: 45 answers go out as 20, 20 and 5 in three
                // requests.
                List<AnswerModel> answersToSend = pendingAnswers
                        .subList(0, Math.min(20, pendingAnswers.size()));
                String json = gson.toJson(answersToSend);

                // The request carries the current time in whole seconds since the epoch.
                long epochTime = System.currentTimeMillis() / 1000;

                Response<List<Integer>> response = answersApi.submitAnswers(json, epochTime).execute();
                handleUploadResponse(response);
                // Safe as subList return view of that list (clear is ok and means empty array not reference)
                answersToSend.clear();
            } while (pendingAnswers.size() != 0);

            Log.v("TEST", "Reload? " + shouldReload);
            // Reached only when every batch succeeded.
            EventBus.getDefault().post(new ReloadEvent(shouldReload));
        } catch (IOException | HttpErrorException | ApiErrorException | NetworkException e) {
            // Answers left unsent are stored in onDestroy
            Log.e(TAG, "Failed to upload answers", e);
        }
    }

    /**
     * Event posted after all pending answers were uploaded
     */
    public static class ReloadEvent {
        /**
         * Copy of the intent's ReloadKey extra, false when it was absent.
         */
        private boolean reload;

        public ReloadEvent(final boolean reload) {
            this.reload = reload;
        }

        public boolean isReload() {
            return reload;
        }
    }
}

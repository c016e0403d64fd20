/*
 * Makes a lesson from a photo through server-side OCR, all done with blocking calls on the
 * IntentService worker thread. It uploads the image as a multipart request, then polls the OCR
 * status by id. Each poll waits for the delay the server asked for. Before each wait it posts an
 * OcrProgressEvent on EventBus. When a status reports success, it posts OcrLessonCreatedEvent. A
 * failed response, an error status, an I/O failure or an interruption is logged and posted as
 * OcrErrorEvent instead. checkResponse is used on every response and turns error statuses into
 * exceptions.
 */
package pl.milerio.view.lesson.create.newl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import lombok.SneakyThrows;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.ApiClient;
import pl.milerio.connection.ResponseErrorHandler;
import pl.milerio.connection.api.SetService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.exception.HttpErrorException;
import pl.milerio.connection.exception.NetworkException;
import pl.milerio.connection.model.ErrorModel;
import pl.milerio.connection.model.StatusOCRModel;

/**
 * A service that creates a lesson with OCR.
 */

public class CreateLessonOCRService extends IntentService {
    private static final String TAG = CreateLessonOCRService.class.getSimpleName();

    /**
     * Filled by readExtras at the start of each intent and read by uploadImage.
     */
    private Uri imageUri;
    private String lessonName;
    private boolean isPrivate;
    private String questionLang;
    private String answerLang;

    /**
     * Carries the server's percent and text for the current step. It is posted before each polling
     * wait.
     */
    public static class OcrProgressEvent {
        private final int percent;
        private final String text;

        public OcrProgressEvent(final int percent, final String text) {
            this.percent = percent;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getPercent() {
            return percent;
        }
    }

    /**
     * The lesson id is null when the final status has no lesson.
     */
    public static class OcrLessonCreatedEvent {
        private final Integer lessonId;
        private final String lessonName;

        public OcrLessonCreatedEvent(final Integer lessonId, final String lessonName) {
            this.lessonId = lessonId;
            this.lessonName = lessonName;
        }

        public Integer getLessonId() {
            return lessonId;
        }

        public String getLessonName() {
            return lessonName;
        }
    }

    public static class OcrErrorEvent {
        private final Exception exception;

        public OcrErrorEvent(final Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }

    public CreateLessonOCRService() {
        super(TAG);
    }

    private void readExtras(final Bundle bundle) {
        imageUri = bundle.getParcelable("PARAM_IMAGE_URI");
        lessonName = bundle.getString("PARAM_LESSON_NAME");
        isPrivate = bundle.getBoolean("PARAM_LESSON_PRIVATE");
        questionLang = bundle.getString("PARAM_QUESTION_LANG");
        answerLang = bundle.getString("PARAM_ANSWER_LANG");
    }

    /**
     * An error status becomes an ApiErrorException carrying the status, the text and response.code()
     * as its code.
     */
    @SneakyThrows
    private StatusOCRModel checkResponse(final Response<StatusOCRModel> response)
            throws HttpErrorException, ApiErrorException, NetworkException {
        // Returns the body only for a successful response whose status is not an error. So the
        // caller never sees an error status from here.
        StatusOCRModel model;
        if (response.isSuccessful()) {
            model = response.body();
            if (isError(model)) {
                ErrorModel errorModel = new ErrorModel();
                errorModel.setError(model.getStatus());
                errorModel.setErrorText(model.getText());
                errorModel.setErrorCode(response.code());
                throw new ApiErrorException(errorModel);
            }
        } else {
            new ResponseErrorHandler<StatusOCRModel>(response).throwIfError(); // this is guaranteed to throw an exception
            // Unreachable after throwIfError. It stops the compiler from treating model as
            // unassigned on this branch.
            throw new IllegalStateException();
        }
        return model;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The polling loop ends when this returns true. checkResponse already throws on error
     * statuses, so in the loop only a success status ends it.
     */
    private boolean isFinished(final StatusOCRModel status) {
        return isError(status) || isSuccess(status);
    }

    /**
     * The match ignores case and accepts any substring, so "Error" and "OCR_ERROR" both count.
     * getStatus must not be null.
     */
    private boolean isError(final StatusOCRModel status) {
        return status.getStatus().toLowerCase().contains("error");
    }

    private boolean isSuccess(StatusOCRModel status) {
        return status.getStatus().toLowerCase().contains("success");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        readExtras(intent.getExtras());
        try {
            final SetService setService = MilerioApplication.getInstance().getConnectionManager().createService(SetService.class);
            // The first status comes from the upload response itself. Its id and delay drive the
            // first poll.
            StatusOCRModel statusModel = checkResponse(uploadImage(setService));
            long delay = statusModel.getDelay();
            // A do-while, so at least one progress event and one poll happen even if the upload
            // status already says success.
            do {
                EventBus.getDefault().post(new OcrProgressEvent(statusModel.getPercent(), statusModel.getText()));
                // Sleeps for the server-given delay in milliseconds. An interrupt falls through to
                // the catch as an error.
                Thread.sleep(delay);
                // Each poll uses the id from the previous status. The delay is then refreshed for
                // the next round.
                statusModel = checkResponse(pollStatus(statusModel.getId(), setService));
                delay = statusModel.getDelay();
            } while (!isFinished(statusModel));
            final Integer lessonId = statusModel.getLesson() != null ? statusModel.getLesson().getId() : null;
            EventBus.getDefault().post(new OcrLessonCreatedEvent(lessonId, lessonName));
        } catch (IOException | HttpErrorException | ApiErrorException | InterruptedException | NetworkException e) {
            Log.e(TAG, "Create lesson failed", e);
            EventBus.getDefault().post(new OcrErrorEvent(e));
        }
    }

    private Response<StatusOCRModel> pollStatus(
            final long statusId,
            final SetService setService
    ) throws IOException {
        // A blocking execute(). That is acceptable here only because onHandleIntent runs off the
        // main thread.
        return setService.loadOcrStatus(statusId).execute();
    }

    private Response<StatusOCRModel> uploadImage(final SetService setService) throws IOException {
        final Context context = getApplicationContext();

        // Multipart fields: the image as part "file", the format "jpg", the name, privacy as
        // "true" or "false", and the two languages.
        return setService.recognizeOcr(
                ApiClient.toFilePart("file", this.imageUri, context),
                ApiClient.toTextBody("jpg"),
                ApiClient.toTextBody(this.lessonName),
                ApiClient.toTextBody(String.valueOf(this.isPrivate)),
                ApiClient.toTextBody(this.questionLang),
                ApiClient.toTextBody(this.answerLang)
        ).execute();
    }

}

/*
 * Turns a photo into a lesson on the IntentService worker thread. First it reads the lesson
 * settings from the intent extras. Then it loads and compresses the image file and sends it to the
 * enrichment service as Base64 through the connection manager's async queue. The result comes back
 * through EventBus. Success posts PhotoLessonCreatedEvent, a server error posts PhotoErrorEvent,
 * and missing image bytes post CreateLessonOCRService.OcrErrorEvent.
 */
package pl.milerio.view.lesson.create.newl;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.helpers.FileUtils;
import app.helpers.ImageResizer;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.model.IdModel;
import retrofit2.Call;

/**
 * A service that creates a lesson from a photo.
 */

public class CreateLessonFromPhotoService extends IntentService {
    private static final String TAG = CreateLessonFromPhotoService.class.getSimpleName();

    private Uri imageUri;
    private String lessonName;
    private boolean isPrivate;
    private String questionLang;
    private String answerLang;

    public CreateLessonFromPhotoService() {
        super(TAG);
    }

    /**
     * Copies the extras into fields, overwriting whatever the previous intent left. The key
     * strings must match the ones the sender used. A missing boolean reads as false.
     */
    private void readExtras(final Bundle bundle) {
        imageUri = bundle.getParcelable("PARAM_IMAGE_URI");
        lessonName = bundle.getString("PARAM_LESSON_NAME");
        isPrivate = bundle.getBoolean("PARAM_LESSON_PRIVATE");
        questionLang = bundle.getString("PARAM_QUESTION_LANG");
        answerLang = bundle.getString("PARAM_ANSWER_LANG");
    }


    private void uploadImage(final byte[] imageBytes) {
        if (imageBytes == null) {
            // This case posts the OCR service's error event, not PhotoErrorEvent. Subscribers to
            // that event are the ones that get it.
            EventBus.getDefault().post(new CreateLessonOCRService.OcrErrorEvent(new Exception("Something went wrong")));
        } else {
            // Copies the fields into final locals before the async call. The callback then keeps
            // this request's values even if a later intent overwrites the fields.
            final String name = lessonName;
            final boolean priv = isPrivate;
            final String qLang = questionLang;
            final String aLang = answerLang;
            MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, EnrichmentService>() {
                @Override
                public void onSuccess(IdModel model) {
                    EventBus.getDefault().post(new PhotoLessonCreatedEvent(model.getId(), name));
                }

                // A canceled call posts no event at all.
                @Override
                public void onCanceled() {

                }

                @Override
                public void onError(Exception error) {
                    EventBus.getDefault().post(new PhotoErrorEvent(error));
                }

                @Override
                public Call<IdModel> createCall(final EnrichmentService service) {
                    // The arguments go in order: Base64 image with DEFAULT flags, format "jpeg",
                    // question and answer languages, lesson name, an empty string, and the privacy
                    // flag.
                    return service.uploadPhoto(
                            Base64.encodeToString(imageBytes, Base64.DEFAULT),
                            "jpeg",
                            qLang,
                            aLang,
                            name,
                            "",
                            priv);
                }
            }, EnrichmentService.class);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        readExtras(intent.getExtras());
        // Runs on the worker thread: it resolves the URI to a file, compresses it, and passes the
        // bytes on. A null byte array leads to the error branch in uploadImage.
        uploadImage(ImageResizer.compressFile(FileUtils.getFile(MilerioApplication.getInstance(), imageUri)));
    }

    /**
     * Posted once the server returns the new lesson's id. It carries the name that was sent.
     */
    public static class PhotoLessonCreatedEvent {
        private final Integer lessonId;
        private final String lessonName;

        public PhotoLessonCreatedEvent(final Integer lessonId, final String lessonName) {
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

    /**
     * Wraps the exception from a failed upload call.
     */
    public static class PhotoErrorEvent {
        private final Exception exception;

        public PhotoErrorEvent(final Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }
}

/*
 * Backs the flashcard editing screens: it tracks the question and answer languages, whether each
 * text field is filled, and the card's image, which is either a picked Uri or a remote URL. Each
 * text edit cancels pending text requests, then either starts a translation or, once both fields
 * are filled, fetches usage examples and runs an automatic image search; the translation callbacks
 * feed back into that same example and image-search path. Photos that are picked, captured as a
 * bitmap or downloaded from a URL are JPEG-compressed and sent for recognition to fill empty
 * fields. Subclasses finish the save through onImageSourceReady, onImageLoaded and
 * createResultCallback. Every accepted language change runs updateRequestParams, which keeps the
 * two translation loaders pointed in opposite directions.
 */
package pl.milerio.view.flashcards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vocapp.fr.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.AppPreferences;
import app.helpers.AppPreferences2;
import app.helpers.ErrorMessages;
import app.helpers.FeatureFlags;
import app.helpers.ImageResizer;
import app.helpers.LanguagePrefs;

import retrofit2.Call;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.SimpleCallback;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.ApiClient;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.api.ImageService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.model.Example;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.TranslationModel;
import pl.milerio.view.lesson.LessonListLoader;
import pl.milerio.view.lesson.create.newl.CreateLessonRequest;

public abstract class BaseFlashcardPresenter<V extends FlashcardView> extends ModelPresenter<V> {
    /**
     * Threshold as a pixel count: 1920 * 1080 = 2,073,600. A 4000x3000 photo (12,000,000 pixels)
     * is downscaled, while an image of exactly 1920x1080 is kept as it is.
     */
    private static final long IMAGE_THRESHOLD = 1920 * 1080;

    private boolean recognizing = false;
    protected boolean imageSelected;
    private boolean autoFill;
    private String imageUrl;
    private Uri imageUri;
    /**
     * This flag and answerFilled record whether each field was non-empty at its last edit. They
     * decide whether an edit starts a translation or the example and image search, and each
     * translation callback resets the opposite flag.
     */
    protected boolean questionFilled;
    protected boolean answerFilled;
    private boolean examplesEnabled;

    private int mode;

    /**
     * Although it is named saveRequest, this loader runs the automatic image search, and its
     * results go to ImageSearchCallback. saveFlashcard sets its query and languages again before
     * each load.
     */
    private final FlashcardImageRequest saveRequest;
    /**
     * The languages of this loader are fixed here and are not changed by updateRequestParams.
     */
    private final ExampleRequest exampleRequest;

    private LanguagePrefs languageRepository;
    /**
     * Starts empty and is replaced as a whole by LessonListCallback, so the lookups return null
     * until lessons have loaded.
     */
    protected List<LessonModel> lessons;

    private String questionLang;
    private String answerLang;

    private LessonListLoader lessonLoader;
    protected CreateLessonRequest lessonCreator;
    /**
     * Holds the last upload started by requestImageSearch, so that onDestroy can cancel it.
     */
    private Call<ImageModel> imageRequest;
    /** Picasso holds its target weakly, so the one of loadImageFromUrl is kept here while it loads. */
    private Target urlImageTarget;

    /**
     * The two loaders are built with the language pair in opposite orders, and updateRequestParams
     * keeps them that way after each language change.
     */
    private final FlashcardTranslationRequest questionTranslateRequest;
    private final FlashcardTranslationRequest answerTranslateRequest;

    public final AppPreferences2 appConfig;

    protected BaseFlashcardPresenter(int mode, String questionLang, String answerLang, V model) {
        super(model);
        this.mode = mode;
        this.questionLang = questionLang;
        this.answerLang = answerLang;
        this.saveRequest = new FlashcardImageRequest(new ImageSearchCallback(), questionLang, answerLang, 1);
        this.exampleRequest = new ExampleRequest(new ExampleCallback(), questionLang, answerLang);
        this.answerTranslateRequest = new FlashcardTranslationRequest(new AnswerTranslationCallback(), questionLang, answerLang);
        this.questionTranslateRequest = new FlashcardTranslationRequest(new QuestionTranslationCallback(), answerLang, questionLang);
        this.lessonLoader = new LessonListLoader(new LessonListCallback());
        this.appConfig = MilerioApplication.getInstance().getUserPreferences();
        this.lessons = new ArrayList<>();
        this.languageRepository = MilerioApplication.getInstance().getLanguagePrefs();
    }

    /**
     * Plain holder passed to the subclass hooks; none of its fields is checked here.
     */
    public static class FlashcardDraft {
        public String question;
        public String questionLanguage;
        public String answer;
        public String answerLanguage;
        public String imageUrl;
        public String comment;
    }

    // Sends the photo as Base64 JPEG and fills the empty text fields with the recognized flashcard.
    private void requestFlashcardFromPhoto(byte[] fileContent) {
        // Recognition runs only when both text fields are empty and both language codes are set.
        // Otherwise the photo is dropped without any progress or message.
        if (!answerFilled && !questionFilled && !TextUtils.isEmpty(questionLang) && !TextUtils.isEmpty(answerLang)) {
            getModel().showProgress(R.string.progress_flashcard_from_photo);
            MilerioApplication.getInstance().getConnectionManager().enqueueCall(new pl.milerio.connection.SimpleCallback<FlashcardModel, EnrichmentService>() {
                @Override
                public void onError(Exception error) {
                    error.printStackTrace();
                    getModel().showError(error);
                    getModel().dismissProgress();
                }

                @Override
                public void onCanceled() {
                    getModel().dismissProgress();
                }

                @Override
                public Call<FlashcardModel> createCall(EnrichmentService service) {
                    // Base64.DEFAULT wraps the encoded text into lines.
                    return service.createFlashcardFromPhoto(Base64.encodeToString(fileContent, Base64.DEFAULT), "jpeg", getQuestionLang(), getAnswerLang());
                }

                @Override
                public void onSuccess(FlashcardModel result) {
                    // The flags are checked again when the result arrives, because the user may
                    // have typed while the request was running.
                    if (!questionFilled) {
                        getModel().setAnswerText(result.getAnswers().get(0).getText());
                    }
                    if (!answerFilled) {
                        getModel().setQuestionText(result.getQuestion().getText());
                    }

                    getModel().dismissProgress();
                }
            }, EnrichmentService.class);
        }
    }

    /**
     * Re-applies the stored codes through the change methods, so the view shows them and the
     * translation loaders get them.
     */
    private void restoreLanguages() {
        changeQuestionLanguage(questionLang);
        changeAnswerLanguage(answerLang);
    }

    /**
     * Only a no-premium ApiErrorException counts as a limit error; every other exception falls
     * through to the generic error display.
     */
    private boolean isLimitError(Exception ex) {
        return ex instanceof ApiErrorException && ((ApiErrorException) ex).isNoPremium();
    }

    /**
     * Chooses the image-search query. With both texts it searches the question along with its
     * translation. With only the answer, for example question "" and answer "dog", it searches
     * "dog" in answerLang with no translation. With only the question it searches the question
     * alone. Nothing happens when an image is already selected, the user is logged out, or both
     * texts are empty.
     */
    private void saveFlashcard(String question, String answer) {
        if (!imageSelected) {
            if (appConfig.isLoggedIn()) {
                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                    saveRequest.setQuery(question);
                    saveRequest.setQuestionLang(questionLang);
                    saveRequest.setTranslation(answer);
                    saveRequest.setAnswerLang(answerLang);
                    saveRequest.loadData();
                } else if (TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                    saveRequest.setQuery(answer);
                    saveRequest.setQuestionLang(answerLang);
                    saveRequest.setTranslation(null);
                    saveRequest.setAnswerLang(null);
                    saveRequest.loadData();

                } else if (!TextUtils.isEmpty(question)) {
                    saveRequest.setQuery(question);
                    saveRequest.setQuestionLang(questionLang);
                    saveRequest.setTranslation(null);
                    saveRequest.setAnswerLang(null);
                    saveRequest.loadData();
                }
            }
        }
    }

    /**
     * The question loader gets the pair reversed, answerLang then questionLang, matching how it
     * was built in the constructor.
     */
    private void updateRequestParams() {
        questionTranslateRequest.setQuestionLang(answerLang);
        questionTranslateRequest.setAnswerLang(questionLang);

        answerTranslateRequest.setQuestionLang(questionLang);
        answerTranslateRequest.setAnswerLang(answerLang);
    }

    private void showLimitError(Exception ex) {
        getModel().showLimitMessage(ErrorMessages.getApiErrorText(ex));
    }

    /**
     * Cancels only the four text-driven loaders. The image upload is cancelled separately by
     * cancelImageRequest, so typing never aborts an upload.
     */
    private void cancelRequests() {
        exampleRequest.cancelRequest();
        saveRequest.cancelRequest();

        answerTranslateRequest.cancelRequest();
        questionTranslateRequest.cancelRequest();
    }

    private void cancelImageRequest() {
        if (this.imageRequest != null) {
            this.imageRequest.cancel();
        }
    }

    // Downscales images larger than Full HD before JPEG compression.
    private byte[] compressBitmap(Bitmap source) {
        Bitmap result;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A square image fails the width-greater test and takes the second branch. For example,
        // 3000x2000 gives 6,000,000 pixels, which is over the threshold and landscape, so it takes
        // the first branch. The two branches pass the bounds in opposite order.
        if (source.getWidth() * source.getHeight() > IMAGE_THRESHOLD) {
            if (source.getWidth() > source.getHeight()) {
                result = ImageResizer.scaleBitmap(source, 1080, 1920);
            } else {
                result = ImageResizer.scaleBitmap(source, 1920, 1080);
            }
        } else {
            result = source;
        }

        // The JPEG quality is 90, and the bytes come from an in-memory stream.
        result.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * An empty string means there is no URL, so callers can test it with TextUtils.isEmpty.
     */
    protected String getImageUrlOrEmpty() {
        return imageUrl == null ? "" : imageUrl;
    }

    /**
     * Scans the loaded list in order and returns the first lesson with the id, or null.
     */
    public LessonModel findLessonById(int lessonId) {
        for (LessonModel lesson : lessons) {
            if (lesson.getId() == lessonId) {
                return lesson;
            }
        }

        return null;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the first lesson whose language codes both equal the given ones exactly, or null.
     */
    public LessonModel findLessonByLanguages(String questionLang, String answerLang) {
        for (LessonModel lesson : lessons) {
            if (lesson.getqLang().equals(questionLang) && lesson.getaLang().equals(answerLang)) {
                return lesson;
            }
        }

        return null;
    }

    protected String getQuestionLang() {
        return questionLang;
    }

    /**
     * No-premium errors are logged to Analytics and shown as the limit message; all other errors
     * go to the view's generic error display.
     */
    protected void handleError(Exception ex) {
        if (isLimitError(ex)) {
            Analytics.trackEvent(Analytics.Category.PREMIUM_RESTRICTION, Analytics.Action2.SHOW, "Flashcard limit", "no_premium_show_flashcards_limit", null);
            showLimitError(ex);
        } else {
            getModel().showError(ex);
        }
    }

    public boolean isExamplesEnabled() {
        return examplesEnabled;
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    /**
     * True when there is a picked Uri or a non-empty URL. showImageMenu passes this to the view to
     * decide whether deleting is offered.
     */
    protected boolean hasImage() {
        return getImageUri() != null || !TextUtils.isEmpty(getImageUrlOrEmpty());
    }

    public boolean isImageSelected() {
        return imageSelected;
    }

    public boolean isAutoFill() {
        return autoFill;
    }

    public void reloadLessons() {
        lessonLoader.loadData();
    }

    public void showImageMenu() {
        getModel().showImageMenu(hasImage());
    }

    /**
     * Pending text requests are cancelled first, so a stale translation or search cannot overwrite
     * the new text. Which branch runs depends on answerFilled as it was left by the last answer
     * edit or translation callback.
     */
    void onQuestionChanged(String question, String answer) {
        cancelRequests();

        questionFilled = !TextUtils.isEmpty(question);
        if (answerFilled) {
            fetchExamples(answer, question);
            saveFlashcard(answer, question);
        } else if (appConfig.getLearningSettings().getSuggestTranslation()) {
            questionTranslateRequest.setQuery(question);
            questionTranslateRequest.loadData();
        } else {
            saveFlashcard(answer, question);
        }
    }

    void onAnswerChanged(String answer, String question) {
        cancelRequests();

        // The flag is updated before the branch, so only questionFilled decides which path this
        // edit takes.
        answerFilled = !TextUtils.isEmpty(answer);

        if (questionFilled) {
            fetchExamples(answer, question);
            saveFlashcard(answer, question);
        } else if (appConfig.getLearningSettings().getSuggestTranslation()) {
            answerTranslateRequest.setQuery(answer);
            answerTranslateRequest.loadData();
        } else {
            saveFlashcard(answer, question);
        }
    }

    /**
     * Reads the suggest-examples setting through AppPreferences rather than appConfig. When the
     * setting is off, the examples already shown are left alone. The first argument becomes the
     * search text and the second the context.
     */
    public void fetchExamples(String answer, String question) {
        if (AppPreferences.getLearningSettings(MilerioApplication.getInstance()).getSuggestExamples()) {
            exampleRequest.setSearchText(answer);
            exampleRequest.setContext(question);
            exampleRequest.loadData();
        }
    }

    /**
     * Builds a new CreateLessonRequest on each call for the current language pair. Its result goes
     * to the callback the subclass provides.
     */
    protected void openCreateLesson() {
        lessonCreator = new CreateLessonRequest(createResultCallback());
        lessonCreator.setQuestionLanguageCode(getQuestionLang());
        lessonCreator.setAnswerLanguageCode(getAnswerLang());
        lessonCreator.loadData();
    }

    public void setExamplesEnabled(boolean examplesEnabled) {
        this.examplesEnabled = examplesEnabled;
    }

    /**
     * With the feature flag on, a known but unavailable language is refused: the view is set back
     * to the current answer language, when that is known, and is told the choice is unavailable.
     * An unknown code (null model) is still stored, but the view is not updated.
     */
    public void changeAnswerLanguage(String languageCode) {
        LanguageModel languageModel = languageRepository.findLanguageByCode(languageCode);
        if (FeatureFlags.isEnabled() && languageModel != null && !languageModel.isAvailable()) {
            if (FeatureFlags.isEnabled()) {
                LanguageModel currentAnswerLanguage = languageRepository.findLanguageByCode(answerLang);
                if (currentAnswerLanguage != null) {
                    getModel().showAnswerLanguage(currentAnswerLanguage);
                }
            }
            getModel().showLanguageUnavailable();
        } else {
            this.answerLang = languageCode;
            updateRequestParams();
            if (languageModel != null) {
                getModel().showAnswerLanguage(languageModel);
            }
        }
    }

    /**
     * languageModel is dereferenced, so it must not be null. After an accepted switch, any answer
     * text is translated again unless examples are enabled.
     */
    public void selectAnswerLanguage(LanguageModel languageModel) {
        if (FeatureFlags.isEnabled() && !languageModel.isAvailable()) {
            getModel().showLanguageUnavailable();
        } else {
            this.answerLang = languageModel.getCode();
            updateRequestParams();
            getModel().showAnswerLanguage(languageModel);

            if (!TextUtils.isEmpty(getModel().getAnswerText()) && !isExamplesEnabled()) {
                answerTranslateRequest.setQuery(getModel().getAnswerText());
                answerTranslateRequest.loadData();
            }
        }
    }

    /**
     * Clears the picked Uri and the image view. imageUrl is kept.
     */
    public void clearImage() {
        this.imageUri = null;
        // Resetting the flag lets the next saveFlashcard run an automatic image search again.
        this.imageSelected = false;
        getModel().clearImageView();
    }

    /**
     * A picked Uri replaces any URL, and imageSelected stops automatic searches from overwriting
     * it.
     */
    public void selectImageUri(Uri uri) {
        this.imageUri = uri;
        this.imageUrl = null;
        getModel().showImageUri(uri);
        this.imageSelected = true;
    }

    /**
     * Reads back the two image sources under the keys written by onSaveInstanceState.
     * imageSelected is not restored, and the view is not refreshed here.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("IMAGE_URI");
            imageUrl = savedInstanceState.getString("IMAGE_URL");
        }
    }

    /**
     * Shows the image as selectImageUri does, then compresses it and sends it for recognition. A
     * compression failure is only printed, and the image stays on screen.
     */
    public void recognizeImageUri(Uri uri) {
        this.imageUri = uri;
        this.imageUrl = null;
        getModel().showImageUri(uri);
        this.imageSelected = true;

        try {
            byte[] fileContent = ImageResizer.compressUri(MilerioApplication.getInstance(), uri);
            requestFlashcardFromPhoto(fileContent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the upload and the text loaders after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelImageRequest();
        cancelRequests();
    }

    /**
     * Leaves the Uri untouched. The search callback passes showImage true and imageSelected false,
     * so the suggestion can be replaced by a later search. The upload path passes false and true.
     */
    public void applyImageUrl(String url, boolean showImage, boolean imageSelected) {
        this.imageUrl = url;
        this.imageSelected = imageSelected;
        if (showImage) {
            getModel().showImageUrl(url);
        }
    }

    /**
     * Shows the URL at once, then downloads the bitmap with Picasso to run recognition on it. A
     * failed or pending load does nothing.
     */
    public void loadImageFromUrl(String url) {
        this.imageUri = null;
        this.imageUrl = url;
        getModel().showImageUrl(url);
        this.imageSelected = true;

        Picasso.get().load(url).into(urlImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                byte[] fileContent = compressBitmap(bitmap);
                requestFlashcardFromPhoto(fileContent);
            }

            @Override
            public void onBitmapFailed(Exception error, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Stores both image sources under the keys that onRestoreInstanceState reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("IMAGE_URI", imageUri);
        outState.putString("IMAGE_URL", imageUrl);
    }

    public void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    /**
     * Fetches the language prefs again before the lookup. Unlike the answer side, a refused change
     * does not set the view back to the previous language.
     */
    public void changeQuestionLanguage(String languageCode) {
        this.languageRepository = MilerioApplication.getInstance().getLanguagePrefs();
        LanguageModel languageModel = languageRepository.findLanguageByCode(languageCode);
        if (FeatureFlags.isEnabled() && languageModel != null && !languageModel.isAvailable()) {
            getModel().showLanguageUnavailable();
        } else {
            this.questionLang = languageCode;
            updateRequestParams();
            if (languageModel != null) {
                getModel().showQuestionLanguage(languageModel);
            }
        }
    }

    /**
     * languageModel must not be null. After an accepted switch, any question text is translated
     * again unless autoFill is on.
     */
    public void selectQuestionLanguage(LanguageModel languageModel) {
        if (FeatureFlags.isEnabled() && !languageModel.isAvailable()) {
            getModel().showLanguageUnavailable();
        } else {
            this.questionLang = languageModel.getCode();
            updateRequestParams();
            getModel().showQuestionLanguage(languageModel);

            if (!TextUtils.isEmpty(getModel().getQuestionText()) && !isAutoFill()) {
                questionTranslateRequest.setQuery(getModel().getQuestionText());
                questionTranslateRequest.loadData();
            }
        }
    }

    /**
     * Languages are applied here rather than in the constructor, because applying them calls into
     * the view. The recognition control follows the suggest-flashcards learning setting.
     */
    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        restoreLanguages();
        getModel().setRecognitionAvailable(appConfig.getLearningSettings().getSuggestFlashcards());
    }

    /**
     * Both texts are read before the languages change and are written back into the fields they
     * came from. The availability check covers both languages up front, so neither change method
     * can refuse and leave the swap half done.
     */
    public void swapLanguages() {
        String qLang = getQuestionLang();
        String aLang = getAnswerLang();

        String answerText = getModel().getAnswerText();
        String questionText = getModel().getQuestionText();

        this.languageRepository = MilerioApplication.getInstance().getLanguagePrefs();
        LanguageModel answerLang = languageRepository.findLanguageByCode(aLang);
        LanguageModel questionLang = languageRepository.findLanguageByCode(qLang);

        if (FeatureFlags.isEnabled() && (answerLang == null || !answerLang.isAvailable() || questionLang == null || !questionLang.isAvailable())) {
            getModel().showLanguageUnavailable();
        } else {
            changeQuestionLanguage(aLang);
            changeAnswerLanguage(qLang);
            getModel().setQuestionText(questionText);
            getModel().setAnswerText(answerText);
        }
    }

    /**
     * Clears the recognizing state first, then compresses the bitmap and sends it on.
     */
    public void recognizeBitmap(Bitmap bitmap) {
        hideRecognizing();
        byte[] fileContent = compressBitmap(bitmap);
        requestFlashcardFromPhoto(fileContent);
    }

    public void hideRecognizing() {
        this.recognizing = false;
        getModel().hideRecognizingState();
    }

    public void showRecognizing() {
        this.recognizing = true;
        getModel().showRecognizingState();
    }

    /**
     * Subclass hook that receives the draft, whether the image changed, and a Context.
     */
    abstract protected void onImageSourceReady(FlashcardDraft draft, boolean imageChanged, Context ctx);

    /**
     * Called after a successful upload, once applyImageUrl has stored the URL as the selected
     * image.
     */
    abstract protected void onImageLoaded(FlashcardDraft draft, String url);

    /**
     * Uploads the picked imageUri as a multipart "file" part. The Uri is read when the call is
     * created, so it must be set before this runs. The progress dialog is shown after the call is
     * queued.
     */
    protected void requestImageSearch(final FlashcardDraft draft, final Context ctx) {
        imageRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new pl.milerio.connection.SimpleCallback<ImageModel, ImageService>() {
            @Override
            public void onCanceled() {
                // The view may already be gone when cancellation comes from onDestroy, hence the
                // null check.
                if (getModel() != null) {
                    getModel().dismissProgress();
                }
            }

            @Override
            public void onError(Exception error) {
                getModel().dismissProgress();
                getModel().showError(error);
            }

            @Override
            public void onSuccess(ImageModel result) {
                applyImageUrl(result.getImage(), false, true);
                onImageLoaded(draft, result.getImage());
            }

            @Override
            public Call<ImageModel> createCall(ImageService service) {
                return service.uploadImage(ApiClient.toFilePart("file", imageUri, ctx));
            }
        }, ImageService.class);

        getModel().showProgress(R.string.data_saving);
    }

    abstract protected Callback<IdModel> createResultCallback();

    /**
     * Resets both image sources and the flag without touching the view, unlike clearImage.
     */
    public void clearImageState() {
        this.imageUri = null;
        this.imageUrl = null;
        this.imageSelected = false;
    }

    protected String getAnswerLang() {
        return answerLang;
    }

    protected Uri getImageUri() {
        return imageUri;
    }

    /**
     * Replaces the lesson list whenever a load succeeds, but updates the view only while one is
     * attached.
     */
    private class LessonListCallback extends SimpleCallback<ListContainerModel<LessonModel>> {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(Exception error) {
            if (getModel() != null) {
                getModel().showError(error);
            }
        }

        @Override
        public void onSuccess(ListContainerModel<LessonModel> result) {
            lessons = result.getItems();
            if (getModel() != null) {
                getModel().showLessons(result.getItems());
            }
        }
    }

    private class ExampleCallback extends SimpleCallback<List<Example>> {
        @Override
        public void onSuccess(List<Example> result) {
            // Only the first example is shown. An empty result clears both example views with
            // null.
            if (!result.isEmpty()) {
                Example firstResult = result.get(0);
                getModel().showExampleQuestion(firstResult.getQuestion());
                getModel().showExampleAnswer(firstResult.getAnswer());
            } else {
                getModel().showExampleQuestion(null);
                getModel().showExampleAnswer(null);
            }
        }
    }

    private class ImageSearchCallback extends SimpleCallback<List<ImageModel>> {
        @Override
        public void onSuccess(List<ImageModel> result) {
            // The first result is shown as a suggestion that can still be replaced. With no
            // results, clearImage clears the Uri and the view but keeps any stored URL.
            if (!result.isEmpty()) {
                ImageModel image = result.get(0);
                applyImageUrl(image.getImage(), true, false);
            } else {
                clearImage();
            }
        }
    }

    private class QuestionTranslationCallback extends SimpleCallback<List<TranslationModel>> {
        @Override
        public void onSuccess(List<TranslationModel> result) {
            // The loader's query is the text that was translated. The first translation is written
            // into the question field and used to fetch examples. With no translation, the
            // question field and the image view are cleared.
            String translatedText = questionTranslateRequest.getQuery();
            String questionText;
            if (!result.isEmpty()) {
                questionText = result.get(0).getText();
                getModel().setQuestionText(questionText);
                fetchExamples(questionText, translatedText);
            } else {
                questionText = null;
                getModel().setQuestionText(null);
                getModel().clearImageView();
            }

            saveFlashcard(questionText, translatedText);
            // Resetting answerFilled makes the next edit behave as if the other field were empty.
            answerFilled = false;
        }
    }

    private class AnswerTranslationCallback extends SimpleCallback<List<TranslationModel>> {
        @Override
        public void onSuccess(List<TranslationModel> result) {
            // The first translation goes into the answer field and drives the example fetch. With
            // no translation, the answer field and the image view are cleared.
            String translatedText = answerTranslateRequest.getQuery();
            String answerText;
            if (!result.isEmpty()) {
                answerText = result.get(0).getText();
                getModel().setAnswerText(answerText);
                fetchExamples(translatedText, answerText);
            } else {
                answerText = null;
                getModel().setAnswerText(null);
                getModel().clearImageView();
            }

            saveFlashcard(translatedText, answerText);
            // Resetting questionFilled makes the next edit behave as if the other field were
            // empty.
            questionFilled = false;
        }
    }
}

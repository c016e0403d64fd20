/*
 * Loads a list of images for a flashcard through ImageService, sending the search query, its
 * translation, both languages, a page number and a fixed 720 image size. The base loader obtains
 * the service class from getServiceClass and then asks createCall for the call. Every field except
 * page can be changed through setters, so one request object can be updated with new text or
 * languages before the next load.
 */
package pl.milerio.view.flashcards;

import java.util.List;

import app.helpers.AppUtils;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.ImageService;
import pl.milerio.connection.model.ImageModel;
import pl.milerio.connection.model.ImageSizesModel;

public class FlashcardImageRequest extends BaseDataLoader<List<ImageModel>, ImageService> {

    private final int page;
    private String questionLang;
    private String answerLang;
    private String query;
    private String translation;

    public FlashcardImageRequest(Callback<List<ImageModel>> callback, String query, String questionLang, String translation, String answerLang, int page) {
        super(callback);
        this.query = query;
        this.questionLang = questionLang;
        this.translation = translation;
        this.answerLang = answerLang;
        this.page = page;
    }

    @Override
    protected Class<ImageService> getServiceClass() {
        return ImageService.class;
    }

    @Override
    public Call<List<ImageModel>> createCall(ImageService service) {
        // Fields are read only when the call is built, so setter changes made before this point
        // take effect.
        return service.searchImages(query, questionLang, translation, answerLang, page, ImageSizesModel.SIZE_720);
    }

    public String getQuery() {
        return query;
    }

    /**
     * True when either text is non-blank: a blank query with the translation "dog" still counts as
     * having a query.
     */
    public boolean hasQuery() {
        return !AppUtils.isBlank(query) || !AppUtils.isBlank(translation);
    }

    public void setQuestionLang(String questionLang) {
        this.questionLang = questionLang;
    }

    public void setAnswerLang(String answerLang) {
        this.answerLang = answerLang;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Leaves query and translation unset, so setQuery or setTranslation must fill them before a
     * search.
     */
    public FlashcardImageRequest(Callback<List<ImageModel>> callback, String questionLang, String answerLang, int page) {
        super(callback);
        this.questionLang = questionLang;
        this.answerLang = answerLang;
        this.page = page;
    }
}

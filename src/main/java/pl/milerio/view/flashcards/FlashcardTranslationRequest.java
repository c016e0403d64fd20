/*
 * Requests translations of one text from the question language to the answer language through
 * FlashcardService.translate. The base loader gets the service class and builds the call through
 * createCall. The constructor sets only the two languages, so setQuery has to supply the text
 * before the call is built. Otherwise the query goes out unset.
 */
package pl.milerio.view.flashcards;

import java.util.List;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.model.TranslationModel;

public class FlashcardTranslationRequest extends BaseDataLoader<List<TranslationModel>, FlashcardService> {

    private String questionLang;
    private String query;
    private String answerLang;

    public FlashcardTranslationRequest(Callback<List<TranslationModel>> callback, String questionLang, String answerLang) {
        super(callback);
        this.questionLang = questionLang;
        this.answerLang = answerLang;
    }

    @Override
    protected Class<FlashcardService> getServiceClass() {
        return FlashcardService.class;
    }

    @Override
    public Call<List<TranslationModel>> createCall(FlashcardService service) {
        // Reads the fields at call-creation time, so the latest setter values are the ones sent.
        return service.translate(query, questionLang, answerLang);
    }

    public String getQuery() {
        return query;
    }

    public void setQuestionLang(String questionLang) {
        this.questionLang = questionLang;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setAnswerLang(String answerLang) {
        this.answerLang = answerLang;
    }
}

/*
 * Loads usage examples: callers set the search text and context, then call loadData, and
 * createCall combines them with the language pair fixed at construction.
 */
package pl.milerio.view.flashcards;

import java.util.List;

import retrofit2.Call;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.model.Example;

public class ExampleRequest extends BaseDataLoader<List<Example>, EnrichmentService> {
    private final String sourceLang;
    private final String targetLang;

    /**
     * Both fields stay null until their setters are called, and they keep their values between
     * loads.
     */
    private String searchText;
    private String context;

    public ExampleRequest(Callback<List<Example>> callback, String sourceLang, String targetLang) {
        super(callback);
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
    }

    @Override
    protected Class<EnrichmentService> getServiceClass() {
        return EnrichmentService.class;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public Call<List<Example>> createCall(EnrichmentService service) {
        // The argument order is search text, source language, context, then target language.
        return service.searchExamples(searchText, sourceLang, context, targetLang);
    }
}

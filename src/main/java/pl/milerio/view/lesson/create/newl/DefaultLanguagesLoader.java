/*
 * Fetches the server's default question and answer languages through a Retrofit call on the
 * language service and stores them once they arrive. The base loader builds the call from
 * getServiceClass and createCall and delivers the model to onSuccess, which saves the pair as the
 * app-wide default languages.
 */
package pl.milerio.view.lesson.create.newl;

import app.helpers.AppPreferences2;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.model.DefaultLanguagesModel;
import retrofit2.Call;

public class DefaultLanguagesLoader extends BaseDataLoader<DefaultLanguagesModel, LanguageService> {

    public DefaultLanguagesLoader(Callback<DefaultLanguagesModel> callback) {
        super(callback);
    }

    @Override
    protected Class<LanguageService> getServiceClass() {
        return LanguageService.class;
    }

    @Override
    public Call<DefaultLanguagesModel> createCall(LanguageService service) {
        return service.loadDefaultLanguages();
    }

    @Override
    public void onSuccess(DefaultLanguagesModel defaultLanguagesModel) {
        super.onSuccess(defaultLanguagesModel);
        MilerioApplication.getInstance().getLanguagePrefs().setDefaultLanguages(
                defaultLanguagesModel.getQuestionLang(), defaultLanguagesModel.getAnswerLang());

        AppPreferences2 userPreferences = MilerioApplication.getInstance().getUserPreferences();
        // Only users eligible for the premium promo also get the pair written as their own current
        // question and answer languages. Everyone else keeps the languages already stored in their
        // preferences.
        if (userPreferences.isPremiumPromoEligible()) {
            userPreferences.setAnswerLang(defaultLanguagesModel.getAnswerLang());
            userPreferences.setQuestionLang(defaultLanguagesModel.getQuestionLang());
        }

    }

}

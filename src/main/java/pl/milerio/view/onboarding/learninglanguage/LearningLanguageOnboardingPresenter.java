/*
 * Drives one learning-language choice through a chain of asynchronous steps, where each step's
 * success starts the next. When created, it fills the view with the language list. selectLanguage
 * sends the learning-language map through LanguageService, then sends the native language through
 * AccountApi, then reloads the language list and the default languages. Finally it stores the
 * native language locally and posts a ChangeLanguagesEvent. Every error handler stops the chain,
 * turns loading off and shows the error. Both network calls are held in fields so that onDestroy
 * can cancel them.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.helpers.Analytics;
import app.helpers.LanguagePrefs;
import app.helpers.events.ChangeLanguagesEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguagesLoader;

public class LearningLanguageOnboardingPresenter extends ModelPresenter<SingleLearningLanguageOnboardingView> {
    /**
     * Handle of the learning-language request, held so onDestroy can cancel it.
     */
    private Call saveCall;
    /**
     * Handle of the native-language request, also cancelled in onDestroy.
     */
    private Call languageCall;
    /**
     * Holds the loader whose callback carries the chain on into saveLanguage.
     */
    private DefaultLanguagesLoader defaultLanguagesLoader;

    public LearningLanguageOnboardingPresenter(SingleLearningLanguageOnboardingView model) {
        super(model);
    }

    /**
     * Fourth step: loads the default languages and, on success, passes the same native-language
     * code to saveLanguage. On error it returns early if the view is gone, and otherwise turns
     * loading off and shows the error.
     */
    private void fetchDefaultLanguages(String selectedLanguage) {
        defaultLanguagesLoader = new DefaultLanguagesLoader(new pl.milerio.base.SimpleCallback<DefaultLanguagesModel>() {
            @Override
            public void onError(Exception e) {
                if (getModel() == null)
                    return;
                getModel().setLoading(false);
                getModel().showError(e);
            }

            @Override
            public void onSuccess(DefaultLanguagesModel data) {
                super.onSuccess(data);
                saveLanguage(selectedLanguage);
            }
        });

        defaultLanguagesLoader.loadData();
    }

    /**
     * Last step: reads the stored premium model, sets its language and writes it back, so its
     * other fields stay as they were loaded. It then also stores the code in the language prefs,
     * tells the view and posts the event so that subscribers can refresh.
     */
    private void saveLanguage(String selectedLanguage) {
        PremiumModel premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        premiumModel.setLanguage(selectedLanguage);
        Analytics.setNativeLanguage(premiumModel.getLanguage());
        MilerioApplication.getInstance().getUserPreferences().setUserPremium(premiumModel);
        MilerioApplication.getInstance().getLanguagePrefs().setNativeLanguage(selectedLanguage);
        // The view may already be detached by now; the local saves and the event still happen.
        if (getModel() != null)
            getModel().onLanguageSaved();
        EventBus.getDefault().post(new ChangeLanguagesEvent());
    }

    /**
     * Third step: reloads the language list. The loaded list goes only to the superclass callback,
     * and success moves on to fetchDefaultLanguages with the native code.
     */
    private void loadLanguages(String language) {
        new LanguagesLoader(new pl.milerio.base.SimpleCallback<List<LanguageModel>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (getModel() == null)
                    return;
                getModel().setLoading(false);
                getModel().showError(e);
            }

            @Override
            public void onSuccess(List<LanguageModel> data) {
                super.onSuccess(data);
                fetchDefaultLanguages(language);
            }
        }).loadData();
    }

    /**
     * Second step: sends the native language together with the interface language that
     * LanguagePrefs resolves, and success moves on to loadLanguages. A cancel ends the chain and
     * changes nothing in the view.
     */
    private void registerLanguage(String selectedLanguage) {
        languageCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, AccountApi>() {
            @Override
            public Call<Void> createCall(AccountApi api) {
                return api.updateLanguage(selectedLanguage, LanguagePrefs.resolveInterfaceLanguage());
            }

            @Override
            public void onSuccess(Void data) {
                loadLanguages(selectedLanguage);
            }

            @Override
            public void onError(Exception e) {
                getModel().setLoading(false);
                getModel().showError(e);
            }

            @Override
            public void onCanceled() {
            }
        }, AccountApi.class);
    }

    /**
     * Walks backwards so that a removal does not shift indexes still to be visited, and changes
     * the list in place. Example: names ["A","-","B"]; i=2 is kept, i=1 is removed, i=0 is kept,
     * giving ["A","B"]. Null or empty names are dropped the same way.
     */
    private void removeEmptyLanguages(List<LanguageModel> languages) {
        for (int i = languages.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(languages.get(i).getName()) || languages.get(i).getName().equals("-")) {
                languages.remove(i);
            }
        }
    }

    /**
     * Returns the first entry whose code equals the given string, or 0 when none match, so the
     * first language is then preselected.
     */
    private int findLanguageIndex(String language, List<LanguageModel> languages) {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(language)) {
                return i;
            }
        }

        return 0;
    }

    private void showLanguages() {
        // Locale.toString gives forms such as "de_DE", so a code of just "de" does not match and
        // the index falls back to 0.
        String language = Locale.getDefault().toString();
        List<LanguageModel> languages = MilerioApplication.getInstance().getLanguagePrefs().getLanguages();
        // The list is filtered before the index search so that the index points into the list the
        // view receives.
        removeEmptyLanguages(languages);
        int langIndex = findLanguageIndex(language, languages);
        getModel().showLanguages(languages, langIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field stays null until its request has started, so only requests that were made get
        // cancelled.
        if (saveCall != null)
            saveCall.cancel();
        if (languageCall != null)
            languageCall.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLanguages();
    }

    // Stores the chosen level under the "fr" key, then saves the native language.
    private void saveLearningLanguage(String language, final String languageCode) {
        // Loading is turned on here and is turned off only by error handlers; on success the view
        // learns the outcome through onLanguageSaved.
        getModel().setLoading(true);
        // A map with one entry; the language argument is its value, and that value is sent,
        // reported to analytics and later stored.
        final Map<String, String> settings = new HashMap<>();
        settings.put("fr", language);
        Analytics.setLearningLanguages(settings);
        saveCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, LanguageService>() {
            @Override
            public Call<Void> createCall(LanguageService api) {
                return api.updateLangAndLevel(settings);
            }

            @Override
            public void onSuccess(Void data) {
                // Stored locally only after the server accepted it; the chain then continues with
                // languageCode.
                MilerioApplication.getInstance().getLanguagePrefs().setLearningLanguages(settings);
                registerLanguage(languageCode);
            }

            @Override
            public void onError(Exception e) {
                getModel().setLoading(false);
                getModel().showError(e);
            }

            @Override
            public void onCanceled() {

            }
        }, LanguageService.class);
    }
    /**
     * Entry point for the view: language goes into the learning map, and languageCode is the
     * native language sent in the second step.
     */
    public void selectLanguage(String language, String languageCode) {
        saveLearningLanguage(language, languageCode);
    }
}

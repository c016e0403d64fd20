/*
 * Saves a map of learning languages and one native language as a chain of asynchronous steps.
 * saveSettings sends the map through LanguageService. On success it stores the map and sends the
 * native code through AccountApi. That success reloads the language list and then the default
 * languages, and finally saves the native language locally and posts a ChangeLanguagesEvent. Each
 * error handler ends the chain by turning loading off and showing the error. On creation the view
 * gets the filtered list with the device locale preselected.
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

public class SingleLearningLanguageOnboardingPresenter extends ModelPresenter<SingleLearningLanguageOnboardingView> {
    /**
     * Kept so that onDestroy can cancel the learning-language request.
     */
    private Call saveCall;
    /**
     * Kept so that onDestroy can cancel the native-language request.
     */
    private Call languageCall;
    /**
     * Holds the loader that goes on to saveLanguage once the default languages arrive.
     */
    private DefaultLanguagesLoader defaultLanguagesLoader;

    public SingleLearningLanguageOnboardingPresenter(SingleLearningLanguageOnboardingView model) {
        super(model);
    }

    /**
     * Loads the default languages; only success reaches saveLanguage. On error it returns early
     * when the view has been detached.
     */
    private void fetchDefaultLanguages(String selectedLanguage) {
        defaultLanguagesLoader = new DefaultLanguagesLoader(new pl.milerio.base.SimpleCallback<DefaultLanguagesModel>() {
            @Override
            public void onError(Exception e) {
                if (getModel() == null) return;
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
     * The premium model is read, given the new language and written back, so its other fields are
     * kept. The code is also stored in the language prefs before the view and the event bus are
     * told.
     */
    private void saveLanguage(String selectedLanguage) {
        PremiumModel premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        premiumModel.setLanguage(selectedLanguage);
        Analytics.setNativeLanguage(premiumModel.getLanguage());
        MilerioApplication.getInstance().getUserPreferences().setUserPremium(premiumModel);
        MilerioApplication.getInstance().getLanguagePrefs().setNativeLanguage(selectedLanguage);
        if (getModel() != null) getModel().onLanguageSaved();
        EventBus.getDefault().post(new ChangeLanguagesEvent());
    }

    /**
     * Reloads the language list; its data goes only to the superclass callback, and success moves
     * on to fetchDefaultLanguages.
     */
    private void loadLanguages(String language) {
        new LanguagesLoader(new pl.milerio.base.SimpleCallback<List<LanguageModel>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (getModel() == null) return;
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
     * Sends the native code along with the interface language from LanguagePrefs; success
     * continues with loadLanguages, and a cancel ends the chain quietly.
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
     * Iterates from the end so that in-place removals do not skip entries; names that are null,
     * empty or "-" are removed.
     */
    private void removeEmptyLanguages(List<LanguageModel> languages) {
        for (int i = languages.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(languages.get(i).getName()) || languages.get(i).getName().equals("-")) {
                languages.remove(i);
            }
        }
    }

    /**
     * Falls back to 0 when no code equals the locale string, so the first entry is preselected.
     */
    private int findLanguageIndex(String language, List<LanguageModel> languages) {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(language)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * The locale string has forms such as "en_US", and the index is searched only after empty
     * entries are removed.
     */
    private void showLanguages() {
        String language = Locale.getDefault().toString();
        List<LanguageModel> languages = MilerioApplication.getInstance().getLanguagePrefs().getLanguages();
        removeEmptyLanguages(languages);
        int langIndex = findLanguageIndex(language, languages);
        getModel().showLanguages(languages, langIndex);
    }

    /**
     * A field that is still null means its request was never started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveCall != null) saveCall.cancel();
        if (languageCall != null) languageCall.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLanguages();
    }

    // Saves the learning languages, then the native language, then reloads the language lists.
    public void saveSettings(final HashMap<String, String> languages, final LanguageModel language) {
        // Copied into a new map so that later changes the caller makes to languages do not alter
        // what is sent, reported and stored.
        final HashMap<String, String> settings = new HashMap<>(languages.size());
        for (Map.Entry<String, String> entry : languages.entrySet()) {
            settings.put(entry.getKey(), entry.getValue());
        }

        // Loading stays on through every step; only error handlers turn it off.
        getModel().setLoading(true);

        // Analytics gets the map before the server has confirmed it.
        Analytics.setLearningLanguages(settings);

        saveCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, LanguageService>() {
            @Override
            public Call<Void> createCall(LanguageService api) {
                return api.updateLangAndLevel(settings);
            }

            @Override
            public void onSuccess(Void data) {
                MilerioApplication.getInstance().getLanguagePrefs().setLearningLanguages(settings);
                // language must not be null, because its code is read only here, inside the
                // success callback.
                registerLanguage(language.getCode());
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
}

/*
 * Lets the user pick a native language and saves it on each tap. onRestoreInstanceState builds the
 * list, with the system language first, from the cached languages. onLanguageClicked updates the
 * single selection and calls saveLanguage, which locks the list and sends the code with the
 * interface language to the account API. On success the code is stored in the user premium data,
 * analytics and language preferences, and the next step depends on the new-flow flag. With the
 * flag on, a logged-in user gets default lessons and a language reload before the main screen.
 * With it off, the grid opens when no code was passed in, and otherwise the screen finishes.
 * onDestroy cancels whichever requests were started.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.FeatureFlags;
import app.helpers.LanguagePrefs;

import org.parceler.Parcels;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguagesLoader;

import retrofit2.Call;

class NativeLanguagePresenter extends ModelPresenter<NativeLanguageView> {
    private static final String PARAM_SELECTED_LANGUAGE = "SELECTED_LANGUAGE";

    /**
     * Held so onDestroy can cancel it; each save replaces it.
     */
    private Call<Void> saveCall;
    /**
     * Null when the screen opened without a preset code; in the old flow that null sends the user
     * on to the grid after saving.
     */
    private final String chosenLanguageCode;
    private LanguagesGridAdapter.LanguageGridDto selectedLanguage;

    /**
     * Both loaders are created only by loadAndOpenMain and prepareLessons and stay null until
     * then, hence the null checks in onDestroy.
     */
    private LanguagesLoader languagesLoader;
    private DefaultLanguagesLoader lessonRequest;

    NativeLanguagePresenter(String chosenLanguage, NativeLanguageView view) {
        super(view);
        this.chosenLanguageCode = chosenLanguage;
        LanguageModel defaultLanguage = MilerioApplication.getInstance().getLanguagePrefs().findLanguageByCode(chosenLanguageCode);
        if (defaultLanguage != null) {
            selectedLanguage = new LanguagesGridAdapter.LanguageGridDto(defaultLanguage, defaultLanguage.getNameNative());
        }
        logError("Native Language");
    }

    /**
     * Same ordering and marking rules as the interface-language list but with no allowed-code
     * filter; only entries named "-" are skipped. Example: cache [en, de, pl] with system "de"
     * gives [de, en, pl].
     */
    private List<LanguagesGridAdapter.LanguageGridDto> buildLanguageList(List<LanguageModel> languages) {
        List<LanguagesGridAdapter.LanguageGridDto> result = new ArrayList<>(languages.size());
        LanguagesGridAdapter.LanguageGridDto other = null;
        String currentLang = LanguagePrefs.getSystemLanguage();

        for (LanguageModel source : languages) {
            if (source.getName().trim().equals("-")) {
                continue;
            }
            LanguagesGridAdapter.LanguageGridDto language = new LanguagesGridAdapter.LanguageGridDto(source, source.getNameNative());
            language.setMarked(selectedLanguage != null && source.getCode().equals(selectedLanguage.getLanguage().getCode()));
            if (source.getCode().equals(currentLang)) {
                other = language;
                // With no preset or restored choice, the system language becomes the default and
                // is marked.
                if (selectedLanguage == null) {
                    selectedLanguage = language;
                    selectedLanguage.setMarked(true); // set default language
                }
            } else {
                result.add(language);
            }
        }
        if (other != null) {
            result.add(0, other);
        }
        return result;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (saveCall != null) {
            saveCall.cancel();
        }
        if (languagesLoader != null) {
            languagesLoader.cancelRequest();
        }
        if (lessonRequest != null) {
            lessonRequest.cancelRequest();
        }
    }

    @Override public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (selectedLanguage != null) {
            bundle.putParcelable(PARAM_SELECTED_LANGUAGE, Parcels.wrap(selectedLanguage));
        }
    }

    @Override public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null && bundle.containsKey("SELECTED_LANGUAGE")) {
            selectedLanguage = Parcels.unwrap(bundle.getParcelable(PARAM_SELECTED_LANGUAGE));
        }

        LanguagePrefs cache = MilerioApplication.getInstance().getLanguagePrefs();
        getModel().showLanguages(buildLanguageList(cache.getLanguages()));
        getModel().setNextEnabled(selectedLanguage != null);
    }

    /**
     * dto must be non-null, because createCall and onSuccess both read its code. The loading
     * indicator stays on, and next and taps stay off, until one of the callbacks runs.
     */
    public void saveLanguage(final LanguagesGridAdapter.LanguageGridDto dto) {
        getModel().showLoading(true);
        getModel().setNextEnabled(false);
        getModel().setLanguagesClickable(false);
        saveCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, AccountApi>() {
            @Override public void onError(Exception exception) {
                getModel().showLoading(false);
                getModel().setLanguagesClickable(true);
                getModel().setNextEnabled(dto != null);
                getModel().showError(exception);
            }

            @Override public Call<Void> createCall(AccountApi api) {
                // Sends the chosen native code together with the currently resolved interface
                // language.
                return api.updateLanguage(dto.getLanguage().getCode(), LanguagePrefs.resolveInterfaceLanguage());
            }

            @Override public void onSuccess(Void result) {
                // Reads, changes and writes back the stored premium model, so its other fields
                // keep their values.
                PremiumModel model = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
                model.setLanguage(dto.getLanguage().getCode());
                Analytics.setNativeLanguage(model.getLanguage());
                MilerioApplication.getInstance().getUserPreferences().setUserPremium(model);
                MilerioApplication.getInstance().getLanguagePrefs().setNativeLanguage(model.getLanguage());
                getModel().showLoading(false);
                getModel().setLanguagesClickable(true);
                getModel().setNextEnabled(true);

                // With the flag on and the user logged out, nothing navigates; the list is simply
                // re-enabled.
                if (FeatureFlags.isNewFlowEnabled()) {
                    if (MilerioApplication.getInstance().getUserPreferences().isLoggedIn()) {
                        prepareLessons(); // after this we will open main screen
                    }
                } else if (chosenLanguageCode == null) {
                    getModel().openLanguagesGrid();
                } else {
                    getModel().finishScreen();
                }
            }

            // Runs after onDestroy cancels the call, so the view is not touched then.
            @Override public void onCanceled() {
                // Do nothing for now
            }
        }, AccountApi.class);
    }

    /**
     * Reloads the language list, then hides progress and opens the main screen. The indicator
     * turned on in saveLanguage stays visible through this step.
     */
    public void loadAndOpenMain() {
        languagesLoader = new LanguagesLoader(new pl.milerio.base.SimpleCallback<List<LanguageModel>>() {
            @Override public void onError(Exception error) {
                getModel().showLoading(false);
                getModel().showError(error);
            }

            @Override public void onSuccess(List<LanguageModel> result) {
                super.onSuccess(result);
                getModel().showLoading(false);
                getModel().openMainScreen();
            }
        });
        languagesLoader.loadData();
    }

    /**
     * Loads default languages and then, under the new flow, chains into loadAndOpenMain. It is
     * called only when the flag is on, so the flag is checked again here.
     */
    public void prepareLessons() {
        lessonRequest = new DefaultLanguagesLoader(new pl.milerio.base.SimpleCallback<DefaultLanguagesModel>() {
            @Override public void onError(Exception error) {
                getModel().showLoading(false);
                getModel().showError(error);
            }

            @Override public void onSuccess(DefaultLanguagesModel result) {
                super.onSuccess(result);
                if (FeatureFlags.isNewFlowEnabled()) {
                    loadAndOpenMain();
                } else {
                    getModel().showLoading(false);
                    getModel().openLanguagesGrid();
                }
            }
        });
        lessonRequest.loadData();
    }

    /**
     * Toggles the single selection the same way toggleLanguage does, then saves the clicked item
     * whether this tap selected or deselected it.
     */
    void onLanguageClicked(LanguagesGridAdapter.LanguageGridDto item) {
        if (selectedLanguage != null) {
            getModel().setLanguageMarked(selectedLanguage, false);
        }
        if (item.equals(selectedLanguage)) {
            selectedLanguage = null;
        } else {
            selectedLanguage = item;
            getModel().setLanguageMarked(selectedLanguage, true);
        }
        getModel().setNextEnabled(selectedLanguage != null);
        saveLanguage(item);
    }
}

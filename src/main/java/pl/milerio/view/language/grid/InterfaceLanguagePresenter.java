/*
 * Drives a single-choice list of languages, limited to a given set of allowed codes, for a
 * NativeLanguageView. The constructor seeds the selection from a default code looked up in the
 * shared language preferences. onRestoreInstanceState then brings back any saved selection, builds
 * the list from the cached languages and sends it, with the next-button state, to the view.
 * toggleLanguage keeps the selection and the view's marks in step, and onSaveInstanceState keeps
 * the selection across recreation.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.helpers.LanguagePrefs;

import org.parceler.Parcels;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.LanguageModel;

class InterfaceLanguagePresenter extends ModelPresenter<NativeLanguageView> {
    private static final String PARAM_SELECTED_LANGUAGE = "SELECTED_LANGUAGE";

    /**
     * The single current choice; null means nothing is chosen, and the view's next step is then
     * disabled.
     */
    private LanguagesGridAdapter.LanguageGridDto selectedLanguage;
    private final List<String> languageCodes;

    InterfaceLanguagePresenter(String[] allowedLanguages, String defaultLanguage, NativeLanguageView view) {
        super(view);
        // Fixed-size list backed by the given array, used only for contains checks.
        languageCodes = Arrays.asList(allowedLanguages);
        LanguageModel defaultLanguageModel = MilerioApplication.getInstance().getLanguagePrefs().findLanguageByCode(defaultLanguage);
        if (defaultLanguageModel != null) {
            // Kept only when the preferences resolve the default code; otherwise the selection
            // stays null and buildLanguageList can fall back to the system language.
            selectedLanguage = new LanguagesGridAdapter.LanguageGridDto(defaultLanguageModel, defaultLanguageModel.getNameNative());
        }
        logError("Interface Language");
    }

    /**
     * Keeps only allowed codes, skips entries named "-", marks the entry matching the selection
     * and moves the system-language entry to the front. Example: allowed [de, en, pl], system
     * "pl", no selection, cache order en, de, pl gives [pl, en, de], with pl selected and marked.
     */
    private List<LanguagesGridAdapter.LanguageGridDto> buildLanguageList(List<LanguageModel> languages) {
        List<LanguagesGridAdapter.LanguageGridDto> result = new ArrayList<>(languages.size());
        LanguagesGridAdapter.LanguageGridDto osLanguage = null;
        String currentLang = LanguagePrefs.getSystemLanguage();

        for (LanguageModel source : languages) {
            final String langCode = source.getCode();
            if (!languageCodes.contains(langCode) || source.getName().trim().equals("-")) {
                continue;
            }
            LanguagesGridAdapter.LanguageGridDto language = new LanguagesGridAdapter.LanguageGridDto(source, source.getNameNative());
            // Compares codes rather than objects, because a default or restored selection is a
            // different instance from these rebuilt entries.
            language.setMarked(selectedLanguage != null && langCode.equals(selectedLanguage.getLanguage().getCode()));
            if (langCode.equals(currentLang)) {
                osLanguage = language;
                // Only when nothing is chosen yet does the system language become the selection;
                // this list instance then holds the selection.
                if (selectedLanguage == null) {
                    // provide default selection
                    selectedLanguage = language;
                    selectedLanguage.setMarked(true);
                }
            } else {
                result.add(language);
            }

        }
        if (osLanguage != null) {
            // Added after the loop so it leads wherever it sat in the cache; when the system
            // language is not allowed, nothing is moved.
            result.add(0, osLanguage);
        }
        return result;
    }

    @Override public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (selectedLanguage != null) {
            bundle.putParcelable(PARAM_SELECTED_LANGUAGE, Parcels.wrap(selectedLanguage));
        }
    }

    @Override public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The literal key has the same value as PARAM_SELECTED_LANGUAGE.
        if (bundle != null && bundle.containsKey("SELECTED_LANGUAGE")) {
            selectedLanguage = Parcels.unwrap(bundle.getParcelable(PARAM_SELECTED_LANGUAGE));
        }

        LanguagePrefs cache = MilerioApplication.getInstance().getLanguagePrefs();
        getModel().showLanguages(buildLanguageList(cache.getLanguages()));
        getModel().setNextEnabled(selectedLanguage != null);
    }

    public LanguagesGridAdapter.LanguageGridDto getSelectedLanguage() {
        return selectedLanguage;
    }

    void toggleLanguage(LanguagesGridAdapter.LanguageGridDto item) {

        // Unmark the old choice first; tapping the item that is already selected clears the
        // selection instead of reselecting it.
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
    }
}

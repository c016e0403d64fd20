/*
 * Stores the user's language settings in shared preferences and keeps in-memory copies of them.
 * The language list is saved as one JSON string under LANGUAGES_PREFS_KEY. It can still be read
 * from an older layout that used one JSON entry per "LANGUAGE_" key, and setLanguages moves it
 * over to the single-key layout. Static helpers pick the interface language, convert between local
 * and API language codes, and build request strings. They also send the interface language to the
 * server and then reload the language list, which posts a LanguagesChangedEvent.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.helpers.events.LanguagesChangedEvent;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.deserializer.LanguageDeserializer;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.splash.LanguagesLoader;

/**
 * The storage calls getString, putString, edit and getAll come from PreferencesStore. Each getter
 * reads its preference once and then serves the cached field until the matching setter or
 * clearLanguageSettings changes it.
 */
public class LanguagePrefs extends PreferencesStore {

    /**
     * A null value here means the preference has not been read yet, not that it is unset; the same
     * holds for learningLanguages and nativeLanguage.
     */
    private String interfaceLanguage;
    /**
     * Starts as an immutable empty list. getLanguages swaps in a mutable ArrayList before anything
     * is added to it.
     */
    private List<LanguageModel> languages = Collections.emptyList();
    private String learningLanguages;
    private String nativeLanguage;

    public LanguagePrefs(Context context) {
        super(context);
    }

    @Deprecated
    private void clearLegacyLanguages() {
        SharedPreferences.Editor edit = edit();

        Map<String, ?> values = getAll();
        for (Map.Entry<String, ?> value : values.entrySet()) {
            if (value.getKey().startsWith("LANGUAGE_")) {
                edit.remove(value.getKey());
            }
        }

        edit.commit();
    }

    private void clearLanguagesPref() {
        SharedPreferences.Editor editor = edit();
        editor.remove("LANGUAGES_PREFS_KEY");
        editor.commit();
    }

    @Deprecated
    private void loadLegacyLanguages() {
        Map<String, ?> values = getAll();
        for (Map.Entry<String, ?> value : values.entrySet()) {
            if (value.getKey().startsWith("LANGUAGE_")) {
                String json = value.getValue().toString();
                languages.add(fromJson(json, LanguageModel.class));
            }
        }
    }

    private void loadLanguages() {
        // The same adapter is registered in both loadLanguages and saveLanguages, so the save and
        // load paths use the same JSON mapping for LanguageModel.
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(LanguageModel.class, new LanguageDeserializer());

        String json = getString("LANGUAGES_PREFS_KEY");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // LanguageModel objects rather than plain maps.
        Type type = new TypeToken<ArrayList<LanguageModel>>() {
        }.getType();

        languages = gson.create().fromJson(json, type);
    }

    private void saveLanguages() {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(LanguageModel.class, new LanguageDeserializer());

        String json = gson.create().toJson(languages);

        SharedPreferences.Editor editor = edit();
        editor.putString("LANGUAGES_PREFS_KEY", json);
        editor.commit();
    }

    /**
     * Returns the language of the device-wide configuration, for example "hr", in its local form
     * before toApiLanguageCode is applied.
     */
    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    /**
     * A stored interface language is returned as it is. Otherwise the system language is converted
     * to its API code and checked against the known language list, falling back to "en" if it is
     * not there. For example, a system "nb" becomes "nov", and that becomes "en" when no listed
     * language has code "nov". The result is stored only when the list is non-empty, so with no
     * list the system code is returned but not saved.
     */
    public static String resolveInterfaceLanguage() {
        LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
        // return language if found as installed language otherwise English
        String interfaceLang = languagePrefs.getInterfaceLanguage();
        // is empty? get system language then
        if (TextUtils.isEmpty(interfaceLang)) {
            interfaceLang = toApiLanguageCode(getSystemLanguage());
        } else {
            return interfaceLang;
        }

        if (!MilerioApplication.getInstance().getLanguagePrefs().getLanguages().isEmpty()) {
            boolean found = false;
            for (LanguageModel l : MilerioApplication.getInstance().getLanguagePrefs().getLanguages()) {
                if (l.getCode().equals(interfaceLang)) {
                    found = true;
                }
            }

            if (!found) {
                interfaceLang = "en";
            }

            languagePrefs.setInterfaceLanguage(interfaceLang);
        }

        return interfaceLang;
    }

    /**
     * Joins the entries as key=value pairs separated by single spaces, in the map's iteration
     * order. {de=a, fr=b} gives "de=a fr=b", and an empty map gives "".
     */
    public static String joinPairs(Map<String, String> possibleLanguages) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> potentialLanguage : possibleLanguages.entrySet()) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(potentialLanguage.getKey());
            builder.append("=");
            builder.append(potentialLanguage.getValue());
        }
        return builder.toString();
    }

    /**
     * The callback first runs SimpleCallback's own onSuccess and then posts LanguagesChangedEvent,
     * so subscribers are told only after a successful load.
     */
    public static void fetchLanguages() {
        LanguagesLoader languagesLoader = new LanguagesLoader(new SimpleCallback<List<LanguageModel>>() {
            @Override
            public void onSuccess(List<LanguageModel> result) {
                super.onSuccess(result);

                EventBus.getDefault().post(new LanguagesChangedEvent());
            }
        });
        languagesLoader.loadData();
    }

    /**
     * The request carries the given language together with resolveInterfaceLanguage(), which is
     * evaluated when the call is created. Success triggers fetchLanguages, which posts
     * LanguagesChangedEvent; errors and cancellation are ignored.
     */
    public static void updateInterfaceLanguageOnServer(final String interfaceLanguage) {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(
                new pl.milerio.connection.SimpleCallback<Void, AccountApi>() {
                    @Override
                    public Call<Void> createCall(AccountApi api) {
                        return api.updateLanguage(interfaceLanguage, resolveInterfaceLanguage());
                    }

                    @Override
                    public void onError(Exception exception) {
                    }

                    @Override
                    public void onSuccess(Void result) {
                        fetchLanguages();
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, AccountApi.class
        );
    }

    /**
     * Only "hr" becomes "hrv" and "nb" becomes "nov"; any other code passes through unchanged.
     * fromApiLanguageCode reverses exactly these two mappings. The argument must not be null.
     */
    public static String toApiLanguageCode(String lang) {
        String result;
        if (lang.equals("hr")) {
            result = "hrv";
        } else {
            if (lang.equals("nb")) {
                result = "nov";
            } else {
                result = lang;
            }
        }
        return result;
    }

    public static String fromApiLanguageCode(String lang) {
        String result;
        if (lang.equals("hrv")) {
            result = "hr";
        } else {
            if (lang.equals("nov")) {
                result = "nb";
            } else {
                result = lang;
            }
        }
        return result;
    }

    public String getInterfaceLanguage() {
        if (null == interfaceLanguage) {
            interfaceLanguage = getString("INTERFACE_LANGUAGE");
        }
        return interfaceLanguage;
    }

    /**
     * Returns null for a null or empty code, or when no loaded language has exactly that code (the
     * match is case-sensitive).
     */
    public LanguageModel findLanguageByCode(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return null;
        } else {
            for (LanguageModel language : getLanguages()) {
                if (language.getCode().equals(languageCode)) {
                    return language;
                }
            }

            return null;
        }
    }

    public List<LanguageModel> getLanguages() {
        // Storage is read again whenever the cached list is empty. The JSON key is preferred, and
        // the legacy keys are used only when that key is empty.
        if (languages.isEmpty()) {
            languages = new ArrayList<>();

            if (!TextUtils.isEmpty(getString("LANGUAGES_PREFS_KEY"))) {
                loadLanguages();
            } else {
                loadLegacyLanguages();
            }
        }

        return languages;
    }

    public String getLearningLanguages() {
        if (null == learningLanguages) {
            learningLanguages = getString("LEARNING_LANGUAGES");
        }
        return learningLanguages;
    }

    public String getNativeLanguage() {
        if (nativeLanguage == null) {
            nativeLanguage = getString("NATIVE_LANGUAGE");
        }
        return nativeLanguage;
    }

    public boolean hasLearningLanguages() {
        // True only for a non-null, non-empty string, for example the "de=a" form produced by
        // joinPairs.
        return getLearningLanguages() != null && getLearningLanguages().length() > 0;
    }

    public boolean hasNativeLanguage() {
        return getNativeLanguage() != null;
    }

    public void preloadFlags(Context context) {
        // preload flags for languages
        for (LanguageModel language : getLanguages()) {
            DrawableTypeRequest<String> thumbnail = Glide.with(context)
                    .load(language.getImage256());
            thumbnail.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            // Integer.MIN_VALUE keeps the original size
            thumbnail.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            thumbnail.dontTransform();

            thumbnail.preload();
        }
    }

    public void setDefaultLanguages(String defaultQuestionLanguage, String defaultAnswerLanguage) {
        putString("DEFAULT_QUESTION_LANGUAGE", defaultQuestionLanguage);
        putString("DEFAULT_ANSWER_LANGUAGE", defaultAnswerLanguage);
    }

    /**
     * Updates the cache and the stored preference, then passes the code to CrashlyticsLogger.
     */
    public void setInterfaceLanguage(String language) {
        interfaceLanguage = language;
        putString("INTERFACE_LANGUAGE", language);

        CrashlyticsLogger.logInterfaceLanguage(language);
    }

    public void setLanguages(List<LanguageModel> languages) {
        // Clears whichever layout currently holds the list, then writes the new list under the
        // single JSON key. This moves data stored in the legacy per-key layout over to the
        // single-key layout.
        if (!TextUtils.isEmpty(getString("LANGUAGES_PREFS_KEY"))) {
            clearLanguagesPref();
        } else {
            clearLegacyLanguages();
        }

        this.languages = languages;
        saveLanguages();
    }

    /**
     * Stores the pairs as the space-separated string built by joinPairs, and hasLearningLanguages
     * checks that string.
     */
    public void setLearningLanguages(Map<String, String> possibleLanguages) {
        learningLanguages = joinPairs(possibleLanguages);
        putString("LEARNING_LANGUAGES", learningLanguages);
    }

    public void setNativeLanguage(String language) {
        nativeLanguage = language;
        putString("NATIVE_LANGUAGE", nativeLanguage);
    }

    /**
     * Joins ImageSizesModel.IMAGE_SIZES with commas; {64, 128, 256} gives "64,128,256". The final
     * substring removes the trailing comma, so the array needs at least one element.
     */
    public static String joinImageSizesString() {
        int[] sizes = ImageSizesModel.IMAGE_SIZES;

        String joined = "";
        for (int size : sizes) {
            joined += size + ",";
        }

        return joined.substring(0, joined.length() - 1);
    }

    /**
     * Resets the four cached values and removes their keys plus both default-language keys in one
     * commit. The language list is left in place.
     */
    public void clearLanguageSettings() {
        SharedPreferences.Editor edit = edit();
        edit.remove("DEFAULT_QUESTION_LANGUAGE");
        edit.remove("DEFAULT_ANSWER_LANGUAGE");

        learningLanguages = null;
        edit.remove("LEARNING_LANGUAGES");

        nativeLanguage = null;
        edit.remove("NATIVE_LANGUAGE");

        interfaceLanguage = null;
        edit.remove("INTERFACE_LANGUAGE");

        edit.commit();
    }
}

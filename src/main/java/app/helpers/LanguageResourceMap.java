/*
 * Looks up a numeric id for the device's default language code in a fixed four-entry table. Any
 * language not listed gets the id stored under "en".
 */
package app.helpers;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageResourceMap {
    private static final Map<String, Integer> LANGUAGE_IDS = new HashMap<String, Integer>() {{
        put("en", 974716);
        put("es", 974707);
        put("fr", 974708);
        put("pl", 959577);
    }};

    public static int getLanguageId(Context context) {
        int languageId;
        // Reads the JVM default locale, not the configuration of the passed context.
        String languageCode = Locale.getDefault().getLanguage();

        Integer languageIdValue = LANGUAGE_IDS.get(languageCode);
        if (languageIdValue != null) {
            languageId = languageIdValue;
        } else {
            languageId = LANGUAGE_IDS.get("en");
        }
        return languageId;
    }
}

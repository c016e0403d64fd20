/*
 * Wraps one private SharedPreferences file named after the package and gives subclasses typed
 * getters with fixed defaults and setters that write one value each. Objects are stored as JSON
 * strings through a Gson instance that has the app's adapters for dates, premium models and folder
 * models, so getObject reads back what putObject wrote. Most setters commit synchronously, but
 * putLong applies asynchronously.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.deserializer.FolderDeserializer;
import pl.milerio.connection.deserializer.PremiumDeserializer;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumModel;

public class PreferencesStore {
    /**
     * Static, but rewritten by every constructor call; it holds the same name for any Context of
     * this package.
     */
    private static String sharedPrefsName;

    private SharedPreferences prefs;

    private final Gson gson;
    private Context context;

    /**
     * Package-private, so instances are created from within app.helpers or through subclasses.
     */
    PreferencesStore(Context context) {
        sharedPrefsName = context.getPackageName() + ".SHARED_PREFS";
        this.prefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // The same adapters serve putObject and getObject, so a value keeps the same JSON shape on
        // the way in and on the way out.
        gsonBuilder.registerTypeAdapter(Date.class, new RestClientDateSerializer());
        gsonBuilder.registerTypeAdapter(PremiumModel.class, new PremiumDeserializer());
        gsonBuilder.registerTypeAdapter(FolderModel.class, new FolderDeserializer());
        this.gson = gsonBuilder.create();
        this.context = context;
    }

    protected Map<String, ?> getAll() {
        return prefs.getAll();
    }

    protected boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    protected boolean getBooleanOr(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    protected Context getContext() {
        return this.context;
    }

    protected Date getDate(String key) {
        // -1 marks a missing key, so a date stored as exactly -1 ms reads back as null.
        long millis = prefs.getLong(key, -1);
        if (millis == -1)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.getTime();
    }

    protected SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    protected float getFloatOr(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    protected int getInt(String key) {
        // An absent key reads as -1, just as getLong does.
        return getIntOr(key, -1);
    }

    protected int getIntOr(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    protected long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    protected <T> T getObject(String key, Class<T> classOfT) {
        // A missing key gives a null JSON string, for which Gson returns null.
        String json = prefs.getString(key, null);

        return fromJson(json, classOfT);
    }

    protected String getString(String key) {
        return prefs.getString(key, null);
    }

    protected String getStringOr(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    protected <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    protected void remove(String key) {
        SharedPreferences.Editor editor = edit();
        editor.remove(key);
        // commit writes synchronously on the calling thread, so the removal is on disk when this
        // returns.
        editor.commit();
    }

    protected void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    protected void putDate(String key, Date date) {
        SharedPreferences.Editor editor = edit();
        // Stored as epoch milliseconds, the form that getDate reads back.
        editor.putLong(key, date.getTime());
        editor.commit();
    }

    protected void putFloat(String key, float value) {
        SharedPreferences.Editor editor = edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    protected void putInt(String key, int value) {
        SharedPreferences.Editor editor = edit();
        editor.putInt(key, value);
        editor.commit();
    }

    protected void putLong(String key, long value) {
        // apply writes to disk in the background, unlike the commit used by the other setters; a
        // read right afterwards still sees the new value in memory.
        prefs.edit().putLong(key, value).apply();
    }

    protected void putObject(String key, Object object) {
        SharedPreferences.Editor editor = edit();

        putObjectInEditor(key, object, editor);
        editor.commit();
    }

    /**
     * Puts the value into a caller-owned editor without committing, so several values can be saved
     * in a single commit.
     */
    protected void putObjectInEditor(String key, Object object, SharedPreferences.Editor editor) {
        editor.putString(key, gson.toJson(object));
    }

    protected void putString(String key, String value) {
        SharedPreferences.Editor editor = edit();
        editor.putString(key, value);
        editor.commit();
    }
}

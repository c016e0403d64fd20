/*
 * Reads a value through a PreferenceReader that may be null. It returns false, 0.0, 0 or null in
 * that case, and the reader's own result otherwise.
 */
package app.helpers;

import shared.data.values.PreferenceReader;

public class NullSafeReaders {

    public static boolean getBoolean(PreferenceReader reader) {
        return reader != null ? reader.getBoolean() : false;
    }

    public static double getDouble(PreferenceReader reader) {
        return reader != null ? reader.getDouble() : 0.0;
    }

    public static int getInt(PreferenceReader reader) {
        return reader != null ? reader.getInt() : 0;
    }

    public static String getString(PreferenceReader reader) {
        return reader != null ? reader.getString() : null;
    }
}

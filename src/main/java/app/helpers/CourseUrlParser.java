/*
 * Pulls numeric ids out of link strings by splitting on fixed markers. It returns -1 whenever the
 * link is null or the expected piece is missing or not all digits. The two page checks are plain
 * substring tests that match anywhere in the link.
 */
package app.helpers;

import android.text.TextUtils;

public final class CourseUrlParser {

    public static boolean isKursyJezykowePage(String link) {
        return link.contains("flashcards-app.example/kursy-jezykowe");
    }

    public static boolean isPremiumPage(String link) {
        return link.contains("flashcards-app.example/premium");
    }

    public static int parseCourseId(String link) {
        if (link == null) {
            return -1;
        }
        // For example, ".../course/123-spanish" splits to "123-spanish" and then, on "-", to
        // "123", giving 123. A link ending in "/course/123" with no dash gives only one part and
        // returns -1.
        String[] split = link.split("/course/");
        if (split.length < 2) {
            return -1;
        }

        split = split[1].split("-");
        if (split.length < 2) {
            return -1;
        }

        String idString = split[0];

        if (!TextUtils.isEmpty(idString) && TextUtils.isDigitsOnly(idString)) {
            return Integer.parseInt(idString);
        } else {
            return -1;
        }
    }

    public static int parseTrailingId(String link) {
        if (link == null) {
            return -1;
        }
        // With no slash, lastIndexOf gives -1, so idStart is 0 and the whole link is parsed;
        // ".../words/45-cat" yields 45.
        int idStart = link.lastIndexOf("/") + 1;
        if (idStart == -1) {
            return -1;
        }

        String idString = link.substring(idStart);

        String[] split = idString.split("-");

        if (split.length == 0) {
            return -1;
        }

        String id = split[0];

        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            return Integer.parseInt(id);
        } else {
            return -1;
        }
    }

    public static int parseFlashcardsId(String link) {
        if (link == null) {
            return -1;
        }
        // split drops trailing empty strings, so a link ending in "-flashcards-" yields one part
        // and -1, while "deck-flashcards-77" yields 77.
        String[] parts = link.split("-flashcards-");
        if (parts.length < 2) {
            return -1;
        }
        String idStr = parts[parts.length - 1];
        if (TextUtils.isDigitsOnly(idStr)) {
            return Integer.parseInt(idStr);
        } else {
            return -1;
        }
    }
}

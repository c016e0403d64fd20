package pl.milerio.view.flashcards.quiz;

import java.text.Normalizer;
import java.util.Locale;

import app.helpers.AppPreferences;

/**
 * Checks a typed answer against the expected one (writing and copy modes). The eight "ignore when
 * checking answers" settings loosen the comparison:
 * 1 letter case, 2 accents and other diacritics, 3 punctuation, 4 spaces, 5 text in brackets,
 * 6 hyphens and dashes, 7 apostrophes and quotation marks, 8 alternatives: any one of the parts of
 * the expected answer separated by "," ";" or "/" is enough.
 * Leading and trailing spaces never count.
 */
public final class AnswerChecker {

    private AnswerChecker() {
    }

    public static boolean isCorrectAnswer(String typed, String expected, AppPreferences.TextIgnoreSettings ignore) {
        String answer = normalize(typed, ignore);
        if (answer.equals(normalize(expected, ignore))) {
            return true;
        }
        if (ignore.getAcceptAlternatives()) {
            for (String alternative : expected.split("[,;/]")) {
                if (answer.equals(normalize(alternative, ignore))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One verdict per typed character: CORRECT for the characters that, in order, match the
     * expected answer (the longest common subsequence), WRONG for the rest. For example, "hausee"
     * against "house" gives CORRECT for h, u, s, e and WRONG for a and the second e.
     */
    public static CharacterVerdict[] compareAnswer(String expected, String typed) {
        int n = typed.length();
        int m = expected.length();
        // common[i][j] is the LCS length of typed[i..] and expected[j..]
        int[][] common = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                common[i][j] = typed.charAt(i) == expected.charAt(j)
                        ? common[i + 1][j + 1] + 1
                        : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        CharacterVerdict[] verdicts = new CharacterVerdict[n];
        int i = 0;
        int j = 0;
        while (i < n) {
            if (j < m && typed.charAt(i) == expected.charAt(j)) {
                verdicts[i++] = CharacterVerdict.CORRECT;
                j++;
            } else if (j < m && common[i][j + 1] >= common[i + 1][j]) {
                j++;
            } else {
                verdicts[i++] = CharacterVerdict.WRONG;
            }
        }
        return verdicts;
    }

    private static String normalize(String text, AppPreferences.TextIgnoreSettings ignore) {
        String result = text;
        if (ignore.getIgnoreBracketedText()) {
            result = result.replaceAll("\\([^)]*\\)|\\[[^\\]]*\\]", "");
        }
        if (ignore.getIgnoreCase()) {
            result = result.toLowerCase(Locale.ROOT);
        }
        if (ignore.getIgnoreAccents()) {
            result = Normalizer.normalize(result, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        }
        if (ignore.getIgnoreHyphens()) {
            result = result.replaceAll("[\\p{Pd}]", "");
        }
        if (ignore.getIgnoreQuotes()) {
            result = result.replaceAll("['\"\u2018\u2019\u201C\u201D\u00AB\u00BB`]", "");
        }
        if (ignore.getIgnorePunctuation()) {
            result = result.replaceAll("\\p{P}", "");
        }
        if (ignore.getIgnoreSpaces()) {
            result = result.replaceAll("\\s+", "");
        }
        return result.trim();
    }

    public enum CharacterVerdict {
        CORRECT,
        WRONG
    }
}

/*
 * Plain unit tests of AnswerChecker with no Android runtime. compareAnswer gives one verdict per
 * typed character. isCorrectAnswer is checked against a settings object left at its defaults and
 * against a second object whose options are switched on one after another. Each pair of asserts
 * shows a near answer rejected before its option is on and accepted after.
 */
package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.helpers.AppPreferences;
import pl.milerio.view.flashcards.quiz.AnswerChecker.CharacterVerdict;

/** Typed answers (writing mode): the characters marked wrong, and near answers accepted only with their "ignore" setting on. */
public class AnswerCheckerTest {

    /**
     * Never changed, so it is the strict baseline every rejecting assert uses.
     */
    private final AppPreferences.TextIgnoreSettings strict = new AppPreferences.TextIgnoreSettings();

    @Test
    public void typedCharactersAreMarked() {
        CharacterVerdict C = CharacterVerdict.CORRECT, W = CharacterVerdict.WRONG;
        // Expected "house", typed "hausee": h C, a/o W, u C, s C, e C, then the extra e W, giving
        // six verdicts for six typed characters.
        assertArrayEquals(new CharacterVerdict[]{C, W, C, C, C, W}, AnswerChecker.compareAnswer("house", "hausee"));
    }

    @Test
    public void nearAnswersCountOnlyWithTheirSetting() {
        assertFalse(AnswerChecker.isCorrectAnswer("Élève", "eleve", strict));
        AppPreferences.TextIgnoreSettings loose = new AppPreferences.TextIgnoreSettings();
        loose.setIgnoreCase(true);
        loose.setIgnoreAccents(true);
        // Both options are needed here, since "É" differs from "e" in case and accent.
        assertTrue(AnswerChecker.isCorrectAnswer("Élève", "eleve", loose));

        assertFalse(AnswerChecker.isCorrectAnswer("go", "(to) go", strict));
        loose.setIgnoreBracketedText(true);
        // Options accumulate on loose, so this check also runs with case and accents ignored.
        assertTrue(AnswerChecker.isCorrectAnswer("go", "(to) go", loose));

        // The comma-separated answer is still rejected with the other three options on, until
        // alternatives are accepted.
        assertFalse(AnswerChecker.isCorrectAnswer("kitty", "cat, kitty", loose));
        loose.setAcceptAlternatives(true);
        assertTrue(AnswerChecker.isCorrectAnswer("kitty", "cat, kitty", loose));
    }
}

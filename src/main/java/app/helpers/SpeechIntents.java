package app.helpers;

import android.content.Intent;
import android.speech.RecognizerIntent;

public class SpeechIntents {
    /**
     * Free-form recognition in the given language. The caller starts it for result and reads
     * RecognizerIntent.EXTRA_RESULTS.
     */
    public static Intent createRecognizeIntent(String languageCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        return intent;
    }
}

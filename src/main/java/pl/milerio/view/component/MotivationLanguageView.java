package pl.milerio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Profile widget for the learning motivation of each language.
 */
public class MotivationLanguageView extends LinearLayout {

    public interface Listener {
        /**
         * displayName is the language name as shown for language (a language code).
         */
        void updateDisplayName(String language, String displayName);
    }

    public MotivationLanguageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

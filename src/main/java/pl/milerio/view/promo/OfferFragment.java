/*
 * Picks a language-specific accent drawable and logo tint for the promo offer fragments, based on
 * which language is being learned. Both resolvers build the same source string: a fixed "fr=" in
 * the French edition, otherwise the stored learning-languages value. Only its first
 * space-separated token is matched, and matching is by substring. Subclasses get ivLangAccent
 * bound through OfferFragment_ViewBinding and call the resolvers from initViews. resolveLogoColor
 * also needs the fragment to be attached, because it reads getContext().
 */
package pl.milerio.view.promo;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.vocapp.fr.R;

import app.helpers.FeatureFlags;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.base.mvp.PresenterFragment;

public abstract class OfferFragment<P extends BasePresenter> extends PresenterFragment<P> {
    @BindView(R.id.ivLangAccent)
    ImageView ivLangAccent;

    int resolveLangAccentDrawable() {
        // This default is returned when firstFrom is null, when the token contains zh=, or when no
        // listed code matches.
        @DrawableRes int accent = R.drawable.ic_lang_accent;

        String firstFrom;

        // When this flag is set, the method returns before the language preferences are read at
        // all.
        if (FeatureFlags.useDefaultAccent()) {
            return R.drawable.ic_lang_accent;
        }

        if (FeatureFlags.isFrenchEdition()) {
            firstFrom = "fr=";
        } else {
            firstFrom = MilerioApplication.getInstance().getLanguagePrefs().getLearningLanguages();
        }

        if (firstFrom != null) {
            // only the first language pair decides the accent
            String langCode = firstFrom.split(" ")[0];

            // Branches are tested in order and the first substring match wins. A token containing
            // both "en=" and "es=" therefore takes the en branch. A token matching only zh= leaves
            // the default accent.
            if (langCode.contains("en=")) {
                accent = R.drawable.ic_lang_accent;
            } else if (langCode.contains("es=")) {
                accent = R.drawable.ic_lang_accent_es2;
            } else if (langCode.contains("de=")) {
                accent = R.drawable.ic_lang_accent;
            } else if (langCode.contains("fr=")) {
                accent = R.drawable.ic_lang_accent_fr2;
            } else if (langCode.contains("it=")) {
                accent = R.drawable.ic_lang_accent;
            } else if (langCode.contains("pt=")) {
                accent = R.drawable.ic_lang_accent;
            } else if (langCode.contains("ru=")) {
                accent = R.drawable.ic_lang_accent;
            } else if (langCode.contains("zh=")) {
            } else {
                accent = R.drawable.ic_lang_accent;
            }
        }

        return accent;
    }

    int resolveLogoColor() {
        // Stays 0 unless the first token contains es= or de=. Callers treat 0 as "no tint".
        int color = 0;

        String firstFrom;
        if (FeatureFlags.isFrenchEdition()) {
            firstFrom = "fr=";
        } else {
            firstFrom = MilerioApplication.getInstance().getLanguagePrefs().getLearningLanguages();
        }

        if (firstFrom != null) {
            String langCode = firstFrom.split(" ")[0];

            if (langCode.contains("es=")) {
                // getContext() is null once the fragment is detached, so call this only while it
                // is attached.
                color = ContextCompat.getColor(getContext(), R.color.subscription_offer_logo_es);
            } else if (langCode.contains("de=")) {
                color = ContextCompat.getColor(getContext(), R.color.subscription_offer_logo_de);
            }
        }
        return color;
    }
}

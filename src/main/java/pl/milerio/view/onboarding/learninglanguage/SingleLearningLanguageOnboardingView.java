/*
 * Callbacks that the onboarding presenters use to drive the screen: the list with a preselected
 * position, the loading flag, errors and save completion.
 */
package pl.milerio.view.onboarding.learninglanguage;

import java.util.List;

import pl.milerio.connection.model.LanguageModel;

public interface SingleLearningLanguageOnboardingView {
    void showLanguages(List<LanguageModel> languages, int selectedPosition);

    void setLoading(boolean isLoading);

    void showError(Exception e);

    void onLanguageSaved();
}

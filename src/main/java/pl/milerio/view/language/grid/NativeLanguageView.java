/*
 * Commands the two single-choice presenters send to their screen: progress, errors, navigation,
 * list contents, tap locking, item marks and next-button state.
 */
package pl.milerio.view.language.grid;

import java.util.List;

interface NativeLanguageView {
    void setNextEnabled(boolean enabled);
    void showError(Exception error);
    void showLoading(boolean visible);
    void finishScreen();
    void openMainScreen();
    void openLanguagesGrid();
    void showLanguages(List<LanguagesGridAdapter.LanguageGridDto> languages);
    void setLanguagesClickable(boolean clickable);
    void setLanguageMarked(LanguagesGridAdapter.LanguageGridDto itemDto, boolean isMarked);
}

/*
 * Contract that the onboarding presenter drives: loaded items, navigation, next-button state and a
 * dialog.
 */
package pl.milerio.view.language.grid;

import java.util.List;

import pl.milerio.base.mvp.LoadCallback;

public interface LanguagesGridView extends LoadCallback<List<LanguagesGridAdapter.LanguageGridDto>> {
    void openMainScreen();
    void closeScreen();
    void setNextEnabled(boolean enabled);
    void showInstallVocAppDialog();
}

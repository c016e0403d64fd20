/*
 * Callbacks the presenter uses to drive the language picker: error and loading display, the list,
 * per-item marks and the Next button state.
 */
package pl.milerio.view.instantapp;

import java.util.List;

import pl.milerio.view.language.grid.LanguagesGridAdapter;

public interface InstantAppView {

	public void showError(Exception error);

	public void showLoading(boolean shouldShow);

	public void showLanguages(List<LanguagesGridAdapter.LanguageGridDto> languages);

	public void setLanguageMarked(LanguagesGridAdapter.LanguageGridDto language, boolean marked);

	public void setNextEnabled(boolean enabled);
}

/*
 * Callbacks the presenter drives: showing grouped items, returning a choice or swap request,
 * toggling save and loading, reporting errors and saves.
 */
package pl.milerio.view.language.list;

import java.util.List;

import pl.milerio.connection.model.LanguageModel;

interface LanguageListView {

	void showLanguages(List<LanguagesListAdapter.AdapterItem> items);

	void returnLanguage(LanguageModel language);

	void returnSwapRequest();

	void setSaveEnabled(boolean enabled);

	void setLoading(boolean loading);

	void showError(Exception e);

	void onSaved();
}

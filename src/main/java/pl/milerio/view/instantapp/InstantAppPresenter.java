/*
 * Loads the available languages, filters and orders them for the picker, and tracks which one the
 * user selected. The constructor starts the load at once; on success the list goes through
 * toGridDtos to the view, and on failure the view shows the error. selectLanguage toggles the
 * selection and keeps the view's marks and Next button in step. The selection survives recreation
 * through the instance state bundle, after which the list is rebuilt from the languages held by
 * LanguagePrefs.
 */
package pl.milerio.view.instantapp;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import app.helpers.LanguagePrefs;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.SimpleCallback;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter;
import pl.milerio.view.splash.LanguagesLoader;

class InstantAppPresenter extends ModelPresenter<InstantAppView> {
	private LanguagesLoader languagesLoader;
	private LanguagesGridAdapter.LanguageGridDto selectedLanguage;
	/**
	 * Only these codes reach the picker; every other language from the loader is dropped.
	 */
	private final List<String> supportedLanguageCodes = Arrays.asList("en", "es", "fr");
	/**
	 * Maps each supported code to the id passed to the quiz; a code without an entry yields null
	 * from getSelectedLanguageStringId.
	 */
	public static Map<String, Integer> languageStringIds;

	static {
		languageStringIds = new HashMap<>();
		languageStringIds.put("en", 974716);
		languageStringIds.put("es", 974707);
		languageStringIds.put("fr", 974708);
	}

	InstantAppPresenter(InstantAppView modelInterface) {
		super(modelInterface);

		loadLanguages();
	}

	/**
	 * Example: with system language "fr", no selection and models en, es, fr, the result is fr,
	 * en, es, with fr selected and marked.
	 */
	private List<LanguagesGridAdapter.LanguageGridDto> toGridDtos(List<LanguageModel> models) {
		List<LanguagesGridAdapter.LanguageGridDto> gridDtos = new ArrayList<LanguagesGridAdapter.LanguageGridDto>(models.size());
		LanguagesGridAdapter.LanguageGridDto systemLanguage = null;
		String systemLangCode = LanguagePrefs.getSystemLanguage();

		for (LanguageModel model : models) {
			if (!supportedLanguageCodes.contains(model.getCode())) {
				continue;
			}

			if (model.getName().trim().equals("-")) {
				continue;
			}

			LanguagesGridAdapter.LanguageGridDto dto = new LanguagesGridAdapter.LanguageGridDto(model, model.getNameNative());
			// Restores the mark on a rebuilt list by comparing codes, because the DTO objects are
			// new on each call.
			dto.setMarked(selectedLanguage != null && model.getCode().equals(selectedLanguage.getLanguage().getCode()));

			if (model.getCode().equals(systemLangCode)) {
				// do not put system language to main list
				systemLanguage = dto;
				if (selectedLanguage == null) {
					// automatically select the system language
					selectedLanguage = dto;
					dto.setMarked(true);
				}
			} else {
				gridDtos.add(dto);
			}
		}

		if (systemLanguage != null) {
			// add system language at the top of the list
			gridDtos.add(0, systemLanguage);
		}

		return gridDtos;
	}

	private void loadLanguages() {
		languagesLoader = new LanguagesLoader(new SimpleCallback<List<LanguageModel>>() {
			@Override
			public void onError(Exception error) {
				getModel().showLoading(false);
				getModel().showError(error);
			}

			@Override
			public void onSuccess(List<LanguageModel> response) {
				super.onSuccess(response);

				getModel().showLanguages(toGridDtos(response));
				getModel().showLoading(false);
			}
		});
		languagesLoader.loadData();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		if (selectedLanguage != null) {
			bundle.putParcelable("SELECTED_LANGUAGE", Parcels.wrap(selectedLanguage));
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);

		if (bundle != null && bundle.containsKey("SELECTED_LANGUAGE")) {
			selectedLanguage = Parcels.unwrap(bundle.getParcelable("SELECTED_LANGUAGE"));
		}

		LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
		getModel().showLanguages(toGridDtos(languagePrefs.getLanguages()));
		// Next follows the restored selection, staying disabled when nothing was saved.
		getModel().setNextEnabled(selectedLanguage != null);
	}

	Integer getSelectedLanguageStringId() {
		return languageStringIds.get(selectedLanguage.getLanguage().getCode());
	}

	void selectLanguage(LanguagesGridAdapter.LanguageGridDto language) {
		if (selectedLanguage != null) {
			getModel().setLanguageMarked(selectedLanguage, false);
		}

		// Tapping the language that is already selected clears the selection and leaves nothing
		// marked; any other tap moves the mark.
		if (language.equals(selectedLanguage)) {
			selectedLanguage = null;
		} else {
			selectedLanguage = language;
			getModel().setLanguageMarked(language, true);
		}

		getModel().setNextEnabled(selectedLanguage != null);
	}
}

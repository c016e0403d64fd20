/*
 * Drives a language picker list and the saving of the chosen languages with their grades. The
 * constructor seeds the selection from the initial code-to-grade map, and onCreate builds the list
 * from the stored languages, marking those same codes. saveLanguages sends the selection through
 * the connection manager. On success the grades are stored locally and, for promo-eligible users,
 * a default-languages load runs before finishWithSuccess reports the save and posts a
 * ChangeLanguagesEvent. The pending call and the loader are kept in fields so onDestroy can cancel
 * both.
 */
package pl.milerio.view.language.list;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.helpers.LanguagePrefs;
import app.helpers.events.ChangeLanguagesEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;

import retrofit2.Call;

class LanguageListPresenter extends ModelPresenter<LanguageListView> {

	/**
	 * Code-to-grade map given by the caller; when it is null nothing starts selected and no list
	 * item is marked.
	 */
	private final HashMap<String, String> initialGrades;
	private List<LanguagesListAdapter.LanguageItemDto> selectedItems = new ArrayList<>();
	/**
	 * Holds the last map built by collectGrades or createCall; the save success handler stores
	 * this field rather than building a new map.
	 */
	private Map<String, String> grades;
	private Call<Void> pendingCall;
	private DefaultLanguagesLoader syncTask;
	
	LanguageListPresenter(Context context, LanguageListView model, HashMap<String, String> initialGrades) {
		super(model);
		LanguagePrefs languagePrefs = new LanguagePrefs(context);
		this.initialGrades = initialGrades;
		if (initialGrades != null) {
			for (Map.Entry<String, String> entry : initialGrades.entrySet()) {
				// Items made here carry the language looked up by code in the prefs and no display
				// name, unlike the list items built in buildListItems.
				LanguagesListAdapter.LanguageItemDto dto = new LanguagesListAdapter.LanguageItemDto(languagePrefs.findLanguageByCode(entry.getKey()), null);
				dto.setMarked(true);
				dto.setGrade(LanguagesGridAdapter.Grade.fromCode(entry.getValue()));
				selectedItems.add(dto);
			}
		}
		logError("Lesson's Language");
	}

	private void cancelPending() {
		if (pendingCall != null) {
			pendingCall.cancel();
		}
		if (syncTask != null) {
			syncTask.cancelRequest();
		}
	}

	/**
	 * Splits languages into popular and other sections, each preceded by a header only when it is
	 * non-empty. For example en (popular), de, fr (popular) gives [popular header, en, fr, others
	 * header, de]. Languages whose code appears in initialGrades are marked and given that grade.
	 */
	private List<LanguagesListAdapter.AdapterItem> buildListItems(List<LanguageModel> languages) {
		List<LanguagesListAdapter.AdapterItem> items = new ArrayList<>();
		List<LanguagesListAdapter.AdapterItem> popular = new ArrayList<>();
		List<LanguagesListAdapter.AdapterItem> others = new ArrayList<>();
		for (int i = 0; i < languages.size(); i++) {
			LanguageModel language = languages.get(i);
			final LanguagesListAdapter.LanguageItemDto dto = new LanguagesListAdapter.LanguageItemDto(language, language.getName());
			if (initialGrades != null) {
				for (Map.Entry<String, String> entry : initialGrades.entrySet()) {
					if (dto.getLanguage().getCode().equals(entry.getKey())) {
						dto.setMarked(true);
						dto.setGrade(LanguagesGridAdapter.Grade.fromCode(entry.getValue()));
					}
				}
			}
			if (languages.get(i).isPopular()) {
				popular.add(dto);
			} else {
				others.add(dto);
			}
		}
		if (!popular.isEmpty()) {
			items.add(new LanguagesListAdapter.HeaderItem(R.string.languages_list_popular));
		}
		items.addAll(popular);
		if (!others.isEmpty()) {
			items.add(new LanguagesListAdapter.HeaderItem(R.string.languages_list_others));
		}
		items.addAll(others);
		return items;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<LanguageModel> languages = MilerioApplication.getInstance().getLanguagePrefs().getLanguages();
		getModel().showLanguages(buildListItems(languages));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelPending();
	}
	
	void onLanguageSelected(LanguageModel language) {
		getModel().returnLanguage(language);
	}

	/**
	 * Saving is enabled only while at least one item is selected.
	 */
	private void updateSaveButton() {
		getModel().setSaveEnabled(!selectedItems.isEmpty());
	}

	void addItem(LanguagesListAdapter.LanguageItemDto item) {
		selectedItems.add(item);
		updateSaveButton();
	}
		
	public void onNextClicked() {
		getModel().returnSwapRequest();
	}

	/**
	 * Keys are language codes and values are grade getCode strings; two items with the same code
	 * keep the later grade.
	 */
	public Map<String, String> collectGrades() {
		grades = new HashMap<>(selectedItems.size());
		for (LanguagesListAdapter.LanguageItemDto dto : selectedItems) {
			grades.put(dto.getLanguage().getCode(), dto.getGrade().getCode());
		}
		return grades;
	}
	
	public void saveLanguages() {
		pendingCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, LanguageService>() {
			
			@Override
			public void onSuccess(Void data) {
				MilerioApplication.getInstance().getLanguagePrefs().setLearningLanguages(grades);

				if(MilerioApplication.getInstance().getUserPreferences().isPremiumPromoEligible()) {
					//run sync.
					syncTask = new DefaultLanguagesLoader(new DefaultLanguagesCallback());
					syncTask.loadData();
				}
				else {
					finishWithSuccess();
				}
			}

			@Override
			public void onCanceled() {

			}

			@Override
			public void onError(Exception exception) {
				// The busy state is cleared on failure as well as on success.
				getModel().setLoading(false);
				getModel().showError(exception);
			}

			@Override
			public Call<Void> createCall(LanguageService service) {
				// Grades are rebuilt when the call is created, so the request body and the later
				// setLearningLanguages call use the same map.
				grades = new HashMap<>(selectedItems.size());
				for (LanguagesListAdapter.LanguageItemDto dto : selectedItems) {
					grades.put(dto.getLanguage().getCode(), dto.getGrade().getCode());
				}
				return service.updateLangAndLevel(grades);
			}
		}, LanguageService.class);
	}

	private void finishWithSuccess() {
		getModel().setLoading(false);
		getModel().onSaved();
		EventBus.getDefault().post(new ChangeLanguagesEvent());
	}

	/**
	 * Handles the default-languages load that follows a successful save for promo-eligible users;
	 * both outcomes end the loading state.
	 */
	private class DefaultLanguagesCallback extends pl.milerio.base.SimpleCallback<DefaultLanguagesModel> {
		@Override
		public void onError(Exception exception) {
			getModel().setLoading(false);
			getModel().showError(exception);
		}

		@Override
		public void onSuccess(DefaultLanguagesModel model) {
			// super.onSuccess runs before success is reported.
			super.onSuccess(model);

			finishWithSuccess();
		}
	}
}

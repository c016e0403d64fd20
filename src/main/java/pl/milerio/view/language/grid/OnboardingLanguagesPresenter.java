/*
 * Runs the onboarding list of learning languages, where several can be chosen. onStart loads
 * languages, through LanguagesLoader after the splash and from the cached preferences otherwise.
 * It then drops one entry by id, rebuilds the selection from the grades passed in and sends the
 * items to the view. onNextClicked either checks the selection locally under the new-flow flag, or
 * saves each selected language's grade and, for logged-in users, loads default lessons before
 * finishSetup. Each selection change updates the next button, and onDestroy marks the presenter
 * destroyed and cancels pending work.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helpers.FeatureFlags;
import app.helpers.events.ChangeLanguagesEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguagesLoader;

import retrofit2.Call;

public class OnboardingLanguagesPresenter extends BasePresenter {
    private final LanguagesGridView view;

    private boolean fromSplash = false;
    /**
     * Grades by language code from before this screen; empty means first setup. It drives both the
     * preselection in toDtos and the destination chosen in finishSetup.
     */
    private Map<String, String> initialGrades = Collections.emptyMap();
    private List<LanguagesGridAdapter.LanguageGridDto> selectedLanguages;
    /**
     * Only the latest save is tracked for cancelling.
     */
    private Call<Void> pendingCall;
    /**
     * Built in createCall and read in onSuccess, so success stores exactly the map that was sent.
     */
    private Map<String, String> gradesByCode;
    private DefaultLanguagesLoader lessonRequest;
    /**
     * Lets the splash loader callback, which has no stored reference to cancel, skip updating a
     * destroyed view.
     */
    private boolean destroyed = false;

    /**
     * Null grades count as empty, and finishSetup then opens the main screen instead of only
     * closing this one.
     */
    OnboardingLanguagesPresenter(boolean fromSplash, Map<String, String> existingGrades, LanguagesGridView view) {
        this.fromSplash = fromSplash;
        if (existingGrades != null) {
            this.initialGrades = existingGrades;
        }
        this.view = view;
        selectedLanguages = new ArrayList<>();
    }

    /**
     * Only a selection of exactly one language with code "fr" closes the screen; any other
     * selection shows the install-VocApp dialog.
     */
    private void continueAfterSelection() {
        if (selectedLanguages.size() == 1 && selectedLanguages.get(0).getLanguage().getCode().equals("fr")) {
            view.closeScreen();
        } else {
            view.showInstallVocAppDialog();
        }
    }

    /**
     * Used only in the old flow. Progress stays on through the lesson load until finishSetup or an
     * error turns it off.
     */
    private void saveGrades() {
        view.onLoadingChanged(true);

        pendingCall = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, LanguageService>() {

            @Override public Call<Void> createCall(LanguageService api) {
                gradesByCode = new HashMap<>(selectedLanguages.size());
                for (LanguagesGridAdapter.LanguageGridDto dto : selectedLanguages) {
                    // Maps language code to grade code; if two selected items share a code, the
                    // later put wins.
                    gradesByCode.put(dto.getLanguage().getCode(), dto.getGrade().getCode());
                }
                return api.updateLangAndLevel(gradesByCode);
            }

            @Override public void onSuccess(Void result) {
                MilerioApplication.getInstance().getLanguagePrefs().setLearningLanguages(gradesByCode);
                // Logged-out users skip the lesson load and finish straight away.
                if (MilerioApplication.getInstance().getUserPreferences().isLoggedIn()) {
                    lessonRequest = new DefaultLanguagesLoader(new DefaultLanguagesCallback());
                    lessonRequest.loadData();
                } else {
                    finishSetup();
                }
            }

            @Override public void onError(Exception exception) {
                view.onLoadingChanged(false);
                view.onError(exception);
            }

            @Override public void onCanceled() {
                // Do nothing, will stop progress manually
            }
        }, LanguageService.class);
    }

    private void cancelPending() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        if (lessonRequest != null) {
            lessonRequest.cancelRequest();
        }
    }

    /**
     * Clears the selection first so a reload does not stack entries, then reselects from
     * initialGrades; each selectLanguage call updates the next button.
     */
    private List<LanguagesGridAdapter.LanguageGridDto> toDtos(List<LanguageModel> items) {
        List<LanguagesGridAdapter.LanguageGridDto> result = new ArrayList<>(items.size());
        selectedLanguages.clear();
        updateNextButton();
        for (LanguageModel item : items) {
            LanguagesGridAdapter.LanguageGridDto dto = new LanguagesGridAdapter.LanguageGridDto(item);
            String langCode = dto.getLanguage().getCode();
            if (initialGrades.containsKey(langCode)) {
                LanguagesGridAdapter.Grade grade = LanguagesGridAdapter.Grade.fromCode(initialGrades.get(langCode));
                // Under the new flow every preset code is marked, even when its grade code doesn't
                // parse; otherwise it needs a parsed grade. Example: a preset whose Grade.fromCode
                // returns null is marked with a null grade in the new flow and left unmarked in
                // the old one.
                if (FeatureFlags.isNewFlowEnabled() || !FeatureFlags.isNewFlowEnabled() && grade != null) {
                    dto.setMarked(true);
                    dto.setGrade(grade);
                    selectLanguage(dto);
                }
            }
            result.add(dto);
        }
        return result;
    }

    private void updateNextButton() {
        view.setNextEnabled(!selectedLanguages.isEmpty());
    }

    /**
     * Removes at most the first entry with this id and changes the passed list in place. The break
     * stops iteration right after the removal, so the loop never continues over the changed list.
     */
    private void filterAndShow(List<LanguageModel> languages) {
        for (LanguageModel language : languages) {
            if (language.getId() == 57) {
                languages.remove(language);
                break;
            }
        }
        view.onLoaded(toDtos(languages));
    }

    /**
     * No earlier grades means first setup, which opens the main screen; otherwise the screen
     * only closes. The event is posted in both cases.
     */
    private void finishSetup() {
        view.onLoadingChanged(false);
        if (initialGrades.isEmpty()) {
            view.openMainScreen();
        } else {
            view.closeScreen();
        }
        // Posted after the navigation request, whichever branch ran.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeLanguagesEvent());
    }

    void selectLanguage(LanguagesGridAdapter.LanguageGridDto item) {
        // Adds without a duplicate check; deselectLanguage removes one equal entry.
        selectedLanguages.add(item);
        updateNextButton();
    }

    void deselectLanguage(LanguagesGridAdapter.LanguageGridDto item) {
        selectedLanguages.remove(item);
        updateNextButton();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        cancelPending();
    }

    @Override public void onStart() {
        super.onStart();
        // After the splash, languages come from the loader; otherwise the cached list from the
        // preferences is used directly.
        if (fromSplash) {
            new LanguagesLoader(new pl.milerio.base.SimpleCallback<List<LanguageModel>>() {
                @Override public void onSuccess(List<LanguageModel> languages) {
                    if (destroyed) {
                        return;
                    }
                    filterAndShow(languages);
                }
            }).loadData();
        } else {
            filterAndShow(MilerioApplication.getInstance().getLanguagePrefs().getLanguages());
        }
    }

    void onNextClicked() {
        if (FeatureFlags.isNewFlowEnabled()) {
            continueAfterSelection();
        } else {
            saveGrades();
        }
    }

    /**
     * Last step of saveGrades for logged-in users: any result finishes setup, and an error stops
     * progress and shows the error.
     */
    private class DefaultLanguagesCallback extends pl.milerio.base.SimpleCallback<DefaultLanguagesModel> {

        @Override public void onError(Exception error) {
            view.onLoadingChanged(false);
            view.onError(error);
        }

        @Override public void onSuccess(DefaultLanguagesModel result) {
            super.onSuccess(result);
            finishSetup();
        }
    }
}

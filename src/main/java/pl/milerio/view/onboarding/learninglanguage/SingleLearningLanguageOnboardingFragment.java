/*
 * Lets the user pick a native language from a spinner and then a level by tapping one of three
 * buttons; the tap saves at once. LearningLanguageOnboardingPresenter fills the spinner through
 * showLanguages and receives the grade code and native code on a level tap. It reports back
 * through setLoading, showError and onLanguageSaved, which opens the main screen and closes this
 * activity.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter;
import pl.milerio.view.main.MainActivity;

public class SingleLearningLanguageOnboardingFragment extends PresenterFragment<LearningLanguageOnboardingPresenter> implements SingleLearningLanguageOnboardingView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.contentGroup)
    Group contentGroup;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;
    @BindView(R.id.spinnerMyLanguage)
    Spinner spinnerMyLanguage;

    /**
     * Created in initViews and attached to spinnerMyLanguage. saveLanguageChoice reads the
     * selected item from it.
     */
    SingleLearningLanguageNativeLangAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_learning_language_onboarding;
    }

    /**
     * Each level button maps to one grade: beginner to A_GRADE, intermediate to B_GRADE and
     * advanced to C_GRADE.
     */
    private void saveLanguageChoice(LanguagesGridAdapter.Grade level) {
        String gradeCode = level.getCode();
        // Reads the spinner's current position, so languages must already be loaded. The level's
        // gradeCode is passed first and the native language code second.
        getPresenter().selectLanguage(gradeCode, adapter.getItem(spinnerMyLanguage.getSelectedItemPosition()).getCode());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(clBase, toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The adapter starts empty, so the spinner has no items until showLanguages runs.
        adapter = new SingleLearningLanguageNativeLangAdapter();
        spinnerMyLanguage.setAdapter(adapter);
    }

    @Override
    protected LearningLanguageOnboardingPresenter createPresenter() {
        return new LearningLanguageOnboardingPresenter(this);
    }

    @Override
    public void showError(Exception e) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @OnClick
    public void btnAdvancedLevelClick() {
        saveLanguageChoice(LanguagesGridAdapter.Grade.C_GRADE);
    }

    @OnClick
    public void btnBeginnerLevelClick() {
        saveLanguageChoice(LanguagesGridAdapter.Grade.A_GRADE);
    }

    @OnClick
    public void btnIntermediateLevelClick() {
        saveLanguageChoice(LanguagesGridAdapter.Grade.B_GRADE);
    }

    @Override
    public void setLoading(boolean show) {
        // INVISIBLE keeps the content's layout space, so the page does not shift while the
        // progress bar shows. The progress bar uses GONE when hidden.
        contentGroup.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLanguageSaved() {
        startActivity(new MainActivity.MainActivityIntent(true, getContext()));
        // Finishing removes this onboarding activity, so pressing back from the main screen does
        // not return here.
        getActivity().finish();
    }

    @Override
    public void showLanguages(List<LanguageModel> languages, int nativeLanguageIndex) {
        // The list is set before the selection, so nativeLanguageIndex refers to a position in the
        // new list.
        adapter.setLanguages(languages);
        spinnerMyLanguage.setSelection(nativeLanguageIndex);
    }

}

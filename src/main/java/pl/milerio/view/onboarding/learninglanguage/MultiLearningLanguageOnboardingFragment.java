/*
 * Lets the user choose a native language and any number of learning languages with levels, then
 * save both. The native language starts as the interface language. Each button opens
 * LanguagesListActivity for a result, and onActivityResult stores the answer in nativeLanguage or
 * selectedLanguages, redraws the learning-language rows and rechecks the Save button. Save hands
 * both values to the presenter, which reports back through setLoading, showError or
 * onLanguageSaved.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.LanguagePrefs;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.main.MainActivity;

public class MultiLearningLanguageOnboardingFragment extends PresenterFragment<SingleLearningLanguageOnboardingPresenter> implements SingleLearningLanguageOnboardingView {

    /**
     * These request codes let onActivityResult tell the native picker's answer apart from the
     * learning picker's.
     */
    private static final int LANGUAGE_REQUEST_CODE_NATIVE = 100;
    private static final int LANGUAGE_REQUEST_CODE_LEARNING = 101;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.llLearningLanguages)
    LinearLayout llLearningLanguages;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;
    @BindView(R.id.ivLanguageFlag)
    ImageView ivLanguageFlag;
    @BindView(R.id.mcFlag)
    MaterialCardView mcFlag;
    @BindView(R.id.btnNativeLanguage)
    Button btnNativeLanguage;
    @BindView(R.id.btnLearningLanguage)
    Button btnLearningLanguage;
    @BindView(R.id.btnSave)
    Button btnSave;

    SingleLearningLanguageNativeLangAdapter adapter;
    /**
     * Holds the current native choice and is set only through showNativeLanguage. Save stays
     * disabled while it is null.
     */
    private LanguageModel nativeLanguage;

    private LanguagePrefs languageRepository;
    /**
     * Maps each learning language code to the level text shown in its row, exactly as the picker
     * returned it. It is null before the first learning result, which keeps Save disabled.
     */
    private HashMap<String, String> selectedLanguages;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multi_learning_language_onboarding;
    }

    private void updateSaveButton() {
        // Save needs both choices. For example, a native language that is set alongside an empty
        // map leaves the button disabled.
        final boolean shouldEnableSaveButton = nativeLanguage != null && selectedLanguages != null && !selectedLanguages.isEmpty();
        btnSave.setEnabled(shouldEnableSaveButton);
    }

    private void showNativeLanguage(LanguageModel selectedLanguage) {
        nativeLanguage = selectedLanguage;
        btnNativeLanguage.setText(selectedLanguage.getName());
        // Loads the large circular flag. The MIN_VALUE size is Glide's original-size marker and
        // dontTransform skips any transformation, so the image is shown as delivered.
        DrawableRequestBuilder request = Glide.with(getContext()).load(selectedLanguage.getCircleImage256());
        request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        request.dontTransform();
        request.into(ivLanguageFlag);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Must exist before the lookup at the end of this method, which uses it to resolve the
        // starting native language.
        languageRepository = new LanguagePrefs(getContext());
        AppUtils.attachInsetsListener(clBase, toolbar);
        ((MultiLearningOnboardingActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((MultiLearningOnboardingActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        adapter = new SingleLearningLanguageNativeLangAdapter();
        // Starts from the language whose code matches the interface language. This step does not
        // touch the Save button.
        showNativeLanguage(languageRepository.findLanguageByCode(LanguagePrefs.resolveInterfaceLanguage()));
    }

    @Override
    protected SingleLearningLanguageOnboardingPresenter createPresenter() {
        return new SingleLearningLanguageOnboardingPresenter(this);
    }

    @Override
    public void showError(Exception e) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void setLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLanguageSaved() {
        startActivity(new MainActivity.MainActivityIntent(true, getContext()));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves both choices as they were.
        switch (requestCode) {
            case LANGUAGE_REQUEST_CODE_NATIVE:
                if (resultCode == Activity.RESULT_OK) {
                    // The native picker returns one Parcels-wrapped LanguageModel under
                    // LANGUAGE_KEY.
                    LanguageModel selectedLanguage = Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
                    showNativeLanguage(selectedLanguage);
                }
                break;
            case LANGUAGE_REQUEST_CODE_LEARNING:
                if (resultCode == Activity.RESULT_OK) {
                    // The new map replaces the old one entirely and the rows are rebuilt from
                    // scratch, so languages removed in the picker disappear. An empty map leaves
                    // no rows.
                    selectedLanguages = Parcels.unwrap(data.getParcelableExtra("LANGUAGES_KEY"));
                    llLearningLanguages.removeAllViews();

                    if (!selectedLanguages.isEmpty()) {
                        for (Map.Entry<String, String> entry : selectedLanguages.entrySet()) {
                            // Each row resolves its language from the map key and shows the map
                            // value as the level. Its button reopens the learning picker with the
                            // current map.
                            LanguageModel language = languageRepository.findLanguageByCode(entry.getKey());
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_language, null, false);
                            Button button = view.findViewById(R.id.btLanguage);
                            TextView level = view.findViewById(R.id.tvGrade);
                            ImageView flag = view.findViewById(R.id.ivLanguageFlag);
                            level.setText(entry.getValue());
                            button.setText(language.getName());
                            button.setOnClickListener(learningLanguageClickListener);
                            DrawableRequestBuilder request = Glide.with(getView().getContext()).load(language.getCircleImage256());
                            request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            request.dontTransform();
                            request.into(flag);
                            llLearningLanguages.addView(view);
                        }
                    }
                }
                break;
        }

        // Runs after every result, cancelled ones included, so after any result the button matches
        // the stored choices.
        updateSaveButton();
    }

    @OnClick
    void onBtnSaveClick() {
        // Sends the stored map and native language to the presenter, which answers through
        // onLanguageSaved or showError.
        getPresenter().saveSettings(selectedLanguages, nativeLanguage);
    }

    @OnClick
    void onLearningLanguageClick() {
        // Hands the current map to the picker, which is null on the first open. The answer arrives
        // under LANGUAGE_REQUEST_CODE_LEARNING.
        startActivityForResult(new LanguagesListActivity.IntentBuilder(getActivity(), false, true, selectedLanguages, false), LANGUAGE_REQUEST_CODE_LEARNING);
    }

    @OnClick
    void onNativeLanguageClick() {
        // Opens the picker without a prior selection. The answer arrives under
        // LANGUAGE_REQUEST_CODE_NATIVE.
        startActivityForResult(new LanguagesListActivity.IntentBuilder(getActivity(), false, false, null, false), LANGUAGE_REQUEST_CODE_NATIVE);
    }

    /**
     * Shared by every learning-language row. It does the same as onLearningLanguageClick, so
     * tapping any row edits the whole selection.
     */
    private final View.OnClickListener learningLanguageClickListener = new View.OnClickListener() {
        public void onClick(final View view) {
            Intent intent = new LanguagesListActivity.IntentBuilder(getActivity(), false, true, selectedLanguages, false);
            startActivityForResult(intent, LANGUAGE_REQUEST_CODE_LEARNING);
        }
    };

    @Override
    public void showLanguages(List<LanguageModel> languages, int nativeLanguageIndex) {
        // Only fills the adapter. nativeLanguageIndex is not used here; on this screen the native
        // choice comes from the picker instead.
        adapter.setLanguages(languages);
    }

}

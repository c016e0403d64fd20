/*
 * Shows the interface languages from the start_interface_languages array as a list and leaves the
 * choice to InterfaceLanguagePresenter. Item taps go to presenter.toggleLanguage, and the
 * presenter answers through setLanguageMarked, showLanguages and setNextEnabled, which decides
 * whether Save can be pressed. The presenter gets the saved-state bundle both when the screen is
 * created and on every save. The language in use when the picker opens arrives as an intent extra
 * set by InterfaceLanguageIntent.
 */
package pl.milerio.view.language.grid;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.LanguagePrefs;
import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;
import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.PremiumModel;

/**
 * Picker of the app's interface language, driven by InterfaceLanguagePresenter. Save stores the
 * chosen language and sends it to the server.
 */
public class InterfaceLanguageActivity extends BaseActivity implements NativeLanguageView {
    /**
     * Extra key for the language code in use when the picker opens; InterfaceLanguageIntent writes
     * it and setupViews reads it for the presenter.
     */
    private static final String PARAM_CHOSEN_LANGUAGE = "PARAM_CHOSEN_LANGUAGE";

    private InterfaceLanguagePresenter presenter;
    private LanguagesGridAdapter adapter;
    private Button btnSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_interface_language;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setSupportActionBar(findViewById(R.id.toolbar));
        setHomeUpEnabled(true);
        setTitle(R.string.start_interface_language_title);

        adapter = new LanguagesGridAdapter(this);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto>() {
            @Override
            public void onItemClick(LanguagesGridAdapter.LanguageGridDto item, View view, int position) {
                // presenter is assigned only further down in setupViews, but this runs on a tap,
                // after setupViews has finished.
                presenter.toggleLanguage(item);
            }
        });
        RecyclerView rvLanguages = findViewById(R.id.rvLanguages);
        rvLanguages.setLayoutManager(new LinearLayoutManager(this));
        rvLanguages.setAdapter(adapter);

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLanguage();
            }
        });

        // The adapter and btnSave are set up first because the presenter's callbacks
        // (showLanguages, setLanguageMarked, setNextEnabled) use them, should onViewCreated call
        // any of them.
        presenter = new InterfaceLanguagePresenter(getResources().getStringArray(R.array.start_interface_languages),
                getIntent().getStringExtra(PARAM_CHOSEN_LANGUAGE), this);
        presenter.onViewCreated(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super so the presenter's entries go into the same bundle the activity
        // saves.
        presenter.onSaveInstanceState(outState);
    }

    /**
     * The server gets the native language with the new interface language; on success the
     * languages are fetched again in that language.
     */
    private void saveLanguage() {
        // The selected language's code is stored locally first; getSelectedLanguage() is used
        // without a check, and Save is enabled only through setNextEnabled.
        MilerioApplication.getInstance().getLanguagePrefs().setInterfaceLanguage(presenter.getSelectedLanguage().getLanguage().getCode());
        PremiumModel model = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        // Without a premium model nothing is sent to the server, but the local setting is kept and
        // the screen still closes.
        if (model != null) {
            LanguagePrefs.updateInterfaceLanguageOnServer(model.getLanguage());
        }
        // The screen closes at once; it does not wait for the server update.
        finish();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        btnSave.setEnabled(enabled);
    }

    @Override
    public void showLanguages(List<LanguagesGridAdapter.LanguageGridDto> languages) {
        adapter.setItems(languages);
    }

    @Override
    public void setLanguageMarked(LanguagesGridAdapter.LanguageGridDto dto, boolean marked) {
        // Marks the row by language code, then redraws every row so a previously marked one can be
        // unmarked too.
        adapter.setLanguageMarked(dto.getLanguage().getCode(), marked);
        adapter.notifyDataSetChanged();
    }

    // InterfaceLanguagePresenter saves nothing itself, so it never calls these.

    @Override
    public void showError(Exception error) {
    }

    @Override
    public void showLoading(boolean visible) {
    }

    @Override
    public void finishScreen() {
    }

    @Override
    public void openMainScreen() {
    }

    @Override
    public void openLanguagesGrid() {
    }

    @Override
    public void setLanguagesClickable(boolean clickable) {
    }

    public static class InterfaceLanguageIntent extends BaseIntent {
        public InterfaceLanguageIntent(String currentLanguageCode, Context context) {
            super(context, InterfaceLanguageActivity.class);
            // The code is read back in setupViews under the same key.
            this.putExtra(PARAM_CHOSEN_LANGUAGE, currentLanguageCode);
        }
    }
}

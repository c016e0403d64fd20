/*
 * Screen where the user picks languages and a grade for each from a two-column grid, then moves
 * on. The presenter is built in createPresenter from the fragment arguments and fills the grid
 * through onLoaded. A tap on a language either opens a popup menu of grades or clears the current
 * choice, and each change is reported to the presenter with selectLanguage or deselectLanguage.
 * selectedDto and selectedPosition carry the tapped entry and its row from the click handler to
 * onMenuItemClick. The presenter drives the rest through view callbacks: enabling Next, loading
 * state, errors and navigation.
 */
package pl.milerio.view.language.grid;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.HashMap;
import java.util.List;

import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.VocAppInstaller;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.view.main.MainActivity;

public class LanguagesGridFragment extends PresenterFragment<OnboardingLanguagesPresenter> implements LanguagesGridView, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.rvLanguages)
    RecyclerView rvLanguages;

    @BindView(R.id.pbUploadLanguages)
    ProgressBar pbUploadLanguages;

    @BindView(R.id.btnNext)
    Button btnNext;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvStepCount)
    TextView tvStepCount;

    private LanguagesGridAdapter adapter;
    /**
     * Adapter position of the row whose grade menu is open, read from the view tag.
     */
    private int selectedPosition;
    private LanguagesGridAdapter.LanguageGridDto selectedDto;
    private boolean isSecondStep;

    /**
     * Language map from the arguments, or a fixed one in demo mode; it also decides whether the
     * toolbar shows an up button.
     */
    private HashMap<String, String> chosenLanguages;

    private final BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto> itemClickListener = new BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto>() {
        @Override
        public void onItemClick(LanguagesGridAdapter.LanguageGridDto item, View view, int position) {
            selectedDto = item;
            // Unmarked entries are marked only once a grade is chosen from the menu; tapping a
            // marked entry clears its mark and grade at once.
            if (!selectedDto.isMarked()) {
                LanguagesGridFragment.this.showGradeMenu(view);
            } else {
                selectedDto.setMarked(false);
                selectedDto.setGrade(null);
                // The view tag holds the adapter position set when the row was bound.
                adapter.notifyItemChanged((int) view.getTag());
                LanguagesGridFragment.this.getPresenter().deselectLanguage(item);
            }
        }
    };

    private void setupRecyclerView() {
        adapter = new LanguagesGridAdapter(getContext());
        adapter.setOnItemClickListener(itemClickListener);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span both columns, so each section title takes a full line and
                // languages sit two per row.
                return adapter.getItemViewType(position) == 0 ? 2 : 1;
            }
        });
        rvLanguages.setLayoutManager(layoutManager);
        rvLanguages.setHasFixedSize(true);
        rvLanguages.setAdapter(adapter);
    }

    public static Fragment newInstance(HashMap<String, String> languages, boolean isSecondStep) {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in createPresenter.
        bundle.putSerializable("PARAM_CHOSEN_LANGUAGES", languages);
        bundle.putBoolean("IS_SECOND_STEP", isSecondStep);

        LanguagesGridFragment fragment = new LanguagesGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showGradeMenu(View view) {
        // Kept for onMenuItemClick, which runs later and refreshes this row.
        selectedPosition = (int) view.getTag();
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.setOnMenuItemClickListener(this);
        menu.inflate(R.menu.menu_language_grade);
        menu.show();
    }

    private void openMainActivity() {
        startActivity(new MainActivity.MainActivityIntent(true, getContext()));
        // Finishes the hosting activity after starting the main screen.
        closeScreen();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        btnNext.setEnabled(enabled);
        if (enabled) {
            btnNext.setAlpha(1.0f);
        } else {
            // The disabled state is shown by dimming the button to 60% opacity.
            btnNext.setAlpha(0.6f);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, toolbar);
        setupRecyclerView();

        // Next starts dimmed; setNextEnabled later sets both its enabled state and its opacity.
        btnNext.setAlpha(0.6f);
        tvStepCount.setVisibility(isSecondStep ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showInstallVocAppDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(R.string.install_vocapp_title);
        dialogBuilder.setMessage(R.string.install_vocapp_content);
        dialogBuilder.setPositiveButton(R.string.install_vocapp_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VocAppInstaller.openVocAppStore(getContext());
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void onError(Exception e) {
        MessageDialogFragment fragment;
        // API errors show the server's error text; any other exception shows a generic failure
        // message.
        if (e instanceof ApiErrorException) {
            fragment = MessageDialogFragment.newInstance(R.string.registration_failed,
                    ((ApiErrorException) e).getErrorModel().getErrorText());

        } else {
            fragment = MessageDialogFragment.newInstance(R.string.registration_failed,
                    getString(R.string.operation_failed_desc));
        }
        // commitAllowingStateLoss lets the dialog be added even after the fragment state has been
        // saved, where commit would throw.
        getFragmentManager().beginTransaction().add(fragment, "ErrorDialogTag").commitAllowingStateLoss();
    }

    @Override
    public void onLoadingChanged(boolean loadingChanged) {
        pbUploadLanguages.setVisibility(loadingChanged ? View.VISIBLE : View.GONE);
        btnNext.setVisibility(loadingChanged ? View.GONE : View.VISIBLE);

        // While loading, taps are ignored by removing the item listener, and the progress bar
        // takes the Next button's place.
        if (loadingChanged) {
            adapter.setOnItemClickListener(null);
        } else {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    protected OnboardingLanguagesPresenter createPresenter() {
        // isSecondStep is stored for the views; the presenter reads the same flag again with a
        // false default.
        isSecondStep = getArguments().getBoolean("IS_SECOND_STEP");

        if (FeatureFlags.isDemoMode()) {
            // Demo mode ignores the arguments and uses a fixed single-entry map.
            chosenLanguages = new HashMap<String, String>() {{
                put("fr", "?");
            }};
        } else {
            chosenLanguages = (HashMap<String, String>) getArguments().getSerializable("PARAM_CHOSEN_LANGUAGES");
        }
        return new OnboardingLanguagesPresenter(getArguments().getBoolean("IS_SECOND_STEP", false), chosenLanguages, this);
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void openMainScreen() {
        openMainActivity();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // An unknown menu id gives a null grade, which leaves the entry marked with no badge
        // shown.
        LanguagesGridAdapter.Grade grade = LanguagesGridAdapter.Grade.fromMenuId(item.getItemId());
        // Uses the entry saved by the click handler; the row is refreshed before the presenter is
        // told.
        selectedDto.setMarked(true);
        selectedDto.setGrade(grade);
        adapter.notifyItemChanged(selectedPosition);
        getPresenter().selectLanguage(selectedDto);
        return true;
    }

    @OnClick(R.id.btnNext)
    public void onNextClick() {
        getPresenter().onNextClicked();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();

        // The up button shows only when the action bar exists and either languages were passed in
        // or this is the second step.
        if (supportActionBar != null && (chosenLanguages != null || isSecondStep)) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onLoaded(List<LanguagesGridAdapter.LanguageGridDto> languages) {
        // setItems regroups the list into the popular and other sections.
        adapter.setItems(languages);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_languages_grid;
    }
}

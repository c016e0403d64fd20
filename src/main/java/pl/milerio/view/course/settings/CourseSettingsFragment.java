/*
 * A preference screen for one course's new-flashcard settings, acting as the view for
 * CourseSettingsPresenter. onCreatePreferences loads the preference XML and builds the presenter
 * from the course in the arguments or saved state. onCreateView binds the preference key strings,
 * and onViewCreated attaches click handlers before the presenter fills in the current values.
 * Clicks go to the presenter, which calls back to show a number picker or popup menu. The chosen
 * value returns through onNumberPicked or onMenuItemClick. The presenter's folder is saved under
 * PARAM_COURSE, so recreation restores the latest values.
 */
package pl.milerio.view.course.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import org.parceler.Parcels;

import app.helpers.MessageHelper;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.NumberPickerDialogFragment;

public class CourseSettingsFragment extends PreferenceFragmentCompat implements
        PopupMenu.OnMenuItemClickListener,
        CourseSettingsView,
        NumberPickerDialogFragment.OnNumberPickedListener {

    /**
     * Preference keys resolved from string resources during onCreateView. Every findPreference
     * call depends on them, so they are null until the view has been created.
     */
    @BindString(R.string.pref_course_choose_new_flashcards_randomly)
    String prefChooseFlashcardsRandomly;
    @BindString(R.string.pref_course_count_new_flashcards)
    String prefCountNewFlashcards;

    private CourseSettingsPresenter presenter;

    /**
     * Wraps the course with Parceler under PARAM_COURSE, the key onCreatePreferences reads back
     * when there is no saved state.
     */
    public static Fragment newInstance(final FolderModel folder) {
        final Bundle bundle = new Bundle(1);
        bundle.putParcelable("PARAM_COURSE", Parcels.wrap(FolderModel.class, folder));
        Fragment fragment = new CourseSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupCountPreference() {
        Preference prefCount = findPreference(prefCountNewFlashcards);
        prefCount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                presenter.onCountClicked();
                // Returning true marks the click as handled; the presenter answers by calling
                // showCountPicker with the folder's current count.
                return true;
            }
        });
    }

    private void setupRandomOrderPreference() {
        Preference prefOrder = findPreference(prefChooseFlashcardsRandomly);
        prefOrder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                presenter.onOrderClicked();
                // The presenter answers this click by calling showOrderMenu.
                return true;
            }
        });
    }

    @Override
    public void showCountPicker(int count) {
        NumberPickerDialogFragment dialog = NumberPickerDialogFragment
                .newInstance(
                        R.string.course_details_settings_count_new_flashcards,
                        count,
                        1,
                        100
                );
        // The target fragment lets the dialog report the picked value back through
        // onNumberPicked.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "DIALOG_NUMBER_PICKER");
    }

    @Override
    public void showNewFlashcardsCount(int count) {
        Preference prefCount = findPreference(prefCountNewFlashcards);
        prefCount.setSummary(String.valueOf(count));
    }

    @Override
    public void onNumberPicked(int count) {
        presenter.setNewFlashcardsCount(count);
    }

    @Override
    public void showOrderMenu() {
        Preference prefOrder = findPreference(prefChooseFlashcardsRandomly);
        // Anchors the popup to the list child at the preference's order index; getChildAt counts
        // only rows currently laid out.
        View anchorView = getListView().getChildAt(prefOrder.getOrder());
        PopupMenu menu = new PopupMenu(getContext(), anchorView);
        menu.setOnMenuItemClickListener(this);
        menu.inflate(R.menu.menu_choose_new_flashcards_order);
        menu.show();
    }

    @Override
    public void showOrder(boolean randomOrder) {
        Preference prefOrder = findPreference(prefChooseFlashcardsRandomly);
        prefOrder.setTitle(randomOrder
                ? R.string.course_details_settings_new_flashcards_randomly
                : R.string.course_details_settings_new_flashcards_in_order);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.course_settings);

        final FolderModel folder;
        // On first creation the course comes from newInstance's arguments. After recreation it
        // comes from onSaveInstanceState, which holds the presenter's folder with any edits
        // already applied.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            folder = Parcels.unwrap(args.getParcelable("PARAM_COURSE"));
        } else {
            folder = Parcels.unwrap(savedInstanceState.getParcelable(
                    "PARAM_COURSE"));
        }

        // The presenter is created here, before onViewCreated and the click handlers use it, so
        // every later callback relies on it being set.
        presenter = new CourseSettingsPresenter(folder, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the two preference key fields, and it must happen before onViewCreated
        // looks up preferences by those keys.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter cancel its pending save requests once the fragment goes away.
        presenter.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Maps the popup's two items to the order flag. Any other item ID returns false, so the
        // menu treats it as unhandled.
        switch (item.getItemId()) {
            case R.id.action_new_flashcards_in_order:
                presenter.setRandomOrder(false);
                return true;
            case R.id.action_new_flashcards_randomly:
                presenter.setRandomOrder(true);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's folder already carries the optimistic or rolled-back values, so a
        // recreated screen shows the last chosen settings.
        outState.putParcelable("PARAM_COURSE", Parcels.wrap(
                FolderModel.class, presenter.getFolder()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCountPreference();
        setupRandomOrderPreference();
        // Runs after both click listeners are attached, and pushes the folder's count into the
        // count summary and its order into the order title.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void showSaveError() {
        MessageHelper.showActivityToastById(getActivity(),
                R.string.course_details_settings_saving_error,
                Toast.LENGTH_SHORT
        );
    }
}

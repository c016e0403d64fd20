/*
 * Screen with a one-column language list that forwards each tap to NativeLanguagePresenter. That
 * presenter saves the choice and tells the fragment to mark items, show progress, report errors or
 * navigate. The arguments set by newInstance carry the preselected code, which is read when the
 * presenter is created. They also carry a register-flow flag that decides whether the toolbar
 * shows an up arrow.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.view.main.MainActivity;

public class NativeLanguageFragment extends PresenterFragment<NativeLanguagePresenter> implements NativeLanguageView {
    private static final String PARAM_CHOSEN_LANGUAGE = "PARAM_CHOSEN_LANGUAGE";
    private static final String PARAM_FROM_REGISTER = "PARAM_FROM_REGISTER";

    @BindView(R.id.rvLanguages) RecyclerView rvLanguages;
    @BindView(R.id.pbLoading) ProgressBar pbLoading;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private LanguagesGridAdapter adapter;
    /**
     * Held in a field so setLanguagesClickable can detach and later reattach the same listener.
     */
    private final BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto> itemListener = new BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto>() {
        @Override
        public void onItemClick(LanguagesGridAdapter.LanguageGridDto item, View view, int position) {
            getPresenter().onLanguageClicked(item);
        }
    };

    /**
     * Creates the adapter that showLanguages, setLanguageMarked and setLanguagesClickable use
     * directly, so it has to run before any of them.
     */
    private void setupRecycler() {

        adapter = new LanguagesGridAdapter(getContext());
        adapter.setOnItemClickListener(itemListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvLanguages.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that content changes don't alter its own dimensions.
        rvLanguages.setHasFixedSize(true);
        rvLanguages.setAdapter(adapter);
    }

    /**
     * The code may be null; in the old flow the presenter then opens the grid after saving instead
     * of finishing. The capacity of 1 is only a hint, and the Bundle grows to hold both entries.
     */
    public static Fragment newInstance(String mainLanguageCode, boolean isRegisterFlow) {
        Bundle args = new Bundle(1);
        args.putString(PARAM_CHOSEN_LANGUAGE, mainLanguageCode);
        args.putBoolean(PARAM_FROM_REGISTER, isRegisterFlow);
        Fragment fragment = new NativeLanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void openLanguagesGrid() {
        startActivity(new LanguagesGridActivity.LanguagesGridIntent(getActivity(), false, true));
    }

    @Override public void openMainScreen() {
        startActivity(new MainActivity.MainActivityIntent(true, getContext()));
    }

    @Override public void setLanguageMarked(LanguagesGridAdapter.LanguageGridDto dto, boolean marked) {
        // Marks by language code, then redraws the whole list because the item's position is not
        // known here.
        adapter.setLanguageMarked(dto.getLanguage().getCode(), marked);
        adapter.notifyDataSetChanged();
    }

    @Override public void setNextEnabled(boolean enabled) {

    }

    @Override public int getLayoutId() {
        return R.layout.fragment_native_language;
    }

    @Override public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(view, toolbar);
        setupRecycler();
        getArguments().getBoolean(PARAM_FROM_REGISTER);
    }

    @Override protected NativeLanguagePresenter createPresenter() {
        // Null when no code was passed to newInstance.
        String defLang = getArguments().getString(PARAM_CHOSEN_LANGUAGE);
        return new NativeLanguagePresenter(defLang, this);
    }

    @Override public void showError(Exception error) {
        String message = ErrorMessages.getDefaultErrorMessage(error, getContext());
        MessageHelper.showActivityToast(getActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override public void showLoading(boolean visible) {
        pbLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override public void finishScreen() {
        getActivity().finish();
    }

    @Override public void showLanguages(List<LanguagesGridAdapter.LanguageGridDto> languages) {
        adapter.setItems(languages);
    }

    @Override public void setLanguagesClickable(boolean clickable) {
        // A null listener drops taps, which saveLanguage uses to lock the list while a save is
        // running.
        adapter.setOnItemClickListener(clickable ? itemListener : null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        boolean isFromRegister = getArguments().getBoolean(PARAM_FROM_REGISTER);

        // In the register flow the up arrow stays off; otherwise it is enabled when the activity
        // has an action bar.
        if (!isFromRegister) {
            ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}

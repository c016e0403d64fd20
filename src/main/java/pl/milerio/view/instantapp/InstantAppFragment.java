/*
 * Displays a language picker and starts a quiz in the chosen language. The fragment builds a
 * two-column grid and forwards taps to InstantAppPresenter. It implements InstantAppView, so the
 * presenter can push the loaded list, selection marks, loading state, errors and whether Next is
 * enabled. The presenter holds the selection; onNextClick asks it for the string id of the chosen
 * language and launches QuizActivity with launch source ALL and the tag "instantApp".
 */
package pl.milerio.view.instantapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.language.grid.LanguagesGridAdapter;

public class InstantAppFragment extends PresenterFragment<InstantAppPresenter> implements InstantAppView {
	private LanguagesGridAdapter languageAdapter;

	/**
	 * Selection logic lives in the presenter; the tapped view and position are ignored.
	 */
	private BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto> languageItemClickListener = new BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto>() {
		@Override
		public void onItemClick(LanguagesGridAdapter.LanguageGridDto item, View view, int position) {
			getPresenter().selectLanguage(item);
		}
	};

	@BindView(R.id.rvLanguages)
	RecyclerView rvLanguages;
	@BindView(R.id.btnNext)
	Button btnNext;
	@BindView(R.id.pbLoading)
	ProgressBar pbLoading;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tvStepCount)
	TextView tvStepCount;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_native_language;
	}

	@OnClick(R.id.btnNext)
	public void onNextClick() {
		// getSelectedLanguageStringId reads the presenter's current selection, so this must run
		// only while one exists; the presenter enables Next only when it holds a selection.
		startActivity(new QuizActivity.QuizIntentBuilder(getPresenter().getSelectedLanguageStringId(), QuizActivity.LaunchSource.ALL, null, null, "instantApp", getContext(), QuizActivity.class));
	}

	@Override
	public void initViews(View view, Bundle savedInstanceState) {
		setupLanguageGrid();
		// The shared language layout's step counter is not used on this screen.
		tvStepCount.setVisibility(View.GONE);
	}

	private void setupLanguageGrid() {
		languageAdapter = new LanguagesGridAdapter(getContext());
		languageAdapter.setHeadersVisible(false);
		languageAdapter.setOnItemClickListener(languageItemClickListener);
		// Two columns: the lookup below gives items of view type 0 a span of 2 and every other
		// item 1, so ordinary language cells sit two per row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int type = languageAdapter.getItemViewType(position);
				// view type 0 spans the whole row
				if (type == 0) {
					return 2;
				}

				return 1;
			}
		});
		rvLanguages.setLayoutManager(gridLayoutManager);
		rvLanguages.setHasFixedSize(true);
		rvLanguages.setAdapter(languageAdapter);
	}

	@Override
	public void showError(Exception error) {
		MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(error, getContext()), Toast.LENGTH_SHORT);
	}

	@Override
	public void showLoading(boolean shouldShow) {
		pbLoading.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showLanguages(List<LanguagesGridAdapter.LanguageGridDto> languages) {
		languageAdapter.setItems(languages);
	}

	@Override
	public void setLanguageMarked(LanguagesGridAdapter.LanguageGridDto language, boolean marked) {
		// Marks by language code, then redraws every item so the changed mark becomes visible.
		languageAdapter.setLanguageMarked(language.getLanguage().getCode(), marked);
		languageAdapter.notifyDataSetChanged();
	}

	@Override
	public void setNextEnabled(boolean enabled) {
		btnNext.setEnabled(enabled);
	}

	@Override
	protected InstantAppPresenter createPresenter() {
		return new InstantAppPresenter(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((BaseActivity) getActivity()).setSupportActionBar(toolbar);
		ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(false);
		}
	}
}

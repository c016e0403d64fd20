/*
 * Runs the language picker for LanguageListPresenter. It builds the list adapter, turns row
 * clicks, grade choices, search text and the Next button into presenter calls, and shows what the
 * presenter sends back through the LanguageListView methods. Launch flags arrive as arguments
 * under the activity's keys: multilanguage reveals Next and makes row clicks open the install
 * dialog, saveAfterSelect decides whether Next saves or returns grades, and the order-button flag
 * prepends the swap row. Each outcome returns an OK result under its own key, then finishes the
 * activity.
 */
package pl.milerio.view.language.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;
import app.helpers.VocAppInstaller;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter;

public class LanguagesListFragment
    extends PresenterFragment<LanguageListPresenter>
    implements LanguageListView, SearchView.OnQueryTextListener, PopupMenu.OnMenuItemClickListener {

  @BindView(R.id.clBase)
  ConstraintLayout clBase;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rvLanguages)
  RecyclerView rvLanguages;
  @BindView(R.id.btNext)
  Button btNext;
  @BindView(R.id.pbLoading)
  ProgressBar pbLoading;
  @BindView(R.id.viewBottomShadow)
  View viewBottomShadow;

  /**
   * Read from the arguments in createPresenter and handed to the presenter.
   */
  private HashMap<String, String> languageMap;
  private LanguagesListAdapter adapter;
  /**
   * Row index and item being graded. Both grade handlers mark this item, refresh that position and
   * pass it to the presenter, so both must point at the same row beforehand.
   */
  private int selectedPosition;
  private LanguagesListAdapter.LanguageItemDto pendingItem;
  private PopupWindow gradePopup;
  private boolean multilanguage;
  private boolean saveAfterSelect;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_languages_list;
  }

  @Override
  protected LanguageListPresenter createPresenter() {
    // Reads the map newInstance stored; null if none was given.
    languageMap = (HashMap<String, String>) getArguments().getSerializable(LanguagesListActivity.extraLanguages);
    return new LanguageListPresenter(getContext(), this, languageMap);
  }

  private void prependOrderButton(List<LanguagesListAdapter.AdapterItem> items) {
    // Inserts the swap row at index 0 of the given list, changing the caller's list in place.
    if (getArguments().getBoolean(LanguagesListActivity.extraOrderButton)) {
      items.add(0, new LanguagesListAdapter.ChangeItem());
    }
  }

  @Override
  public void setSaveEnabled(boolean enabled) {
    // A disabled Next is also dimmed to 0.6 alpha; enabling restores full opacity.
    btNext.setEnabled(enabled);

    if (enabled) {
      btNext.setAlpha(1f);
    } else {
      btNext.setAlpha(0.6f);
    }
  }

  @Override
  public void returnSwapRequest() {
    // Reports the swap request as a true flag under SWAP_LANGUAGES_KEY, with no language attached.
    Intent returnLangIntent = new Intent();
    returnLangIntent.putExtra("SWAP_LANGUAGES_KEY", true);
    getActivity().setResult(Activity.RESULT_OK, returnLangIntent);
    getActivity().finish();
  }

  @Override
  public void initViews(View rootView, Bundle savedInstanceState) {
    AppUtils.attachInsetsListener(clBase, toolbar);

    ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
    ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Kept in fields because the row click listener and the Next handler consult them later.
    multilanguage = getArguments().getBoolean(LanguagesListActivity.extraMultilanguage);
    saveAfterSelect = getArguments().getBoolean(LanguagesListActivity.extraSaveAfterSelect);

    // Next and its shadow are shown only in multilanguage mode; otherwise they keep the visibility
    // the layout gives them.
    if (multilanguage) {
      btNext.setVisibility(View.VISIBLE);
      viewBottomShadow.setVisibility(View.VISIBLE);
    }

    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the search
    // box is never hooked up.
    setHasOptionsMenu(true);

    setupRecycler();
  }

  private void setupRecycler() {
      rvLanguages.setLayoutManager(new LinearLayoutManager(getContext()));

      adapter = new LanguagesListAdapter(getContext());

      adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<LanguagesListAdapter.AdapterItem>() {
        @Override
        public void onItemClick(final LanguagesListAdapter.AdapterItem data, final View view, final int position) {
          // In multilanguage mode any clicked row opens the install dialog, and nothing is sent to
          // the presenter.
          if (multilanguage) {
            VocAppInstaller.showInstallDialog(getContext());
          } else {
            // In single mode a language row sends its model to the presenter, the swap row asks it
            // to go next, and a header does nothing.
            if (data instanceof LanguagesListAdapter.LanguageItemDto) {
              getPresenter().onLanguageSelected(((LanguagesListAdapter.LanguageItemDto) data).getLanguage());
            } else if (data instanceof LanguagesListAdapter.ChangeItem) {
              getPresenter().onNextClicked();
            }
          }
        }
      });

      rvLanguages.setAdapter(adapter);
    }

  @OnClick
  public void btNextOnClick() {
    // With saveAfterSelect the presenter saves, and closing waits for onSaved. Otherwise the
    // collected grades go back under LANGUAGES_KEY right away.
    if (saveAfterSelect) {
      getPresenter().saveLanguages();
    } else {
      Intent returnIntent = new Intent();
      returnIntent.putExtra("LANGUAGES_KEY",
          Parcels.wrap(getPresenter().collectGrades()));
      getActivity().setResult(Activity.RESULT_OK, returnIntent);
      getActivity().finish();
    }
  }

  @Override
  public void showError(Exception exception) {
    MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
  }

  @Override
  public void setLoading(boolean loading) {
    pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onSaved() {
    // Finishes without calling setResult here.
    getActivity().finish();
  }

  public static LanguagesListFragment newInstance(boolean withOrderButton,
                                                  boolean multilanguage,
                                                  boolean saveAfterSelect,
                                                  HashMap<String, String> languageMap) {
    // The flags go in arguments rather than fields, so they survive the system recreating the
    // fragment.
    LanguagesListFragment fragment = new LanguagesListFragment();
    Bundle args = new Bundle();
    args.putBoolean(LanguagesListActivity.extraOrderButton, withOrderButton);
    args.putBoolean(LanguagesListActivity.extraMultilanguage, multilanguage);
    args.putBoolean(LanguagesListActivity.extraSaveAfterSelect, saveAfterSelect);
    args.putSerializable(LanguagesListActivity.extraLanguages, languageMap);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void showLanguages(List<LanguagesListAdapter.AdapterItem> languages) {
    prependOrderButton(languages);
    adapter.setItems(languages);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_languages_list, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    // The grade comes from the chosen menu item's id; the pending row is then marked and redrawn
    // before the presenter stores it.
    LanguagesGridAdapter.Grade grade = LanguagesGridAdapter.Grade.fromMenuId(menuItem.getItemId());

    pendingItem.setMarked(true);
    pendingItem.setGrade(grade);
    adapter.notifyItemChanged(selectedPosition);

    getPresenter().addItem(pendingItem);

    return true;
  }

  private final View.OnClickListener gradeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Each grade button carries its grade code as a String tag, which fromCode maps back to a
      // Grade; the popup closes after the item is stored.
      String tag = (String) v.getTag();
      LanguagesGridAdapter.Grade grade = LanguagesGridAdapter.Grade.fromCode(tag);

      pendingItem.setMarked(true);
      pendingItem.setGrade(grade);
      adapter.notifyItemChanged(selectedPosition);

      getPresenter().addItem(pendingItem);

      gradePopup.dismiss();
    }
  };

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    // The listener is set each time the menu is prepared, so a newly built SearchView is hooked up
    // as well.
    SearchView searchView =
        (SearchView) menu.findItem(R.id.action_search).getActionView();

    searchView.setOnQueryTextListener(this);
  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    // Returning false leaves submit to SearchView's default handling; filtering already happens as
    // the text changes.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String s) {
    // Each change refilters the adapter with the full query text.
    adapter.setFilter(s);
    return true;
  }

  @Override
  public void returnLanguage(LanguageModel lang) {
    Intent returnIntent = new Intent();
    // The chosen language goes back wrapped with Parcels.wrap under LANGUAGE_KEY before the
    // activity finishes with OK.
    returnIntent.putExtra("LANGUAGE_KEY", Parcels.wrap(lang));
    getActivity().setResult(Activity.RESULT_OK, returnIntent);
    getActivity().finish();
  }
}

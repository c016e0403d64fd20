/*
 * Hosts the language list screen. The IntentBuilder packs four extras, and setupViews copies them
 * into a LanguagesListFragment that it adds to the flContainer slot, so the fragment does all the
 * list work.
 */
package pl.milerio.view.language.list;

import android.content.Context;
import android.os.Bundle;

import app.helpers.AppUtils;

import com.vocapp.fr.R;

import java.util.HashMap;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseIntent;

public class LanguagesListActivity extends BaseActivity {

  public static class IntentBuilder extends BaseIntent {

    /**
     * Puts the four extras that setupViews reads back. The keys are the static strings below, so
     * both sides must use the same constants.
     */
    public IntentBuilder(Context context, boolean withOrderButton,
                         boolean multilanguage, HashMap<String, String> languageMap, boolean saveAfterSelect) {
      super(context, LanguagesListActivity.class);
      putExtra(extraOrderButton, withOrderButton);
      putExtra(extraMultilanguage, multilanguage);
      putExtra(extraLanguages, languageMap);
      putExtra(extraSaveAfterSelect, saveAfterSelect);
    }
  }

  /**
   * These keys name both the intent extras and the fragment argument bundle, so one constant links
   * the builder, setupViews and the fragment's reads.
   */
  public static String extraOrderButton = "KEY_EXTRA_CHANGE_LANGUAGES_ORDER_BUTTON";
  public static String extraMultilanguage = "KEY_EXTRA_CHANGE_LANGUAGES_MULTILANGUAGE";
  public static String extraLanguages = "KEY_EXTRA_CHANGE_LANGUAGES_LANGUAGES";
  public static String extraSaveAfterSelect = "KEY_EXTRA_CHANGE_LANGUAGES_SAVE_AFTER_SELECT";

  @Override
  public int getLayoutId() {
    return R.layout.activity_languages_list;
  }

  @Override
  public void setupViews(Bundle savedInstanceState) {
    AppUtils.setImmersiveWindow(this, false, true);
    // On recreation the fragment manager re-adds the restored fragment, so adding only on first
    // creation avoids a second copy stacked in the container.
    if (savedInstanceState == null) {
      // A missing boolean extra reads as false, and the cast map is null if no languages extra was
      // put.
      LanguagesListFragment fragment = LanguagesListFragment.newInstance(
              getIntent().getBooleanExtra(extraOrderButton, false),
              getIntent().getBooleanExtra(extraMultilanguage, false),
              getIntent().getBooleanExtra(extraSaveAfterSelect, false),
              (HashMap<String, String>) getIntent().getSerializableExtra(extraLanguages));
      getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
    }
  }

}

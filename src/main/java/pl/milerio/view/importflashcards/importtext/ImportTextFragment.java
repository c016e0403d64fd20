/*
 * Collects free text from one edit field and returns it to the calling screen as an activity
 * result. When the import button is tapped with non-empty text, the host activity finishes with
 * RESULT_OK and the text stored under EXTRA_TEXT_KEY. Empty text only shows an error toast and
 * leaves the screen open.
 */
package pl.milerio.view.importflashcards.importtext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import app.helpers.MessageHelper;

import pl.milerio.base.BaseFragment;

public class ImportTextFragment extends BaseFragment {
    /**
     * Key the caller uses to read the entered text from the result intent.
     */
    public static String EXTRA_TEXT_KEY = "EXTRA_TEXT";

    @BindView(R.id.etImportText)
    AppCompatEditText etImportText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_import_text;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @OnClick
    public void btnImportClick() {
        if (!TextUtils.isEmpty(etImportText.getText().toString())) {
            hideKeyboard();
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TEXT_KEY, etImportText.getText().toString()));
            getActivity().finish();
        } else {
            MessageHelper.showActivityToastById(getActivity(), R.string.import_empty_text_err, Toast.LENGTH_SHORT);
        }
    }
}

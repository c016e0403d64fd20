/*
 * Builds an AlertDialog from four subclass hooks: a layout, a title, a builder tweak and a view
 * setup step. onCreateDialog inflates the layout, binds the fragment's annotated fields to it and
 * runs setupView. It then builds a cancelable dialog with that title and view, lets
 * configureBuilder adjust the builder last, and styles the title. onStart styles the buttons once
 * the dialog is showing.
 */
package pl.milerio.base.mvp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import pl.milerio.preference.PreferenceDialogStyler;

/**
 * Extends {@link DialogFragment} and adds support for building Alert dialogs
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @LayoutRes
    public abstract int getLayoutRes();

    @StringRes
    public abstract int getTitleRes();

    public abstract void configureBuilder(AlertDialog.Builder builder);

    public abstract void setupView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog window does not exist yet; the next line
        // binds fields into this view.
        View content = layoutInflater.inflate(getLayoutRes(), null);
        ButterKnife.bind(this, content);
        setupView(content, layoutInflater, savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitleRes());
        builder.setView(content);
        builder.setCancelable(true);
        // Runs after the defaults, so a subclass may replace the title, view or cancelable flag.
        configureBuilder(builder);
        Context context = getContext();
        AlertDialog dialog = builder.create();
        PreferenceDialogStyler.setupTitle(context, dialog, getString(getTitleRes()));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        PreferenceDialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
    }
}

package pl.milerio.component;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.vocapp.fr.R;

/**
 * AlertDialog.Builder that gives its dialogs the app's alert dialog theme.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context, R.style.AppAlertDialog);
    }
}

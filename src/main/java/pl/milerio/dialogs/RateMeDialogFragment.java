/*
 * Shows a rating prompt with four buttons, and every click goes to one handler that logs an
 * analytics event, may update the user preferences, and dismisses the dialog. onCreateDialog
 * inflates the layout, builds the AlertDialog and then binds the button fields and click listeners
 * through ButterKnife. The choices differ in whether they mark the app as rated, record a positive
 * rating, and open the Play Store listing or DontLikeAppActivity.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.dontlikeapp.DontLikeAppActivity;

public class RateMeDialogFragment extends DialogFragment {

    @BindView(R.id.btnRate)
    Button btnRate;

    @BindView(R.id.btnDontLike)
    Button btnDontLike;

    @BindView(R.id.btnRemindLater)
    Button btnRemindLater;

    @BindView(R.id.btnDontRate)
    Button btnDontWantRate;

    /**
     * Dispatches on the clicked view's id; any id outside the four cases does nothing and leaves
     * the dialog open.
     */
    @OnClick({R.id.btnRate, R.id.btnDontLike, R.id.btnRemindLater, R.id.btnDontRate})
    public void onClick(View view) {
        AppPreferences2 pref = MilerioApplication.getInstance().getUserPreferences();

        switch (view.getId()) {
            case R.id.btnRate:
                Analytics.trackEvent(Analytics.Category.RATE, Analytics.Action2.CLICK,
                        "Like", "rate_click_like", null);

                // Rate, Dont like and Dont rate all set rated to true; only Remind later leaves it
                // untouched.
                pref.setRated(true);
                pref.setRatedPositively();

                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //Do nothing - there is no Play Store
                }
                dismiss();
                break;
            case R.id.btnDontLike:
                Analytics.trackEvent(Analytics.Category.RATE, Analytics.Action2.CLICK,
                        "Dont like", "rate_click_dont_like", null);

                pref.setRated(true);

                startActivity(new Intent(getActivity(), DontLikeAppActivity.class));
                dismiss();
                break;
            case R.id.btnRemindLater:
                Analytics.trackEvent(Analytics.Category.RATE, Analytics.Action2.CLICK,
                        "Remind later", "rate_click_remind_later", null);

                dismiss();
                break;
            case R.id.btnDontRate:
                Analytics.trackEvent(Analytics.Category.RATE, Analytics.Action2.CLICK,
                        "Dont rate", "rate_click_dont_rate", null);

                pref.setRated(true);
                dismiss();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.fragment_rate_me_dialog, null, false);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.rate_app_title)
                .setView(view)
                .create();

        // Binding runs against the inflated view rather than the dialog, so the button fields and
        // listeners are ready before the dialog is shown.
        ButterKnife.bind(this, view);

        return alertDialog;
    }
}

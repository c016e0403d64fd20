/*
 * Invisible entry point for a launcher shortcut and the home-screen widget. When the launcher asks
 * to create a shortcut, it returns the shortcut description and finishes. Otherwise it opens the
 * add-flashcard screen for a logged-in user, or shows a toast, and then finishes its task.
 */
package pl.milerio.view.flashcards.add.widget;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vocapp.fr.R;

import app.helpers.AppPreferences;
import app.helpers.MessageHelper;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.main.MainActivity;

public class AddFlashcardShortcutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launchers send this action when the user places the shortcut. The result intent
        // describes the shortcut, and no screen is opened.
        if ("android.intent.action.CREATE_SHORTCUT".equals(getIntent().getAction())) {
            createShortcut();
            finish();
            return;
        }

        // A null premium status is treated as not logged in, so only the toast is shown.
        if (MilerioApplication.getInstance().getUserPreferences().getUserPremium() == null) {
            MessageHelper.showActivityToast(AddFlashcardShortcutActivity.this, getString(R.string.add_flashcard_shortut_user_not_logged_msg), Toast.LENGTH_SHORT);
        } else {
            boolean stayInApp = AppPreferences.isCreateFlashcardShortcutStayInApp();

            Intent intent = new AddFlashcardActivity.IntentBuilder(this, true);
            if (!stayInApp) {
                // Without stay-in-app, the add screen starts on its own.
                // FLAG_ACTIVITY_TASK_ON_HOME makes Back return to the home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                TaskStackBuilder.create(this).addNextIntent(intent).startActivities();
            } else {

                //build on stack manually - to show Add Flashcard screen atop main
                TaskStackBuilder.create(this)
                        .addNextIntent(new MainActivity.MainActivityIntent(false, this))
                        .addNextIntent(intent)
                        .startActivities();
            }
        }

        // Runs on every non-shortcut path, so this trampoline never remains in the back stack.
        finishAffinity();
    }

    /**
     * The shortcut points back at this same activity with ACTION_MAIN. Tapping it therefore
     * re-enters onCreate on the non-shortcut path.
     */
    void createShortcut() {
        Intent shortcutIntent;
        shortcutIntent = new Intent();
        Intent addShortcutIntent = new Intent(Intent.ACTION_MAIN);
        addShortcutIntent.setClassName(this, this.getClass().getName());

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
            Intent.ShortcutIconResource.fromContext(this, R.drawable.widget_home_add_flashcard));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.activity_add_flashcard_widget));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortcutIntent);

        setResult(android.app.Activity.RESULT_OK, shortcutIntent);
        finish();
    }
}

/*
 * Gives every placed instance of the add-flashcard widget the same click action. That action opens
 * AddFlashcardShortcutActivity, which then decides where to go.
 */
package pl.milerio.view.flashcards.add.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.vocapp.fr.R;

public class AddFlashcardWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, AddFlashcardShortcutActivity.class);
        // With request code 0, all widgets resolve to the same PendingIntent. FLAG_IMMUTABLE is
        // required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_add_flashcard);
        views.setOnClickPendingIntent(R.id.llWidgetAddFlashcard, pendingIntent);
        // A single update applies the same layout and click action to all ids passed in.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}

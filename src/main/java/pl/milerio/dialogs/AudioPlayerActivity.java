/*
 * Hosts the audio player as a full-screen activity. A caller builds the launch intent with
 * IntentBuilder, and setupViews turns its extras back into arguments for an
 * AudioPlayerDialogFragment placed in flContainer. Folder and lesson ids are optional on both
 * sides, and an absent extra becomes null rather than 0.
 */
package pl.milerio.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

import pl.milerio.base.BaseIntent;
import pl.milerio.base.BaseActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public class AudioPlayerActivity extends BaseActivity {
    public static String nameKey = "KEY_EXTRA_NAME";
    public static String folderIdKey = "KEY_EXTRA_FOLDER_ID";
    public static String lessonIdKey = "KEY_EXTRA_LESSON_ID";

    @Override
    public void setupViews(Bundle savedInstanceState) {
        AppUtils.setImmersiveWindow(this, false, true);
        // On recreation the fragment manager restores the earlier fragment, so adding it only on a
        // fresh start avoids a second player.
        if (savedInstanceState == null) {
            Integer folderId = null;
            Integer lessonId = null;

            // hasExtra decides whether the id is present, so the 0 default is never what gets
            // returned.
            if (getIntent().hasExtra(folderIdKey)) {
                folderId = getIntent().getIntExtra(folderIdKey, 0);
            }

            if (getIntent().hasExtra(lessonIdKey)) {
                lessonId = getIntent().getIntExtra(lessonIdKey, 0);
            }
            AudioPlayerDialogFragment fragment = AudioPlayerDialogFragment.newInstance(
                    getIntent().getStringExtra(nameKey),
                    folderId,
                    lessonId,
                    getIntent().getStringExtra("KEY_EXTRA_LAUNCH_SOURCE")
            );
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_player;
    }


    public static class IntentBuilder extends BaseIntent {
        /**
         * launchSource must not be null, because its toString() value is what travels in the
         * intent. The url argument is stored under nameKey.
         */
        public IntentBuilder(Context context, String url, Integer folderId, Integer lessonId, QuizActivity.LaunchSource launchSource) {
            super(context, AudioPlayerActivity.class);
            putExtra(nameKey, url);
            if (folderId != null) {
                putExtra(folderIdKey, folderId);
            }
            if (lessonId != null) {
                putExtra(lessonIdKey, lessonId);
            }
            putExtra("KEY_EXTRA_LAUNCH_SOURCE", launchSource.toString());
        }
    }
}

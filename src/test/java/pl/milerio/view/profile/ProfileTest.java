/*
 * Exercises the Profile tab of the main screen: loading statistics, badges and ranking, the
 * premium and failure states, and editing the name and avatar from the gallery or the camera. Each
 * test prepares an account with a learning language; the profile tests then use profile(), which
 * signs in, taps the bottom navigation item and settles. Taps go through tap(), which idles the
 * main looper after each click. The picture tests register a device activity for the pick or
 * capture intent, write a small PNG where the app reads it, return it with receiveResult, accept
 * the edit, and then check the last api/users/my/put request and the toast.
 */
package pl.milerio.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import pl.milerio.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ProfileTest {

    private static final String LOGIN = "anna@example.com";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.backend.addAccount(LOGIN, "secret1");
        app.backend.setLearningLanguages(LOGIN, Map.of("en", "A1"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in and opens the main screen's Profile tab. */
    private Activity profile() {
        Activity main = app.signIn(LOGIN, "secret1");
        tap(main, R.id.action_profile);
        AppDriver.settle();
        return main;
    }

    /** Taps a view; the app's click handlers take one tap at a time, until the main looper has run. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs only the tasks already queued on the main looper; work still running in the
        // background is left to AppDriver.settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the newest put: one put is already on record before any edit is accepted
     * (emptyNameIsRefused counts it), so the edit under test is the last entry, not the first.
     */
    private BackendStandIn.Req lastProfileUpdate() {
        List<BackendStandIn.Req> puts = app.backend.requests("POST", "api/users/my/put");
        return puts.get(puts.size() - 1);
    }

    /** Lets a "device" app answer this intent, as a gallery or camera app would. */
    private static void installAppFor(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.device";
        info.activityInfo.name = "com.example.device.PictureActivity";
        // addResolveInfoForIntent matches the intent as it is built here, so the capture intent is
        // registered with its action alone and the pick intent with the external images URI as its
        // data.
        Intent intent = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? new Intent(action)
                : new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static void writePicture(OutputStream out) throws Exception {
        // A 40 by 40 bitmap filled with one colour is enough for a decodable PNG; PNG is lossless,
        // so the quality of 100 has no effect.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed here, so each caller must pass a new one.
        out.close();
    }

    // J38: my profile: name, learning days, known words, ranking, badges and the free account's limits.
    @Test
    public void myProfileShowsStatisticsBadgesAndRanking() {
        // Three learning days must show up three times: as the learning-days count, in the streak
        // sentence and in tvAku.
        app.backend.setLearningDays(LOGIN, 3);
        Activity main = profile();
        List<String> texts = AppDriver.texts(main);
        // The shown name is the part of LOGIN before "@".
        assertEquals("anna", text(main, R.id.etUsername));
        assertEquals(LOGIN, text(main, R.id.etUserEmail));
        assertEquals("3", text(main, R.id.tvLearningDays));
        assertTrue(texts.contains("You have learned 3 days in a row"));
        assertEquals("3", text(main, R.id.tvAku));
        assertEquals("1", text(main, R.id.tvRankGlobal));
        assertEquals("/300", text(main, R.id.tvCreatedFlashcardsLimit));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt7daysPremium).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llPremium).getVisibility());
        // Each profile path must have been requested, and its first response must be 200; the path
        // is the failure message.
        for (String path : List.of("api/users/my", "api/users/my/badges", "api/days/ranking", "api/extra/langAndLevel")) {
            assertEquals(path, 200, app.backend.requests("GET", path).get(0).status);
        }

        RecyclerView badges = main.findViewById(R.id.rvAchievements);
        // Four badges are expected; opening the second one shows a dialog whose description is
        // checked below.
        assertEquals(4, badges.getAdapter().getItemCount());
        badges.getChildAt(1).findViewById(R.id.ivBadge).performClick();
        AppDriver.settle();
        assertEquals("Learn several days in a row.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAchievementDesc)).getText().toString());
    }

    // J38: a premium account sees its premium card, without the trial offer or the flashcard limit.
    @Test
    public void premiumAccountShowsItsPremium() {
        app.backend.setPremium(LOGIN, 30, 0);
        Activity main = profile();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llPremium).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bt7daysPremium).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvCreatedFlashcardsLimit).getVisibility());
    }

    // J38: when the profile can't be loaded the screen says so instead of showing stale content.
    @Test
    public void profileThatCannotBeLoaded() {
        Activity main = app.signIn(LOGIN, "secret1");
        // Stopping the backend after sign-in makes only the profile requests fail, while the main
        // screen is already on screen.
        app.backend.stop();
        tap(main, R.id.action_profile);
        AppDriver.settle();
        assertEquals(View.GONE, main.findViewById(R.id.llContent).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        // Only that some toast appeared is checked, not its text.
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    // J39: a new name and a picture from the gallery are uploaded and stored.
    @Test
    public void editNameAndPictureFromGallery() throws Exception {
        Application device = RuntimeEnvironment.getApplication();
        // Granted before any tap, so the gallery path runs with the read permission already held.
        shadowOf(device).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        installAppFor(Intent.ACTION_PICK);
        // The picture is written to the cache dir and returned to the app as a file Uri, the way a
        // gallery result carries its data.
        File picture = new File(device.getCacheDir(), "holiday.png");
        writePicture(new FileOutputStream(picture));
        Activity main = profile();

        tap(main, R.id.ibEditProfile);
        ((EditText) main.findViewById(R.id.etUsername)).setText("anna.k");
        tap(main, R.id.ivUserImage);
        tap(main, R.id.tvSelectFromGallery);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result as if the device app had finished, with RESULT_OK and the
        // picture's Uri as data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        tap(main, R.id.ibAccept);
        AppDriver.settle();

        assertEquals(200, app.backend.requests("POST", "api/images/put").get(0).status);
        BackendStandIn.Req put = lastProfileUpdate();
        assertEquals("anna.k", put.form.get("username"));
        // Only the "images/" part of the uploaded picture's path in the image field is checked.
        assertTrue(put.form.get("image").contains("images/"));
        assertEquals("anna.k", text(main, R.id.etUsername));
        assertEquals(main.getString(R.string.profile_updated_profile_msg), AppDriver.toastText());
    }

    // J39: a picture taken with the camera replaces the avatar and leaves the name as it was.
    @Test
    public void newPictureFromCamera() throws Exception {
        installAppFor(MediaStore.ACTION_IMAGE_CAPTURE);
        Activity main = profile();

        tap(main, R.id.ibEditProfile);
        tap(main, R.id.ivUserImage);
        tap(main, R.id.tvSelectFromCamera);
        Intent capture = shadowOf(main).getNextStartedActivity();
        // The camera writes into the file behind the output it was given (file_paths.xml: Pictures/).
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File pictures = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file name comes from the last path segment of the output Uri that the app handed to
        // the camera.
        writePicture(new FileOutputStream(new File(pictures, output.getLastPathSegment())));
        // A camera result carries no data intent; the app has to read the picture from the output
        // file.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        tap(main, R.id.ibAccept);
        AppDriver.settle();

        BackendStandIn.Req put = lastProfileUpdate();
        // The put has no username field, which means the name was left as it was.
        assertNull(put.form.get("username"));
        assertTrue(put.form.get("image").contains("images/"));
        assertEquals(main.getString(R.string.profile_updated_profile_msg), AppDriver.toastText());
    }

    // J39: an empty name is refused on the spot, and nothing is sent.
    @Test
    public void emptyNameIsRefused() {
        Activity main = profile();
        tap(main, R.id.ibEditProfile);
        ((EditText) main.findViewById(R.id.etUsername)).setText("");
        tap(main, R.id.ibAccept);
        AppDriver.settle();
        assertEquals(main.getString(R.string.user_profile_empty_username_err),
                String.valueOf(((EditText) main.findViewById(R.id.etUsername)).getError()));
        // The single put counted is the one recorded before the edit, so the refused accept added
        // none.
        assertEquals(1, app.backend.requests("POST", "api/users/my/put").size());
    }
}

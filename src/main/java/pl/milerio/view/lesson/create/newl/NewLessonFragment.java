/*
 * Screen for naming a new lesson, choosing its question and answer languages and starting its
 * creation, with the work done by NewLessonPresenter and results sent back through the
 * NewLessonView methods. newInstance packs the folder, the result flag, a URI, text and a mode
 * name into the arguments, and createPresenter and btnSaveOnClick read them back; the mode decides
 * which presenter call a save makes. Language pickers, text import, camera capture and speech
 * recognition are launched for a result with fixed request codes, and onActivityResult routes each
 * reply by its code. One progressDialog field is shared by the spinner and OCR progress methods,
 * and photo lessons are handed to background services.
 */
package pl.milerio.view.lesson.create.newl;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.vocapp.fr.R;

import java.io.IOException;
import java.util.ArrayList;

import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.VocAppInstaller;
import app.helpers.MessageHelper;
import app.helpers.PhotoFileManager;
import app.helpers.SpeechIntents;
import app.helpers.events.CourseAddedEvent;

import pl.milerio.base.BaseActivity;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.dialogs.ProgressDialogs;
import pl.milerio.view.importflashcards.importtext.ImportTextActivity;
import pl.milerio.view.importflashcards.importtext.ImportTextFragment;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.lesson.base.BaseLessonFragment;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.lesson.folders.FoldersDialogFragment;
import org.parceler.Parcels;

public class NewLessonFragment extends BaseLessonFragment<NewLessonPresenter>
        implements NewLessonView, MessageDialogFragment.DialogResultListener {

    @BindView (R.id.ivAnswerLanguageFlag)
    ImageView ivAnswerLanguageFlag;
    @BindView (R.id.ivQuestionLanguageFlag)
    ImageView ivQuestionLanguageFlag;
    @BindView (R.id.tvAnswerLanguage)
    TextView tvAnswerLanguage;
    @BindView (R.id.tvQuestionLanguage)
    TextView tvQuestionLanguage;
    @BindView (R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds whichever progress dialog is open, spinner or horizontal, and is null when none is
     * shown; showOcrProgress and hideProgress both depend on that null.
     */
    private ProgressDialog progressDialog;
    /**
     * Keeps the camera output URI from the moment the capture intent is built until
     * onActivityResult reads it, and onActivityResult clears it after every result.
     */
    private final PhotoFileManager resultTracker = new PhotoFileManager();

    private boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static Fragment newInstance(FolderModel folder, boolean createLessonForResult, String uri,
                                       String text, String method) {
        // Bundle(1) is only a starting capacity; up to five entries go in. The folder entry is
        // left out when folder is null, and method must be an enum constant name such as "BY_TEXT"
        // because it is read back with valueOf.
        Bundle bundle = new Bundle(1);
        if (folder != null) {
            bundle.putParcelable("PARAM_FOLDER", Parcels.wrap(folder));
        }
        bundle.putBoolean("PARAM_CREATE_LESSON_FOR_RESULT", createLessonForResult);
        bundle.putString("PARAM_URI", uri);
        bundle.putString("PARAM_METHOD", method);
        bundle.putString("PARAM_TEXT", text);
        Fragment fragment = new NewLessonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showTextPhotoLesson(Uri uri, String lessonName, boolean privateLesson,
                                    String questionLang, String answerLang) {
        // Hands OCR lesson creation to CreateLessonOCRService with the image URI and the lesson
        // settings; this method returns without waiting for the service.
        Intent intent = new Intent(getActivity(), CreateLessonOCRService.class);
        intent.putExtra("PARAM_IMAGE_URI", uri);
        intent.putExtra("PARAM_LESSON_NAME", lessonName);
        intent.putExtra("PARAM_LESSON_PRIVATE", privateLesson);
        intent.putExtra("PARAM_QUESTION_LANG", questionLang);
        intent.putExtra("PARAM_ANSWER_LANG", answerLang);
        getActivity().startService(intent);
    }

    @Override
    public void showManualLesson(int lessonId, String lessonName, String lessonAccess,
                                 String questionLang, String answerLang) {
        // Posts CourseAddedEvent for other screens and closes any progress. It then opens the
        // flashcard editor for the new lesson on the activity with request 8888, so that result
        // reaches the activity rather than this fragment's handler.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CourseAddedEvent());
        dismissProgress();
        AddFlashcardActivity.IntentBuilder intent = new AddFlashcardActivity.IntentBuilder(lessonId,
                lessonName, questionLang, answerLang, true, true, lessonAccess, true, false, false, getActivity());
        getActivity().startActivityForResult(intent, 8888);
    }

    @Override
    public void showLessonSaved(int lessonId) {
        // Result path for a caller that asked for a lesson: the new id goes back under
        // PARAM_LESSON_ID with RESULT_OK, and the screen closes.
        Intent data = new Intent();
        data.putExtra("PARAM_LESSON_ID", lessonId);
        org.greenrobot.eventbus.EventBus.getDefault().post(new CourseAddedEvent());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void clearAnswerLanguage() {
        tvAnswerLanguage.setText("");
        ivAnswerLanguageFlag.setImageDrawable(null);
    }

    @Override
    public void showProgressDialog(int messageId) {
        // The new dialog takes over the field, so the next hideProgress dismisses this one.
        progressDialog = ProgressDialogs.createFromRes(messageId, false, getContext());
        progressDialog.show();
    }

    @Override
    public void showOcrProgress(int value, String message) {
        // Updates are dropped when no dialog exists, for example after hideProgress or before
        // showOcrProgressDialog.
        if (progressDialog != null) {
            progressDialog.setProgress(value);
            progressDialog.setMessage(message);
        }
    }


    @Override
    public void closeView() {
        closeScreen();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Pads the toolbar for window insets, then installs it as the activity's action bar with a
        // close icon as its navigation.
        AppUtils.attachInsetsListener(view, toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
    }


    /**
     * The folder dialog reports the choice through FolderSelectionListener, which the base class
     * implements.
     */
    @Override
    public void showFolderSelection() {
        FoldersDialogFragment dialog = new FoldersDialogFragment();
        // The target fragment link is how the dialog reaches this fragment to report the chosen
        // folder.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "FOLDERS_DIALOG");
    }

    @Override
    public void clearQuestionLanguage() {
        tvQuestionLanguage.setText("");
        ivQuestionLanguageFlag.setImageDrawable(null);
    }

    @Override
    public void onDestroyDialogs() {
        super.onDestroyDialogs();
        // Dismisses the progress dialog together with the others when the base class tears its
        // dialogs down, so it does not outlive the view.
        hideProgress();
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_new_lesson, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The other ways of making a lesson: from an imported text, by voice, or from a camera photo
     * read as text (OCR) or sent as a photo. Each opens this screen again in its mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_import_text) {
            // The imported text comes back under request 3333 and reopens this screen with it.
            startActivityForResult(new ImportTextActivity.ImportTextIntentBuilder(getActivity()), 3333);
        } else if (id == R.id.action_by_voice) {
            startActivity(new NewLessonActivity.NewLessonIntent(getActivity(), LessonCreationMode.BY_VOICE));
            // Voice mode reopens the screen in BY_VOICE, and this instance closes right away.
            closeScreen();
        } else if (id == R.id.action_text_photo || id == R.id.action_photo) {
            try {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // createPhotoUri may throw IOException, which is shown through showError. The URI
                // stays in resultTracker for the result handler.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, resultTracker.createPhotoUri(getContext()));
                // Both photo items share the capture intent: 4444 means the picture will be read
                // as text and 4445 that it will be sent as a photo.
                startActivityForResult(camera, id == R.id.action_text_photo ? 4444 : 4445);
            } catch (IOException e) {
                showError(e);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick(R.id.btnSave)
    public void btnSaveOnClick() {
        // Also called from onRequestPermissionsResult once storage read permission is granted, so
        // it has to work the same without a click.
        if (!isTitleValid()) {
            return;
        }
        LessonCreationMode mode = null;
        // An empty or missing PARAM_METHOD leaves mode null; valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        if (!TextUtils.isEmpty(getArguments().getString("PARAM_METHOD"))) {
            mode = LessonCreationMode.valueOf(getArguments().getString("PARAM_METHOD"));
        }
        String uriStr = getArguments().getString("PARAM_URI");
        // With a URI present, only TAKE_A_TEXT_PHOTO and FROM_PHOTO start anything. For example, a
        // URI with FROM_PHOTO calls startFromPhoto with the parsed URI.
        if (!TextUtils.isEmpty(uriStr)) {
            switch (mode) {
                case TAKE_A_TEXT_PHOTO:
                    getPresenter().startFromTextPhoto(Uri.parse(uriStr));
                    break;
                case FROM_PHOTO:
                    getPresenter().startFromPhoto(Uri.parse(uriStr));
            }
        } else if (mode == null) {
            // No URI and no mode means a plain manual lesson.
            getPresenter().setLessonType(LessonCreationMode.TYPE_MANUALLY);
        } else {
            switch (mode) {
                case TYPE_MANUALLY:
                    getPresenter().setLessonType(LessonCreationMode.TYPE_MANUALLY);
                    break;
                case BY_VOICE:
                    getPresenter().setLessonType(LessonCreationMode.BY_VOICE);
                    break;
                case BY_TEXT:
                    getPresenter().startFromText(getArguments().getString("PARAM_TEXT"));
                // Without a URI, TAKE_A_TEXT_PHOTO, FROM_PHOTO and CHOOSE_PHOTO_FROM_GALLERY end
                // up here, and the save starts nothing.
                default:
                    break;
            }
        }
    }

    @Override
    protected NewLessonPresenter createPresenter() {
        // The presenter gets the result flag and the optional folder stored by newInstance, with
        // this fragment passed as its view.
        boolean createLessonForResult = getArguments().getBoolean("PARAM_CREATE_LESSON_FOR_RESULT");
        FolderModel folder = Parcels.unwrap(getArguments().getParcelable("PARAM_FOLDER"));
        return new NewLessonPresenter(createLessonForResult, folder, this);
    }

    @Override
    public void showAnswerLanguage(LanguageModel answerLang) {
        // When the language check flag is on and the language is not available, the install dialog
        // appears instead, and the answer side keeps showing its previous language.
        if (FeatureFlags.isLanguageCheckEnabled() && !answerLang.isAvailable()) {
            VocAppInstaller.showInstallDialog(getContext());
        } else {
            // Loading through the application context ties the image request to the application
            // rather than to this fragment's lifecycle.
            DrawableRequestBuilder<String> glide = Glide.with(getContext().getApplicationContext())
                    .load(answerLang.getCircleImage256());
            // Integer.MIN_VALUE keeps the original image size
            glide.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // Skips the default transformation Glide would otherwise choose from the ImageView
            // scale type.
            glide.dontTransform();
            glide.into(ivAnswerLanguageFlag);
            tvAnswerLanguage.setText(answerLang.getName());
        }
    }

    @Override
    public void startVoiceInput(String englishLangId) {
        try {
            // If no app can handle speech recognition, the ActivityNotFoundException is shown as
            // an error; recognized phrases come back under 6666.
            startActivityForResult(SpeechIntents.createRecognizeIntent(englishLangId), 6666);
        } catch (ActivityNotFoundException e) {
            showError(e);
        }
    }

    @Override
    public void showPhotoLesson(Uri uri, String lessonName, boolean privateLesson,
                                String questionLang, String answerLang) {
        // Same hand-off as showTextPhotoLesson, but to CreateLessonFromPhotoService, which
        // receives the same extras.
        Intent intent = new Intent(getActivity(), CreateLessonFromPhotoService.class);
        intent.putExtra("PARAM_LESSON_NAME", lessonName);
        intent.putExtra("PARAM_IMAGE_URI", uri);
        intent.putExtra("PARAM_LESSON_PRIVATE", privateLesson);
        intent.putExtra("PARAM_QUESTION_LANG", questionLang);
        intent.putExtra("PARAM_ANSWER_LANG", answerLang);
        getActivity().startService(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class can handle its own request codes; only RESULT_OK
        // replies are acted on below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // question language picker
                case 1111: {
                    LanguageModel language = Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
                    boolean swapLanguages = data.getBooleanExtra("SWAP_LANGUAGES_KEY", false);
                    // The swap flag wins over the chosen language: when it is set, the presenter
                    // swaps the two languages and the returned language is ignored.
                    if (swapLanguages) {
                        getPresenter().swapLanguages();
                    } else {
                        getPresenter().setQuestionLanguage(language);
                    }
                    break;
                }
                // answer language picker
                case 2222: {
                    boolean swapLanguages = data.getBooleanExtra("SWAP_LANGUAGES_KEY", false);
                    if (swapLanguages) {
                        getPresenter().swapLanguages();
                    } else {
                        // On this side the language is unwrapped only when no swap was asked for.
                        LanguageModel language = Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
                        getPresenter().setAnswerLanguage(language);
                    }
                    break;
                }
                // imported text
                case 3333:
                    // Reopens this screen with the imported text and closes the current instance.
                    startActivity(new NewLessonActivity.NewLessonIntent(getActivity(),
                            data.getStringExtra(ImportTextFragment.EXTRA_TEXT_KEY)));
                    closeScreen();
                    break;
                // camera photo, to be read as text or sent as a photo
                case 4444:
                case 4445:
                    // Passes on the photo URI stored before capture: 4444 becomes
                    // TAKE_A_TEXT_PHOTO and 4445 FROM_PHOTO, and the new screen's save then starts
                    // the matching service.
                    startActivity(new NewLessonActivity.NewLessonIntent(getActivity(), resultTracker.getPhotoUri(),
                            requestCode == 4444 ? LessonCreationMode.TAKE_A_TEXT_PHOTO : LessonCreationMode.FROM_PHOTO));
                    closeScreen();
                    break;
                // voice input
                case 6666: {
                    // The recognizer returns candidate phrases with the most likely one first, and
                    // only that first phrase starts a manual lesson.
                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (!matches.isEmpty()) {
                        getPresenter().startManually(matches.get(0));
                    }
                    break;
                }
            }
        }
        // Runs for every request code and result, cancelled captures included, so an old photo
        // path is not picked up by a later result.
        resultTracker.clearPhotoPath();
    }

    @OnClick(R.id.vAnswerLanguage)
    void onAnswerLanguageClicked() {
        // Both pickers open the same list; only the request code, 2222 here and 1111 for the
        // question side, tells the result which side was picked.
        Intent intent = new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false);
        startActivityForResult(intent, 2222);
    }

    @OnClick(R.id.vQuestionLanguage)
    void onQuestionLanguageClicked() {
        Intent intent = new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false);
        startActivityForResult(intent, 1111);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // 5555 is the storage read request made in onRequestResult. When it is granted the
            // save is run again; otherwise a short toast says the permission is missing.
            case 5555: {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    btnSaveOnClick();
                } else {
                    MessageHelper.showActivityToastById(getActivity(), R.string.no_permission_for_choosing_photo, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only while a progress dialog is showing, and onViewCreated uses its
        // presence to reopen the OCR dialog.
        if (isProgressDialogShowing()) {
            outState.putLong("DIALOG_PROGRESS_VALUE", progressDialog.getProgress());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("DIALOG_PROGRESS_VALUE")) {
            // After recreation, a horizontal dialog is shown again from 0, so later
            // showOcrProgress calls have a dialog to update.
            showOcrProgressDialog(R.string.data_saving);
        }
        getActivity().setTitle(R.string.create_lesson_new);
    }

    @Override
    public void onRequestResult(int requestCode) {
        // Whatever request code the message dialog reports, this asks for storage read permission
        // under request 5555.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5555);
    }

    @Override
    public void showCreatedLesson(int lessonId, String lessonName, String lessonAccess) {
        // Unlike showLessonSaved, this returns RESULT_OK with no lesson id, then opens the lesson
        // tabs under request 7777.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CourseAddedEvent());
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        startActivityForResult(new LessonTabActivity.LessonTabIntent(lessonId, lessonName,
                lessonAccess, true, true, getActivity()), 7777);
    }

    @Override
    public void showOcrProgressDialog(int messageId) {
        // Horizontal dialog on a 0 to 100 scale, which is the range that showOcrProgress values
        // are shown against.
        progressDialog = ProgressDialogs.createHorizontalFromRes(messageId, false, getContext());
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // The null check makes repeated calls harmless. After dismiss, the reference is dropped.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_lesson;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void showQuestionLanguage(LanguageModel questionLang) {
        // Same availability check and flag loading as showAnswerLanguage, applied to the question
        // side.
        if (FeatureFlags.isLanguageCheckEnabled() && !questionLang.isAvailable()) {
            VocAppInstaller.showInstallDialog(getContext());
        } else {
            DrawableRequestBuilder<String> glide = Glide.with(getContext().getApplicationContext())
                    .load(questionLang.getCircleImage256());
            // Integer.MIN_VALUE keeps the original image size
            glide.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            glide.dontTransform();
            glide.into(ivQuestionLanguageFlag);
            tvQuestionLanguage.setText(questionLang.getName());
        }
    }

}

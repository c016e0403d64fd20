/*
 * Loads a folder's or lesson's flashcards over the network and plays them as an ExoPlayer audio
 * playlist, with a seek bar, next and previous buttons, looping and per-type audio settings.
 * Arguments from newInstance drive loadContent, which picks loadFolder or loadLesson; a successful
 * response stores the flashcards and calls buildPlaylist. buildPlaylist fills mediaSources and
 * queueIndexes as parallel lists indexed by player window, then preparePlayer creates or
 * re-prepares the player. Player callbacks then update the image, text and counters. onCreateView
 * must bind the views and create the adapter, and onViewCreated must set audioManager, before
 * loading starts, because the success path reads both.
 */
package pl.milerio.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.vocapp.fr.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.helpers.AppPreferences2;
import app.helpers.ExoCacheUtil;
import app.helpers.ViewFader;
import app.helpers.events.BuyPremiumEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.MilerioApplication;
import pl.milerio.component.list.touch.ItemMoveListener;
import pl.milerio.component.list.touch.SimpleTouchCallback;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.api.LessonService;
import pl.milerio.connection.model.AudioQueue;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.view.audio.AudioProgress;
import pl.milerio.view.audio.AudioTypeAdapter;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.promo.UnlockProActivity;

public class AudioPlayerDialogFragment extends Fragment implements Player.EventListener,
        AudioManager.OnAudioFocusChangeListener,
        SeekBar.OnSeekBarChangeListener,
        AudioTypeAdapter.AudioItemListener {
    public static final String TAG = AudioPlayerDialogFragment.class.getSimpleName();
    @BindView(R.id.vPlayer)
    PlayerView vPlayer;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.seekbarProgress)
    AppCompatSeekBar seekbarProgress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cbLoop)
    CheckBox cbLoop;
    @BindView(R.id.tvFlashcard)
    TextView tvFlashcard;
    @BindView(R.id.ivFlashcard)
    ImageView ivFlashcard;
    @BindView(R.id.ivSpeaker)
    ImageView ivSpeaker;
    @BindView(R.id.expansionLayout)
    ExpansionLayout expansionLayout;
    @BindView(R.id.rlExpansionLayout)
    RelativeLayout rlExpansionLayout;
    @BindView(R.id.rvAudioType)
    RecyclerView rvAudioType;
    @BindView(R.id.tvPro)
    TextView tvPro;
    @BindView(R.id.btPro)
    AppCompatButton btPro;
    @BindView(R.id.llError)
    LinearLayout llError;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.overlay)
    View overlay;


    private List<FlashcardModel> flashcards;
    private AppPreferences2 settings;
    private SimpleExoPlayer player;
    private AudioManager audioManager;
    private ConcatenatingMediaSource concatenatedSource;
    /**
     * Holds the SimpleCache returned by ExoCacheUtil, not a factory; buildPlaylist wraps it in a
     * CacheDataSourceFactory so clip downloads go through the cache.
     */
    private SimpleCache dataSourceFactory;
    /**
     * Captures whether the player was playing when focus was lost, so that regaining focus only
     * resumes playback that the loss interrupted.
     */
    private boolean resumeOnFocusGain;
    // audio type settings
    private AudioTypeAdapter audioTypeAdapter;
    /**
     * Drag helper for rvAudioType; drags are started both from ItemMoveListener.onItemSelected and
     * from onViewHolderTouched.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Flat play-order list in which every audio clip is directly followed by its
     * SilenceMediaSource; index i is the same entry as window i of concatenatedSource and entry i
     * of queueIndexes, so all three must be changed together.
     */
    private ArrayList<BaseMediaSource> mediaSources;
    /**
     * Pairs of (flashcard index, type) parallel to mediaSources, with types 1 to 4 for clips and 5
     * for silences. Example: two flashcards, only types 1 and 2 enabled, count 1 each, give
     * [(0,1),(0,5),(0,2),(0,5),(1,1),(1,5),(1,2),(1,5)].
     */
    private ArrayList<Pair<Integer, Integer>> queueIndexes;
    /**
     * Last image URL sent to ivFlashcard, so consecutive clips of one flashcard do not reload the
     * same image.
     */
    private String currentImageUrl;
    /**
     * Number of flashcards in the last playlist, or 0 when it produced no clips; used as the total
     * in tvProgress.
     */
    private int flashcardCount;
    /**
     * Becomes true the first time the player reaches the ready state, after which onLoadingChanged
     * stops showing the spinner.
     */
    private boolean playerReady;
    /**
     * Set by an OK result from the unlock screen or by a BuyPremiumEvent, so that updateProState
     * unlocks the settings even while the stored premium data does not show an account.
     */
    private boolean premiumGranted;
    /**
     * Keeps the click and touch handlers of btPro from launching the unlock screen again until
     * onActivityResult receives request code 100.
     */
    private boolean unlockRequested;
    /**
     * Kept, like lessonRequest, so onDestroy can cancel a pending load before its callback calls
     * buildPlaylist.
     */
    private Call<ListContainerModel<FlashcardModel>> folderRequest;
    private Call<ListContainerModel<FlashcardModel>> lessonRequest;

    /**
     * Folder and lesson ids are stored only when non-null; loadContent prefers the folder id if
     * both are present. The launch source is stored as a name and parsed back by
     * LaunchSource.fromName.
     */
    public static AudioPlayerDialogFragment newInstance(String label, Integer folderId, Integer lessonId, String launchSource) {
        Bundle args = new Bundle();
        args.putString("PARAM_NAME", label);
        if (folderId != null)
            args.putInt("PARAM_FOLDER_ID", folderId);
        if (lessonId != null)
            args.putInt("PARAM_LESSON_ID", lessonId);
        args.putString("PARAM_LAUNCH_SOURCE", launchSource);
        AudioPlayerDialogFragment fragment = new AudioPlayerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_audio_player, container, false);
        // Binding must happen before any view field below is used.
        ButterKnife.bind(this, rootView);
        dataSourceFactory = ExoCacheUtil.getCache(getContext());
        settings = MilerioApplication.getInstance().getUserPreferences();
        // For a user with no premium record or no premium account, the stored audio player
        // settings are cleared before the loop checkbox and the adapter read them.
        if((MilerioApplication.getInstance().getUserPreferences().getUserPremium() == null ||
                !MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount())) {
            settings.clearAudioPlayerSettings();
        }
        // Changing the checked state can fire onLoopChanged, which only stores the value back
        // because the player does not exist yet.
        cbLoop.setChecked(settings.isAudioPlayerLoop());
        audioTypeAdapter = new AudioTypeAdapter(new ItemMoveListener() {
            @Override
            public void onDragEnd() {
                audioTypeAdapter.notifyDataSetChanged();
                buildPlaylist();
            }

            @Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
                // touchHelper is assigned a few lines below, before the adapter is attached and
                // can report a selection.
                touchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemDropped(Object holder, int position){

            }
        }, getContext());
        seekbarProgress.setOnSeekBarChangeListener(this);
        SimpleTouchCallback callback = new SimpleTouchCallback(audioTypeAdapter, false);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvAudioType);
        // types: 1 question, 2 answer, 3 question example, 4 answer example
        List<AudioProgress> audioProgressList = new ArrayList<>();
        // The leading null entry is skipped by buildPlaylist; only the four AudioProgress entries
        // produce audio.
        audioProgressList.add(null);
        audioProgressList.add(new AudioProgress(getContext(), 1));
        audioProgressList.add(new AudioProgress(getContext(), 2));
        audioProgressList.add(new AudioProgress(getContext(), 3));
        audioProgressList.add(new AudioProgress(getContext(), 4));
        audioTypeAdapter.setListener(this);
        audioTypeAdapter.setItems(audioProgressList);
        rvAudioType.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAudioType.setAdapter(audioTypeAdapter);
        // Restores the last saved expansion state; the listener added below saves later changes
        // through setExpansionState.
        if (MilerioApplication.getInstance().getUserPreferences().isAudioAdvancedConfigExpanded()) {
            expansionLayout.expand(false);
        } else {
            expansionLayout.collapse(false);
        }
        expansionLayout.addListener((fromExpandable, toExpandable) -> setExpansionState(fromExpandable, toExpandable));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be created again while this fragment instance lives, and unregistering
        // happens only in onDestroy, so registering twice is avoided here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments is read without a null check; newInstance always sets them.
        toolbar.setTitle(getArguments().getString("PARAM_NAME"));
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be assigned before loadContent, since a load response leads to
        // requestFocusAndStart, which uses audioManager.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        loadContent();
        updateProState();
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled first so no late response rebuilds the playlist, then
        // audio focus is given up and the player is released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (folderRequest != null)
            folderRequest.cancel();
        if (lessonRequest != null)
            lessonRequest.cancel();
        abandonAudioFocus();
        releasePlayer();
        super.onDestroy();
    }

    private void setLoadingVisible(boolean visible) {
        pbLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Premium counts either from the stored premium account or from premiumGranted; the adapter is
     * refreshed so every row is redrawn with its spinners enabled or disabled.
     */
    private void updateProState() {
        if ((MilerioApplication.getInstance().getUserPreferences().getUserPremium() != null &&
                MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount()) ||
                premiumGranted) {
            tvPro.setVisibility(View.INVISIBLE);
            btPro.setVisibility(View.GONE);
            audioTypeAdapter.setSpinnersEnabled(true);
        } else {
            tvPro.setVisibility(View.VISIBLE);
            btPro.setVisibility(View.VISIBLE);
            audioTypeAdapter.setSpinnersEnabled(false);
        }
        audioTypeAdapter.notifyDataSetChanged();
    }

    private void setContentVisible(boolean visible) {
        vPlayer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        seekbarProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        cbLoop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        ivFlashcard.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        tvFlashcard.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The progress counter is shown only when the playlist has at least one entry.
        tvProgress.setVisibility(visible && mediaSources != null && mediaSources.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        ivSpeaker.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        rlExpansionLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setErrorVisible(boolean visible) {
        llError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Persists the expanded state and fades the overlay in while the panel is expanded, out while
     * it is collapsed.
     */
    private void setExpansionState(ExpansionLayout fromExpandable, boolean toExpandable) {
        MilerioApplication.getInstance().getUserPreferences().setAudioAdvancedConfigExpanded(toExpandable);
        ViewFader.fadeView(overlay, toExpandable, true);
    }

    /**
     * Clears any earlier error and shows the spinner; if the arguments hold neither id, no request
     * is made and the spinner stays visible.
     */
    private void loadContent() {
        setErrorVisible(false);
        setLoadingVisible(true);
        QuizActivity.LaunchSource launchSource = QuizActivity.LaunchSource.fromName(getArguments().getString("PARAM_LAUNCH_SOURCE"));
        if (getArguments().containsKey("PARAM_FOLDER_ID")) {
            loadFolder(getArguments().getInt("PARAM_FOLDER_ID"), launchSource);
        } else if (getArguments().containsKey("PARAM_LESSON_ID")) {
            loadLesson(getArguments().getInt("PARAM_LESSON_ID"), launchSource);
        }
    }

    private void loadLesson(int lessonId, QuizActivity.LaunchSource launchSource) {
        // The request is kept in lessonRequest so onDestroy can cancel it.
        lessonRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, LessonService>() {
            @Override
            public Call<ListContainerModel<FlashcardModel>> createCall(LessonService service) {
                String size = ImageSizesModel.getFlashcardAppropriateSize();
                // Only NEW_FLASHCARDS, HARD_FLASHCARDS and OTHER map to a lesson endpoint; any
                // other launch source returns null.
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return service.loadLessonNewFlashcards(lessonId, size);
                    case HARD_FLASHCARDS:
                        return service.loadLessonHardFlashcards(lessonId, size);
                    case OTHER: {
                        return service.loadLessonAllFlashcards(lessonId, size);
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> listContainerModel) {
                // The response replaces the flashcard list and rebuilds the whole playlist from
                // it.
                flashcards = listContainerModel.getItems();
                buildPlaylist();
            }

            @Override
            public void onError(Exception exception) {
                // The error panel offers btTryAgain, which runs loadContent again.
                setErrorVisible(true);
                setLoadingVisible(false);
            }

            @Override
            public void onCanceled() {

            }
        }, LessonService.class);
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Does nothing until flashcards have loaded. For each flashcard, and for each enabled settings
     * entry in adapter order, it picks the text and audio URL for that type; it then adds the clip
     * and its silence getCount times, and finally wraps all entries in one
     * ConcatenatingMediaSource and hands it to the player.
     */
    private void buildPlaylist() {
        if (flashcards != null) {
            if (player != null) {
                // Stops the running player so it is not playing the old playlist while the new one
                // is built and prepared.
                player.stop();
            }
            mediaSources = new ArrayList<>();
            queueIndexes = new ArrayList<>();
            HttpDataSource.Factory factory = new DefaultHttpDataSourceFactory("exoplayer");
            // Every clip request carries the authentication headers built from the current
            // settings.
            factory.getDefaultRequestProperties().set(AuthInterceptor.buildAuthHeaders(settings));
            CacheDataSourceFactory streamFactory = new CacheDataSourceFactory(dataSourceFactory, factory);
            AudioQueue queue;
            String url;
            int flashcardIndex = 0;
            for (FlashcardModel flashcard : flashcards) {
                for (AudioProgress audioProgress : audioTypeAdapter.getItems()) {
                    if (audioProgress != null && audioProgress.isEnabled()) {
                        queue = null;
                        url = null;
                        switch (audioProgress.getLessonId()) {
                            // Types 2 and 4 read only the first answer, and every type shows the
                            // question image.
                            case 1: {
                                queue = new AudioQueue(flashcardIndex,
                                        flashcard.getQuestion().getText(),
                                        audioProgress.getRate(),
                                        flashcard.getQuestion().getImage(), 1);
                                url = flashcard.getQuestion().getAudioText();
                                break;
                            }
                            case 2: {
                                queue = new AudioQueue(flashcardIndex,
                                        flashcard.getAnswers().get(0).getText(),
                                        audioProgress.getRate(),
                                        flashcard.getQuestion().getImage(), 2);
                                url = flashcard.getAnswers().get(0).getAudioText();
                                break;
                            }
                            case 3: {
                                // Example audio needs both an example audio URL and at least one
                                // example text; otherwise url stays null and this type adds
                                // nothing for this flashcard.
                                if (flashcard.getQuestion().getAudioExample() != null && flashcard.getQuestion().getExamples() != null
                                        && flashcard.getQuestion().getExamples().size() > 0) {
                                    queue = new AudioQueue(flashcardIndex,
                                            flashcard.getQuestion().getExamples().get(0),
                                            audioProgress.getRate(),
                                            flashcard.getQuestion().getImage(), 3);
                                    url = flashcard.getQuestion().getAudioExample();
                                }
                                break;
                            }
                            case 4: {
                                if (flashcard.getAnswers().get(0).getAudioExample() != null && flashcard.getAnswers().get(0).getExamples() != null
                                        && flashcard.getAnswers().get(0).getExamples().size() > 0) {
                                    queue = new AudioQueue(flashcardIndex,
                                            flashcard.getAnswers().get(0).getExamples().get(0),
                                            audioProgress.getRate(),
                                            flashcard.getQuestion().getImage(), 4);
                                    url = flashcard.getAnswers().get(0).getAudioExample();
                                }
                                break;
                            }
                        }
                        // Entries without audio are skipped entirely, so a flashcard can
                        // contribute no entries and later have no window for indexOfQueueItem to
                        // find.
                        if (url != null) {
                            for (int i = 0; i < audioProgress.getCount(); i++) {
                                // Adding the clip pair here and the silence pair below keeps
                                // queueIndexes in step with the two entries added to mediaSources.
                                queueIndexes.add(new Pair<>(queue.getIndex(), queue.getType()));
                                ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(streamFactory);
                                // The AudioQueue tag is how onTracksChanged later finds the text,
                                // image, speed and flashcard index for the playing window.
                                sourceFactory.setTag(queue);
                                mediaSources.add(sourceFactory.createMediaSource(Uri.parse(url)));
                                // SilenceMediaSource takes microseconds, so the delay in seconds
                                // is multiplied by 1,000,000; for example 1.5 gives 1,500,000 µs.
                                mediaSources.add(new SilenceMediaSource((long) (audioProgress.getProgress() * 1000000.f)));//delay
                                queueIndexes.add(new Pair<>(queue.getIndex(), 5));
                            }
                        }
                    }
                }
                flashcardIndex++;
            }
            // The seek bar counts flashcards, not entries: 10 flashcards give a max of 9, so each
            // position is a flashcard index. flashcardCount includes flashcards that produced no
            // clips.
            if (mediaSources.size() > 0) {
                flashcardCount = flashcardIndex;
                seekbarProgress.setMax(flashcardIndex - 1);
            } else {
                flashcardCount = 0;
                seekbarProgress.setMax(0);
            }
            // Built in the same order as mediaSources, so window index i matches mediaSources and
            // queueIndexes at i.
            concatenatedSource = new ConcatenatingMediaSource(mediaSources.toArray(new MediaSource[mediaSources.size()]));
            concatenatedSource.addEventListener(new Handler(), new MediaSourceEventListener() {
                @Override
                public void onLoadError(int i, @Nullable MediaSource.MediaPeriodId aVar, LoadEventInfo iLoadEventInfo, MediaLoadData iMediaLoadData, IOException e, boolean b) {
                    concatenatedSource.removeMediaSource(i);
                    concatenatedSource.removeMediaSource(i);
                    mediaSources.remove(i);
                    mediaSources.remove(i);
                    queueIndexes.remove(i);
                    queueIndexes.remove(i);

                }

                @Override
                public void onLoadCanceled(int i, MediaSource.MediaPeriodId aVar, LoadEventInfo iLoadEventInfo, MediaLoadData iMediaLoadData) {
                    MediaSourceEventListener.super.onLoadCanceled(i, aVar, iLoadEventInfo, iMediaLoadData);
                }

                @Override
                public void onLoadStarted(int i, MediaSource.MediaPeriodId aVar, LoadEventInfo iLoadEventInfo, MediaLoadData iMediaLoadData) {
                    MediaSourceEventListener.super.onLoadStarted(i, aVar, iLoadEventInfo, iMediaLoadData);
                }

                @Override
                public void onLoadCompleted(int i, MediaSource.MediaPeriodId aVar, LoadEventInfo iLoadEventInfo, MediaLoadData iMediaLoadData) {
                    MediaSourceEventListener.super.onLoadCompleted(i, aVar, iLoadEventInfo, iMediaLoadData);
                }

                @Override
                public void onDownstreamFormatChanged(int i, MediaSource.MediaPeriodId aVar, MediaLoadData iMediaLoadData) {
                    MediaSourceEventListener.super.onDownstreamFormatChanged(i, aVar, iMediaLoadData);
                }
            });
            preparePlayer();
        }
    }

    /**
     * The first playlist creates the player through the audio focus request; later playlists
     * re-prepare the existing, stopped player with the new concatenated source.
     */
    private void preparePlayer() {
        if (player == null) {
            requestFocusAndStart();
        } else {
            player.prepare(concatenatedSource);
        }
    }

    @Override
    public void onSettingsChanged() {
        // Called by the adapter when a setting changes; the playlist is rebuilt from scratch with
        // the new values.
        buildPlaylist();
    }

    private void releasePlayer() {
        // The listener is removed before release so no further callbacks reach this fragment; the
        // null marks the player as gone for later checks.
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2: { // buffering
                break;
            }
            case 4: { // ended
                // At the end the playlist goes back to its first window and keeps playing only
                // when looping is checked.
                player.setPlayWhenReady(cbLoop.isChecked());
                player.seekTo(0, 0);
                break;
            }
            case 1: { // idle
                break;
            }
            case 3: { // ready
                setLoadingVisible(false);
                setContentVisible(true);
                playerReady = true;
                break;
            }
            default:
                break;
        }
        // With an empty playlist the content is shown whatever the state, so the screen does not
        // stay on the spinner.
        if (mediaSources.size() == 0) {
            setLoadingVisible(false);
            setContentVisible(true);
        }
    }

    /**
     * Restarts the current clip from its start and resumes playback if it was paused; tapping the
     * flashcard text calls it.
     */
    private void replayCurrent() {
        if (mediaSources.size() > 0) {
            int current = player.getCurrentWindowIndex();
            // When the current entry is not a ProgressiveMediaSource, it is the trailing entry after a clip, so the
            // clip is one position earlier.
            player.seekTo(mediaSources.get(current) instanceof ProgressiveMediaSource ? current : current - 1, 0);
            if (!player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The spinner appears only before the first ready state; later buffering between clips
        // does not show it.
        setLoadingVisible(isLoading && !playerReady);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Jumps to the first window of the chosen flashcard; with the playlist from the
            // queueIndexes example, position 1 seeks to window 4.
            player.seekTo(indexOfQueueItem(seekBar.getProgress()), 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Handles a change of track; only an entry tagged with an AudioQueue updates the image, text,
     * counters and speed, while any other entry, such as a silence, plays at speed 1.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        if (mediaSources != null && !mediaSources.isEmpty()) {
            if (mediaSources.get(player.getCurrentWindowIndex()).getTag() instanceof AudioQueue) {
                AudioQueue audioQueue = (AudioQueue) mediaSources.get(player.getCurrentWindowIndex()).getTag();
                if (currentImageUrl == null || !currentImageUrl.equals(audioQueue.getImage())) {
                    DrawableRequestBuilder imageRequest = Glide.with(getContext()).load(audioQueue.getImage());
                    imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    imageRequest.dontAnimate();
                    imageRequest.fitCenter();
                    imageRequest.into(ivFlashcard);
                    currentImageUrl = audioQueue.getImage();
                }
                tvFlashcard.setText(audioQueue.getText());
                // The flashcard index is zero-based, so index 2 of 10 shows as "3/10".
                tvProgress.setText(String.format("%d/%d", audioQueue.getIndex() + 1, flashcardCount));
                seekbarProgress.setProgress(audioQueue.getIndex());
                // Applies the speed chosen for this clip type, with pitch left at 1.
                player.setPlaybackParameters(new PlaybackParameters(audioQueue.getSpeed(), 1f));
            } else {
                player.setPlaybackParameters(new PlaybackParameters(1f, 1f));
            }
        } else {
            tvProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onViewHolderTouched(RecyclerView.ViewHolder holder) {
        // Lets a touch on a settings row start a drag without waiting for a long press.
        touchHelper.startDrag(holder);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Content is hidden for every error. For a user whose premium data is missing or not
        // valid, an HTTP response error whose message contains 400 returns here without showing
        // the error panel; any other error shows it.
        setContentVisible(false);
        boolean premium = MilerioApplication.getInstance().getUserPreferences().getUserPremium()!= null &&
                MilerioApplication.getInstance().getUserPreferences().getUserPremium().isValid();
        if(!premium && error.getSourceException() instanceof HttpDataSource.InvalidResponseCodeException && error.getSourceException().getMessage().contains(String.valueOf(400)))
        {
            return;
        }
        setErrorVisible(true);
        setLoadingVisible(false);
    }

    @Override
    public void onTimelineChanged(Timeline timeline,
                                  Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @OnClick(R.id.tvFlashcard)
    void tvFlashcardOnClick(View view) {
        replayCurrent();
    }

    /**
     * Linear search for the first window belonging to flashcard index; returns -1 when that
     * flashcard has no entries.
     */
    public int indexOfQueueItem(int index) {
        for (int i = 0; i < queueIndexes.size(); i++) {
            if (queueIndexes.get(i).first == index) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.ibNext)
    void ibNextOnClick(View view) {
        // Scans forward from the current window until the flashcard index changes or the last
        // entry is reached. With the queueIndexes example, from window 1 it passes windows 2 and 3
        // (flashcard 0) and seeks to window 4. On the last flashcard it seeks to the last entry.
        if (queueIndexes.size() > 0) {
            int currentIndex = queueIndexes.get(player.getCurrentWindowIndex()).first;
            int seek = player.getCurrentWindowIndex();
            int next = currentIndex;
            while (currentIndex == next && seek < queueIndexes.size() - 1) {
                next = queueIndexes.get(++seek).first;
            }
            if (next < mediaSources.size()) {
                Log.v(TAG, "seek:" + seek + " current:" + player.getCurrentWindowIndex());
                player.seekTo(seek, 0);
            }
        }
    }

    @OnClick(R.id.ibPrev)
    void ibPrevOnClick(View view) {
        // Walks back until an entry of the flashcard two before the current one, or the start,
        // then steps one entry forward to reach the first entry of the previous flashcard. Example
        // with one clip type over [(0,1),(0,5),(1,1),(1,5),(2,1),(2,5)]: from window 4, the walk
        // stops at window 1, so it seeks to 2. From window 2, -1 is never found, so it stops at 0.
        if (queueIndexes.size() > 0) {
            int currentIndex = queueIndexes.get(player.getCurrentWindowIndex()).first;
            if (currentIndex > 0) {
                int seek = player.getCurrentWindowIndex();
                int prev = queueIndexes.get(seek).first;
                while (prev != currentIndex - 2 && seek != 0) {
                    prev = queueIndexes.get(--seek).first;
                }
                if (seek > 0) {
                    ++seek;
                }
                Log.v(TAG, "seek:" + seek + " current:" + player.getCurrentWindowIndex());
                player.seekTo(seek, 0);
            } else {
                player.seekTo(0, 0);
            }
        }
    }

    @OnClick(R.id.btTryAgain)
    void btTryAgaintOnClick(View view) {
        // Retries the whole load, including the error and spinner reset in loadContent.
        loadContent();

    }

    @OnClick(R.id.btPro)
    public void btProOnClick() {
        openUnlockPro();
    }

    @OnTouch(R.id.btPro)
    public void btProOnLongClick() {
        openUnlockPro();
    }

    @OnCheckedChanged(R.id.cbLoop)
    void onLoopChanged(boolean checked) {
        // The value is persisted and applied to a running player; onPlayerStateChanged also reads
        // cbLoop when playback ends.
        settings.setAudioPlayerLoop(checked);
        if (player != null) {
            // 2 repeats all, 0 turns repeat off
            player.setRepeatMode(checked ? 2 : 0);
        }
    }


    private void requestFocusAndStart() {
        // The player is created only when focus is granted; otherwise it stays null, so the next
        // buildPlaylist, after a retry or a settings change, asks for focus again.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            createPlayer();
        } else {
            Log.e(TAG, "Request audio focus failed, result: " + result);
            setErrorVisible(true);
            setLoadingVisible(false);
        }
    }

    private void createPlayer() {
        // The controller is kept visible by disabling hide-on-touch and the show timeout. The
        // listener is added before prepare so that state and track callbacks reach this fragment
        // from the first load.
        player = new SimpleExoPlayer.Builder(getContext()).build();
        vPlayer.setPlayer(player);
        vPlayer.setControllerHideOnTouch(false);
        vPlayer.setControllerShowTimeoutMs(0);
        player.setRepeatMode(settings.isAudioPlayerLoop() ? 2 : 0);
        player.setPlayWhenReady(true);
        player.addListener(this);
        player.setPlaybackParameters(new PlaybackParameters(1f, 1f));
        player.prepare(concatenatedSource);
        player.setPlayWhenReady(true);
    }


    private void abandonAudioFocus() {
        // Pairs with the focus request in requestFocusAndStart and is called from onDestroy.
        audioManager.abandonAudioFocus(this);
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void loadFolder(int folderId, QuizActivity.LaunchSource launchSource) {
        // Five launch sources map to folder endpoints, each with the image size for flashcards;
        // any other source returns null. The call is kept in folderRequest for cancellation.
        folderRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, FolderService>() {
            @Override
            public Call<ListContainerModel<FlashcardModel>> createCall(FolderService service) {
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return service.loadNewFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case HARD_FLASHCARDS:
                        return service.loadHardFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case REPEAT_FLASHCARDS:
                        return service.loadRepetitions(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case REMAINING_TODAY:
                        return service.loadRemainingToday(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case ALL:
                        return service.loadAllFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                }
                return null;
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> response) {
                flashcards = response.getItems();
                buildPlaylist();
            }

            @Override
            public void onError(Exception ex) {
                setErrorVisible(true);
                setLoadingVisible(false);
            }

            @Override
            public void onCanceled() {

            }
        }, FolderService.class);
    }

    public void openUnlockPro() {
        if (!unlockRequested) {
            unlockRequested = true;
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(new UnlockProActivity.UnlockProIntent(getContext()), 100);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // The guard is cleared for any result, so the unlock screen can be opened again; only
            // RESULT_OK grants premium.
            unlockRequested = false;
            if (resultCode == Activity.RESULT_OK) {
                premiumGranted = true;
                updateProState();
            }
        }
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        // AUDIOFOCUS_LOSS falls through to the transient case. The playing state is read before
        // pausing, so a later AUDIOFOCUS_GAIN resumes only playback that this loss stopped.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                resumeOnFocusGain = player.isPlaying();
                pausePlayer();
                break;
            }
            case AudioManager.AUDIOFOCUS_GAIN:
                if (resumeOnFocusGain) {
                    resumePlayer();
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremiumEvent(BuyPremiumEvent event) {
        premiumGranted = true;
        updateProState();
    }
}

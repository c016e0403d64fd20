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

import c.b.a.e_2;
import c.d.b.c.c1;
import c.d.b.c.d1;
import c.d.b.c.o1.a0;
import c.d.b.c.o1.b0;
import c.d.b.c.o1.d0;
import c.d.b.c.o1.j0;
import c.d.b.c.o1.m0;
import c.d.b.c.o1.z;
import c.d.b.c.q0;
import c.d.b.c.q1.h_2;
import c.d.b.c.s0;
import c.d.b.c.t0;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.f0.g_2;
import com.google.android.exoplayer2.upstream.f0.u;
import com.google.android.exoplayer2.upstream.y;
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

/**
 * Player screen for a flashcard set. Each card can contribute up to four clips (question, answer
 * and their examples), in the order of the adapter rows, each repeated and followed by one extra
 * entry.
 */
public class AudioPlayerDialogFragment extends Fragment implements s0.b,
        AudioManager.OnAudioFocusChangeListener,
        SeekBar.OnSeekBarChangeListener,
        AudioTypeAdapter.AudioItemListener {
    public static final String TAG = AudioPlayerDialogFragment.class.getSimpleName();
    @BindView(R.id.player_view)
    SimpleExoPlayerView vPlayer;
    @BindView(R.id.progress_bar)
    ProgressBar pbLoading;
    @BindView(R.id.seek_bar_progress)
    AppCompatSeekBar seekbarProgress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cb_loop)
    CheckBox cbLoop;
    @BindView(R.id.tv_flashcard)
    TextView tvFlashcard;
    @BindView(R.id.iv_flashcard)
    ImageView ivFlashcard;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.expansion_layout)
    ExpansionLayout expansionLayout;
    @BindView(R.id.rl_expansion)
    RelativeLayout rlExpansionLayout;
    @BindView(R.id.rv_type)
    RecyclerView rvAudioType;
    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.btn_pro)
    AppCompatButton btPro;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.overlay)
    View overlay;


    /**
     * Set by the folder or lesson request; buildPlaylist does nothing until it is non-null.
     */
    private List<FlashcardModel> flashcards;
    private AppPreferences2 settings;
    private c1 player;
    private AudioManager audioManager;
    private c.d.b.c.o1.q concatenatedSource;
    private u dataSourceFactory;
    private boolean resumeOnFocusGain;
    // audio type settings
    private AudioTypeAdapter audioTypeAdapter;
    private ItemTouchHelper touchHelper;
    /**
     * Parallel to queueIndexes: every repeat adds two entries to each list, the clip and then its
     * trailing entry. So clips sit at even positions, and a position in one list is the same
     * position in the other.
     */
    private ArrayList<c.d.b.c.o1.n_2> mediaSources;
    /**
     * Pairs of (flashcard index, type). Type is 1 to 4 for a clip and 5 for the trailing entry
     * after it. For example, two cards with only the question enabled and one repeat give
     * (0,1),(0,5),(1,1),(1,5).
     */
    private ArrayList<Pair<Integer, Integer>> queueIndexes;
    private String currentImageUrl;
    /**
     * Counts every loaded card, including cards that added no clips, so the "n/total" label uses
     * the full set size.
     */
    private int flashcardCount;
    private boolean playerReady;
    private boolean premiumGranted;
    /**
     * Guards against launching the unlock screen twice, since both the click and the touch handler
     * on the pro button call openUnlockPro. Cleared in onActivityResult.
     */
    private boolean unlockRequested;
    private m.b<ListContainerModel<FlashcardModel>> folderRequest;
    private m.b<ListContainerModel<FlashcardModel>> lessonRequest;

    /**
     * The ids are stored only when non-null, so loadContent can use containsKey to tell a folder
     * launch from a lesson launch.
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
        ButterKnife.bind(this, rootView);
        dataSourceFactory = ExoCacheUtil.getCache(getContext());
        settings = MilerioApplication.getInstance().getUserPreferences();
        // Users without a premium account lose any saved custom audio settings. This runs before
        // the loop flag is read below, so they always start from the defaults.
        if((MilerioApplication.getInstance().getUserPreferences().getUserPremium() == null ||
                !MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount())) {
            settings.clearAudioPlayerSettings();
        }
        cbLoop.setChecked(settings.isAudioPlayerLoop());
        audioTypeAdapter = new AudioTypeAdapter(new ItemMoveListener() {
            @Override
            public void onDragEnd() {
                audioTypeAdapter.notifyDataSetChanged();
                // Row order decides the clip order within each card, so every finished drag
                // rebuilds the whole playlist.
                buildPlaylist();
            }

            @Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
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
        // Row 0 holds null, and buildPlaylist skips null rows. The four types follow in their
        // default order.
        audioProgressList.add(null);
        audioProgressList.add(new AudioProgress(getContext(), 1));
        audioProgressList.add(new AudioProgress(getContext(), 2));
        audioProgressList.add(new AudioProgress(getContext(), 3));
        audioProgressList.add(new AudioProgress(getContext(), 4));
        audioTypeAdapter.setListener(this);
        audioTypeAdapter.setItems(audioProgressList);
        rvAudioType.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAudioType.setAdapter(audioTypeAdapter);
        // Restores the saved expanded or collapsed state. The listener added below stores every
        // later change and fades the overlay to match.
        if (MilerioApplication.getInstance().getUserPreferences().isAudioAdvancedConfigExpanded()) {
            expansionLayout.j(false);
        } else {
            expansionLayout.h(false);
        }
        expansionLayout.g((fromExpandable, toExpandable) -> setExpansionState(fromExpandable, toExpandable));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be recreated while the fragment lives on, and unregistering happens only in
        // onDestroy, so registering twice has to be avoided.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar.setTitle(getArguments().getString("PARAM_NAME"));
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        loadContent();
        updateProState();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelled so a late response cannot call buildPlaylist or touch views after the fragment
        // is gone.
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

    private void updateProState() {
        // premiumGranted covers an unlock made during this session, which the stored preferences
        // may not show yet.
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
        // The progress label stays hidden when the playlist has no clips, even while the rest of
        // the content is visible.
        tvProgress.setVisibility(visible && mediaSources != null && mediaSources.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        ivSpeaker.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        rlExpansionLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setErrorVisible(boolean visible) {
        llError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setExpansionState(ExpansionLayout fromExpandable, boolean toExpandable) {
        MilerioApplication.getInstance().getUserPreferences().setAudioAdvancedConfigExpanded(toExpandable);
        ViewFader.fadeView(overlay, toExpandable, true);
    }

    private void loadContent() {
        setErrorVisible(false);
        setLoadingVisible(true);
        QuizActivity.LaunchSource launchSource = QuizActivity.LaunchSource.fromName(getArguments().getString("PARAM_LAUNCH_SOURCE"));
        // A folder id takes precedence over a lesson id. If neither is present, nothing is
        // requested and the loading bar stays visible.
        if (getArguments().containsKey("PARAM_FOLDER_ID")) {
            loadFolder(getArguments().getInt("PARAM_FOLDER_ID"), launchSource);
        } else if (getArguments().containsKey("PARAM_LESSON_ID")) {
            loadLesson(getArguments().getInt("PARAM_LESSON_ID"), launchSource);
        }
    }

    private void loadLesson(int lessonId, QuizActivity.LaunchSource launchSource) {
        lessonRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, LessonService>() {
            @Override
            public m.b<ListContainerModel<FlashcardModel>> createCall(LessonService service) {
                String size = ImageSizesModel.getFlashcardAppropriateSize();
                // Launch sources not listed here make createCall return null.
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
                flashcards = listContainerModel.getItems();
                buildPlaylist();
            }

            @Override
            public void onError(Exception exception) {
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
            player.S(false);
        }
    }

    /**
     * Rebuilds both parallel lists and the concatenated source from scratch. It is called after
     * loading, after a drag and after a settings change.
     */
    private void buildPlaylist() {
        if (flashcards != null) {
            if (player != null) {
                player.stop();
            }
            mediaSources = new ArrayList<>();
            queueIndexes = new ArrayList<>();
            y.a factory = new com.google.android.exoplayer2.upstream.u("exoplayer");
            // Auth headers are read from settings on each rebuild, so a new playlist carries the
            // current values.
            factory.d().c(AuthInterceptor.buildAuthHeaders(settings));
            g_2 streamFactory = new g_2(dataSourceFactory, factory);
            AudioQueue queue;
            String url;
            int flashcardIndex = 0;
            for (FlashcardModel flashcard : flashcards) {
                for (AudioProgress audioProgress : audioTypeAdapter.getItems()) {
                    // Disabled rows and the null row 0 add nothing for any card.
                    if (audioProgress != null && audioProgress.isEnabled()) {
                        queue = null;
                        url = null;
                        switch (audioProgress.getType()) {
                            case 1: {
                                queue = new AudioQueue(flashcardIndex,
                                        flashcard.getQuestion().getText(),
                                        audioProgress.getSpeed(),
                                        flashcard.getQuestion().getImage(), 1);
                                url = flashcard.getQuestion().getAudioText();
                                break;
                            }
                            case 2: {
                                queue = new AudioQueue(flashcardIndex,
                                        flashcard.getAnswers().get(0).getText(),
                                        audioProgress.getSpeed(),
                                        flashcard.getQuestion().getImage(), 2);
                                url = flashcard.getAnswers().get(0).getAudioText();
                                break;
                            }
                            case 3: {
                                // Example clips are added only when the card has example audio.
                                // The text then comes from the first example.
                                if (flashcard.getQuestion().getAudioExample() != null) {
                                    queue = new AudioQueue(flashcardIndex,
                                            flashcard.getQuestion().getExamples().get(0),
                                            audioProgress.getSpeed(),
                                            flashcard.getQuestion().getImage(), 3);
                                    url = flashcard.getQuestion().getAudioExample();
                                }
                                break;
                            }
                            case 4: {
                                if (flashcard.getAnswers().get(0).getAudioExample() != null) {
                                    queue = new AudioQueue(flashcardIndex,
                                            flashcard.getAnswers().get(0).getExamples().get(0),
                                            audioProgress.getSpeed(),
                                            flashcard.getQuestion().getImage(), 4);
                                    url = flashcard.getAnswers().get(0).getAudioExample();
                                }
                                break;
                            }
                        }
                        // A card with no audio for this type adds nothing. A repeat count of 0
                        // also adds nothing.
                        if (url != null) {
                            for (int i = 0; i < audioProgress.getRepeatCount(); i++) {
                                queueIndexes.add(new Pair<>(queue.getIndex(), queue.getType()));
                                d0.a sourceFactory = new d0.a(streamFactory);
                                sourceFactory.b(queue);
                                mediaSources.add(sourceFactory.a(Uri.parse(url)));
                                // The delay is multiplied by 1,000,000. For example, a delay of
                                // 1.5 gives 1500000.
                                mediaSources.add(new j0((long) (audioProgress.getDelay() * 1000000.f)));//delay
                                queueIndexes.add(new Pair<>(queue.getIndex(), 5));
                            }
                        }
                    }
                }
                flashcardIndex++;
            }
            // The seek bar measures cards, not queue entries. For example, 10 cards give a range
            // of 0 to 9. With no clips at all the count and the range both drop to 0.
            if (mediaSources.size() > 0) {
                flashcardCount = flashcardIndex;
                seekbarProgress.setMax(flashcardIndex - 1);
            } else {
                flashcardCount = 0;
                seekbarProgress.setMax(0);
            }
            concatenatedSource = new c.d.b.c.o1.q(mediaSources.toArray(new z[mediaSources.size()]));
            concatenatedSource.c(new Handler(), new b0() {
                @Override
                public void r(int i, @Nullable z.a aVar, b0.b iLoadEventInfo, b0.c_2 iMediaLoadData, IOException e, boolean b) {
                    // Removes two consecutive entries at position i from the source and from both
                    // lists. The clip and its trailing entry go together, which keeps the three
                    // aligned and the clips at even positions.
                    concatenatedSource.Y(i);
                    concatenatedSource.Y(i);
                    mediaSources.remove(i);
                    mediaSources.remove(i);
                    queueIndexes.remove(i);
                    queueIndexes.remove(i);

                }

                @Override
                public void v(int i, z.a aVar) {
                    a0.f(this, i, aVar);
                }

                @Override
                public void i(int i, z.a aVar, b0.b iLoadEventInfo, b0.c_2 iMediaLoadData) {
                    a0.b(this, i, aVar, iLoadEventInfo, iMediaLoadData);
                }

                @Override
                public void q(int i, z.a aVar, b0.b iLoadEventInfo, b0.c_2 iMediaLoadData) {
                    a0.d(this, i, aVar, iLoadEventInfo, iMediaLoadData);
                }

                @Override
                public void f(int i, z.a aVar, b0.b iLoadEventInfo, b0.c_2 iMediaLoadData) {
                    a0.c(this, i, aVar, iLoadEventInfo, iMediaLoadData);
                }

                @Override
                public void x(int windowIndex, z.a mediaPeriodId) {
                    a0.e(this, windowIndex, mediaPeriodId);
                }

                @Override
                public void h(int i, z.a aVar) {
                    a0.g(this, i, aVar);
                }

                @Override
                public void C(int i, z.a aVar, b0.c_2 iMediaLoadData) {
                    a0.a(this, i, aVar, iMediaLoadData);
                }
            });
            preparePlayer();
        }
    }

    /**
     * The first build asks for audio focus and creates the player. Later builds hand the new
     * source to the existing player.
     */
    private void preparePlayer() {
        if (player == null) {
            requestFocusAndStart();
        } else {
            player.l(concatenatedSource);
        }
    }

    @Override
    public void onSettingsChanged() {
        buildPlaylist();
    }

    private void releasePlayer() {
        if (player != null) {
            player.Q(this);
            player.release();
            player = null;
        }
    }

    @Override
    public void q2(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2: { // buffering
                break;
            }
            case 4: { // ended
                player.S(cbLoop.isChecked());
                player.I(0, 0);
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
        // With an empty playlist no ready state may follow, so the loading bar is hidden here so
        // it does not stay up forever.
        if (mediaSources.size() == 0) {
            setLoadingVisible(false);
            setContentVisible(true);
        }
    }

    private void replayCurrent() {
        if (mediaSources.size() > 0) {
            int current = player.R();
            // When the current entry is not a d0, it is the trailing entry after a clip, so the
            // clip is one position earlier.
            player.I(mediaSources.get(current) instanceof d0 ? current : current - 1, 0);
            if (!player.W()) {
                player.S(true);
            }
        }
    }

    @Override
    public void T(boolean isLoading) {
        setLoadingVisible(isLoading && !playerReady);
    }

    @Override
    public void P(int reason) {
        t0.d(this, reason);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Maps the chosen card index to that card's first queue position. This gives -1 for a
            // card that added no clips.
            player.I(indexOfQueueItem(seekBar.getProgress()), 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void H(q0 playbackParameters) {

    }

    @Override
    public void X3(m0 trackGroups, h_2 trackSelections) {
        if (mediaSources != null && !mediaSources.isEmpty()) {
            // Only entries whose tag is an AudioQueue update the text, image, progress and speed.
            // Other entries go back to speed 1f.
            if (mediaSources.get(player.R()).getTag() instanceof AudioQueue) {
                AudioQueue audioQueue = (AudioQueue) mediaSources.get(player.R()).getTag();
                // The image is requested again only when its URL differs from the one already
                // shown, so consecutive clips of one card reuse it.
                if (currentImageUrl == null || !currentImageUrl.equals(audioQueue.getImage())) {
                    c.b.a.a imageRequest = e_2.q(getContext()).s(audioQueue.getImage());
                    imageRequest.F(c.b.a.l.i.b.ALL);
                    imageRequest.G();
                    imageRequest.I();
                    imageRequest.o(ivFlashcard);
                    currentImageUrl = audioQueue.getImage();
                }
                tvFlashcard.setText(audioQueue.getText());
                // The card index is zero-based. For example, index 2 of 10 cards shows "3/10".
                tvProgress.setText(String.format("%d/%d", audioQueue.getIndex() + 1, flashcardCount));
                seekbarProgress.setProgress(audioQueue.getIndex());
                player.F(new q0(audioQueue.getSpeed(), 1f));
            } else {
                player.F(new q0(1f, 1f));
            }
        } else {
            tvProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void S4(boolean isPlaying) {
        t0.a(this, isPlaying);
    }

    @Override
    public void U0(d1 timeline, int reason) {
        t0.k(this, timeline, reason);
    }

    @Override
    public void V(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void x1(boolean shuffleModeEnabled) {

    }

    @Override
    public void D0() {

    }

    @Override
    public void onViewHolderTouched(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    public void y0(c.d.b.c.b0 error) {
        setContentVisible(false);
        boolean premium = MilerioApplication.getInstance().getUserPreferences().getUserPremium()!= null &&
                MilerioApplication.getInstance().getUserPreferences().getUserPremium().isValid();
        // A non-premium user whose error message contains 400 gets no error panel. The content
        // stays hidden, and the loading bar is left as it was.
        if(!premium && error.e() instanceof y.d_2 && error.e().getMessage().contains(String.valueOf(400)))
        {
            return;
        }
        setErrorVisible(true);
        setLoadingVisible(false);
    }

    @Override
    public void X2(d1 timeline,
                                  Object manifest, int reason) {
        t0.l(this, timeline, manifest, reason);
    }

    @OnClick(R.id.tv_flashcard)
    void tvFlashcardOnClick(View view) {
        replayCurrent();
    }

    /**
     * Returns the first queue position whose card index matches, or -1 when there is none.
     */
    public int indexOfQueueItem(int index) {
        for (int i = 0; i < queueIndexes.size(); i++) {
            if (queueIndexes.get(i).first == index) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.ib_next)
    void ibNextOnClick(View view) {
        if (queueIndexes.size() > 0) {
            int currentIndex = queueIndexes.get(player.R()).first;
            int seek = player.R();
            int next = currentIndex;
            // Walks forward until the card index changes. On the last card the walk stops at the
            // final entry of the queue.
            while (currentIndex == next && seek < queueIndexes.size() - 1) {
                next = queueIndexes.get(++seek).first;
            }
            if (next < mediaSources.size()) {
                Log.v(TAG, "seek:" + seek + " current:" + player.R());
                player.I(seek, 0);
            }
        }
    }

    @OnClick(R.id.ib_prev)
    void ibPrevOnClick(View view) {
        if (queueIndexes.size() > 0) {
            int currentIndex = queueIndexes.get(player.R()).first;
            if (currentIndex > 0) {
                int seek = player.R();
                int prev = queueIndexes.get(seek).first;
                // Walks back to the last entry of card currentIndex - 2, and the step forward
                // below then lands on the first entry of the previous card. For example, from card
                // 3 it stops on card 1's last entry and moves to card 2's first. For card 1 the
                // walk reaches position 0 and starts from there.
                while (prev != currentIndex - 2 && seek != 0) {
                    prev = queueIndexes.get(--seek).first;
                }
                if (seek > 0) {
                    ++seek;
                }
                Log.v(TAG, "seek:" + seek + " current:" + player.R());
                player.I(seek, 0);
            } else {
                player.I(0, 0);
            }
        }
    }

    @OnClick(R.id.btn_try_again)
    void btTryAgaintOnClick(View view) {
        loadContent();

    }

    @OnClick(R.id.btn_pro)
    public void btProOnClick() {
        openUnlockPro();
    }

    @OnTouch(R.id.btn_pro)
    public void btProOnLongClick() {
        openUnlockPro();
    }

    @OnCheckedChanged(R.id.cb_loop)
    void onLoopChanged(boolean checked) {
        settings.setAudioPlayerLoop(checked);
        if (player != null) {
            // 2 repeats all, 0 turns repeat off
            player.setRepeatMode(checked ? 2 : 0);
        }
    }


    /**
     * Playback is created only after focus is granted. On refusal the error panel replaces the
     * loading bar.
     */
    private void requestFocusAndStart() {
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
        player = new c1.b(getContext()).a();
        vPlayer.setPlayer(player);
        vPlayer.setControllerHideOnTouch(false);
        vPlayer.setControllerShowTimeoutMs(0);
        // Uses the same mapping as onLoopChanged, read from the saved loop setting.
        player.setRepeatMode(settings.isAudioPlayerLoop() ? 2 : 0);
        player.S(true);
        player.O(this);
        player.F(new q0(1f, 1f));
        player.l(concatenatedSource);
        player.S(true);
    }


    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    private void resumePlayer() {
        if (player != null) {
            player.S(true);
        }
    }

    public void loadFolder(int folderId, QuizActivity.LaunchSource launchSource) {
        folderRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ListContainerModel<FlashcardModel>, FolderService>() {
            @Override
            public m.b<ListContainerModel<FlashcardModel>> createCall(FolderService service) {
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
            unlockRequested = false;
            if (resultCode == Activity.RESULT_OK) {
                premiumGranted = true;
                updateProState();
            }
        }
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                break;
            // This case falls through on purpose, so a permanent loss pauses the same way as a
            // transient one.
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                resumeOnFocusGain = player.J();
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

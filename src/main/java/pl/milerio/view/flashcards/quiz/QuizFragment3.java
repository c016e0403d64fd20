/*
 * Runs one quiz session. It moves an index through the session's flashcard list, which lives in
 * the shared QuizState, and shows each card on the QuizRoundView. It turns each answer into an
 * AnswerModel and, in graded modes, collects failed cards so a new round can be built from them.
 * Answers and outside changes arrive as EventBus events, and these update the index and redisplay
 * through showFlashcard, which also starts tutorials or automatic audio. Audio plays through one
 * ExoPlayer at a time, backed by a disk cache that the next few cards are downloaded into on
 * background threads. onActivityCreated must obtain that cache before any preload or playback, and
 * onDestroy uploads the collected answers and unregisters from the bus.
 */
package pl.milerio.view.flashcards.quiz;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.helpers.Analytics;
import app.helpers.AppPreferences;
import app.helpers.AppPreferences2;
import app.helpers.ExoCacheUtil;
import app.helpers.events.AnswerChosenEvent;
import app.helpers.events.BuyCourseEvent;
import app.helpers.events.FlashcardDeletedEvent;
import app.helpers.events.FlashcardEditedEvent;
import app.helpers.events.FlashcardsChangedEvent;
import app.helpers.events.ShowAnswerEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.CourseService;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.exception.MessageException;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.flashcards.quiz.modes.CopyOrWriteModesFragment;
import pl.milerio.view.flashcards.quiz.modes.KnowDontKnowModeFragment;
import pl.milerio.view.flashcards.quiz.modes.LookupModeFragment;
import pl.milerio.view.flashcards.quiz.modes.OneFromManyModeFragment;
import pl.milerio.view.flashcards.quiz.modes.QuizModeFragment;

/**
 * Presenter for the quiz screen. It overrides the BasePresenter lifecycle callbacks to save and
 * restore its position, release audio and upload answers.
 */
public class QuizFragment3 extends BasePresenter {
    private static final String TAG = "h";
    /**
     * Shared with the view side. It holds the round's card order, the full card set used for
     * distractors, the failed cards, both answer lists, the finished-round results and the status
     * (mode, direction, round, count, speed).
     */
    private final QuizState quizState;
    private final QuizRoundView view;
    /**
     * Suppresses only the SHOW_ANSWER, POSITIVE_ANSWER and NEGATIVE_ANSWER tutorials. A
     * pendingTutorial is still shown by showFlashcard and updateView.
     */
    private final boolean tutorialsDisabled;
    private final QuizActivity.LaunchSource launchSource;
    /**
     * When true, answers are kept in quizState but are not queued in the repository, and no audio
     * plays, whether automatic or on request.
     */
    private boolean preview;
    private AppPreferences2 repository;
    /**
     * Position in quizState.getFlashcards(). It can reach the round size, which showFlashcard
     * treats as the end of the round, and it moves back by one on backward answers.
     */
    private int currentIndex;
    /**
     * Milliseconds since the epoch at which the current card was last displayed. It is saved with
     * the instance state so that a rotation does not reset the thinking time.
     */
    private long answerStartTime;
    private FlashcardModel currentFlashcard;
    /**
     * The card at currentIndex - 1, shown in the previous-card panel. It stays null until a card
     * past index 0 has been displayed.
     */
    private FlashcardModel previousFlashcard;
    /**
     * A deletion received while the screen may not be in the foreground. onResume applies it and
     * clears it.
     */
    private Long deletedFlashcardId;
    private int sessionId;
    private PageModel currentPage;
    /**
     * True while currentPage is the side shown first (currentSidePage), false while it is the
     * prompt side revealed by ShowAnswerEvent.
     */
    private boolean displayingQuestion = true;
    /**
     * Flipped by toggleAnswerSide. playPreviousAudio reads it to choose which side of the previous
     * card to play.
     */
    private boolean showingAnswer = true; // regarding previous card

    /**
     * May be null or non-positive, and in both cases no trial start is logged.
     */
    private Integer courseId;

    private AppPreferences.LearningSettings settings;
    /**
     * At most one player exists at a time. startPlayer releases the old one before building a new
     * one, and this field is null whenever nothing is loaded.
     */
    private ExoPlayer player;
    private TutorialDialogFragment.TutorialId pendingTutorial;
    /**
     * Only the edited-card reload is tracked here, so that onDestroy can cancel it before its
     * callback redisplays a card.
     */
    private Call<FlashcardModel> pendingRequest;
    /**
     * Null until onActivityCreated. cacheAudio, downloadAudio and startPlayer all read it.
     */
    private Cache cache;
    /**
     * Set once the answer has been revealed and cleared when an answer is chosen. It gates
     * switchFlashcardSide, is saved with the instance state, and its negation becomes updateView's
     * displayQuestion argument.
     */
    private boolean sidesSwitched;

    /**
     * Learning settings are read once here, so settings changed later are not seen by this
     * presenter until a new one is built.
     */
    QuizFragment3(int sessionId, boolean preview, AppPreferences2 repository,
                  TutorialDialogFragment.TutorialId pendingTutorial, QuizActivity.LaunchSource launchSource,
                  QuizRoundView view, QuizState quizState, Integer courseId, boolean tutorialsDisabled) {
        this.preview = preview;
        this.quizState = quizState;

        this.repository = repository;
        settings = repository.getLearningSettings();
        this.view = view;
        this.pendingTutorial = pendingTutorial;
        this.launchSource = launchSource;

        currentIndex = 0;
        answerStartTime = (new Date()).getTime();
        this.sessionId = sessionId;
        this.courseId = courseId;

        this.tutorialsDisabled = tutorialsDisabled;

        // Subscribing here means every @Subscribe handler below can fire from this point on.
        // onDestroy is the only place that unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the answer for currentFlashcard: note is 1 for known and 0 otherwise, and the mode
     * code comes from the current LearningMode. time is in seconds while thinking is in
     * milliseconds, so a card shown at 10_000 ms and answered at 13_500 ms gets thinking 3500, and
     * a clock reading of 12_345 ms gives time 12.
     */
    private AnswerModel recordAnswer(boolean know) {
        long thinkingTime = (new Date()).getTime() - answerStartTime;

        AnswerModel answerModel = new AnswerModel();
        answerModel.setId(currentFlashcard.getId());
        answerModel.setNote(know ? 1 : 0);
        answerModel.setMode(quizState.getStatus().getLearningMode().getAnswerMode());
        answerModel.setTime(System.currentTimeMillis() / 1000);
        answerModel.setThinking(thinkingTime);

        if (isWidget()) {
            answerModel.setWhere("widget");
        } else {
            answerModel.setWhere("app");
        }

        // Preview answers are still returned, so callers add them to the quizState lists, but they
        // are never queued in the repository.
        if (!preview) {
            repository.addRemainingAnswer(answerModel);
        }

        return answerModel;
    }

    /**
     * Puts the graded answers first and the lookup answers after them in one list, sized in
     * advance. onDestroy uploads this list.
     */
    @NonNull
    private List<AnswerModel> collectAnswers() {
        List<AnswerModel> answers = new ArrayList<>(quizState.getAnswers().size() + quizState.getLookupAnswers().size());
        answers.addAll(quizState.getAnswers());
        answers.addAll(quizState.getLookupAnswers());
        return answers;
    }

    /**
     * Removes the card from both the round list and the full set, then sets the total to the round
     * list's size so it matches showFlashcard's bound. Redisplaying the same index shows the card
     * that moved into that slot. If the index now equals the size, a graded mode ends the round.
     */
    private void removeFlashcard(long flashcardId) {
        removeById(quizState.getFlashcards(), flashcardId);
        removeById(quizState.getAllFlashcards(), flashcardId);
        quizState.getStatus().setTotalFlashcardsCount(quizState.getFlashcards() != null ? quizState.getFlashcards().size() : 0);

        view.saveStoredFlashcards(quizState.getAllFlashcards());
        showFlashcard(currentIndex);
    }

    /**
     * updatedList is the failed list object itself, so the shuffle and any appended cards change
     * that list. It is handed to the view, and quizState then gets a fresh empty list.
     */
    private void startNewRound(boolean addUnviewedCards) {
        List<FlashcardModel> updatedList = quizState.getFailedFlashcards();

        Collections.shuffle(updatedList);
        // Appends the cards after the one just answered. With 10 cards, currentIndex 4 and 3
        // failed, the next round holds the 3 shuffled failures followed by cards 5 to 9, which is
        // 8 cards.
        if (addUnviewedCards) {
            updatedList.addAll(quizState.getFlashcards().subList(currentIndex + 1, quizState.getFlashcards().size()));
        }

        QuizRoundResultDto roundResultDto = new QuizRoundResultDto();
        roundResultDto.setFailedFlashcards(quizState.getFailedFlashcards().size());
        // The finished round's size is read before onRoundFinished, which receives the new list.
        roundResultDto.setTotalFlashcards(quizState.getFlashcards() != null ? quizState.getFlashcards().size() : 0);

        // The round number is increased before the view call, so onRoundFinished sees the new
        // number in the status.
        quizState.getStatus().setRound(quizState.getStatus().getRound() + 1);
        quizState.getStatus().setTotalFlashcardsCount(updatedList.size());
        view.onRoundFinished(updatedList, roundResultDto, quizState.getStatus());
        quizState.setFailedFlashcards(new ArrayList<FlashcardModel>());
        quizState.setAnswers(new ArrayList<AnswerModel>());
        quizState.setLookupAnswers(new ArrayList<AnswerModel>());
    }

    /**
     * Picks up to 3 distractor texts from the full card set, excluding the current card.
     * List.remove(Object) matches through FlashcardModel.equals. The first answer text is used in
     * question-to-answer direction, and the question text otherwise.
     */
    private ArrayList<String> buildChoices() {
        ArrayList<String> choices = new ArrayList<>(3);

        List<FlashcardModel> randomSet = new ArrayList(quizState.getAllFlashcards());

        randomSet.remove(currentFlashcard);

        // With 3 or fewer other cards, all of them are used in list order, so 2 other cards give
        // only 2 choices.
        if (randomSet.size() <= 3) {
            for (int i = 0, t = randomSet.size(); i < t; ++i) {
                choices.add(
                        quizState.getStatus().isQuestionToAnswer()
                                ? randomSet.get(i).getAnswers().get(0).getText()
                                : randomSet.get(i).getQuestion().getText()
                );
            }
        } else {
            // Each pick is removed after use, so the three picks are different cards. With 5
            // candidates, the indexes are drawn from 5, then 4, then 3.
            for (int i = 0; i < 3; i++) {
                int nextRandom = new Random().nextInt(randomSet.size());
                choices.add(
                        quizState.getStatus().isQuestionToAnswer()
                                ? randomSet.get(nextRandom).getAnswers().get(0).getText()
                                : randomSet.get(nextRandom).getQuestion().getText()
                );
                if (!randomSet.isEmpty()) {
                    randomSet.remove(nextRandom);
                }
            }
        }

        return choices;
    }

    // Returns the page holding the expected answer
    private PageModel currentPrompt() {
        return quizState.getStatus().isQuestionToAnswer() ? currentFlashcard.getAnswers().get(0) : currentFlashcard.getQuestion();
    }

    /**
     * Only automatic playback of the front side chains into the back-side example when it ends.
     * playAutomatically(false) builds its own listener with false, so the chain stops after one
     * example.
     */
    private Player.EventListener createPlayerListener(boolean automaticMediaPlayer) {
        return new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED && automaticMediaPlayer && settings.getPlayExamples()) {
                    playAutomatically(false);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The player is released so that the next startPlayer call builds a new one and
                // does not reuse the failed instance.
                Analytics.recordException(error);
                releasePlayer();
            }
        };
    }

    /**
     * Returns the side shown first: the question in question-to-answer direction, otherwise the
     * first answer page.
     */
    private PageModel currentSidePage() {
        PageModel current = currentFlashcard.getQuestion();
        if (!quizState.getStatus().isQuestionToAnswer()) {
            PageModel answerOr = currentFlashcard.getAnswers().get(0);
            // In reversed direction, the question image is written onto the answer page object
            // itself. The card model keeps it from then on.
            if (answerOr.getImage() == null && current.getImage() != null) {
                answerOr.setImage(current.getImage());
            }
            return answerOr;
        }

        return current;
    }

    /**
     * Downloads one URL into the cache and blocks until it is written, so it runs only on the
     * threads started by cacheAudio. It sends the same auth headers as startPlayer, and failures
     * are only printed.
     */
    private void downloadAudio(String url) {
        DataSpec dataSpec = new DataSpec(Uri.parse(url));

        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer");
        dataSourceFactory.getDefaultRequestProperties().set(AuthInterceptor.buildAuthHeaders(repository));

        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);
        CacheKeyFactory cacheKeyFactory = CacheKeyFactory.DEFAULT;

        try {
            new CacheWriter(cacheDataSourceFactory.createDataSource(), dataSpec, null, null).cache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays automatic audio for currentPage when the session's sound flag, the enable setting
     * (from widget preferences or learning settings, depending on launch source) and the
     * native-language rule all allow it, and only outside preview.
     */
    private void playAutomatically(boolean first) {
        boolean enableAudio = isWidget() ? AppPreferences.isLearnboxWidgetPlaySoundsAutomatically(view.getViewContext()) : settings.getPlaySoundsAutomatically();
        if (quizState.getStatus().isSoundEnabled() && enableAudio && canPlayAudio(currentPage) && !preview) {
            String audioUrl = null;
            if (first) { // Front side
                audioUrl = currentPage.getAudioText();
            } else { // Back side
                // The back-side example plays only when examples are enabled. Otherwise the URL
                // stays null, and startPlayer then only stops the current player.
                if (settings.getPlayExamples()) {
                    audioUrl = currentPage.getAudioExample();
                }
            }

            // A front side without text audio falls back to its example. Setting first to false
            // stops the listener from replaying the example when it ends.
            if (audioUrl == null && first) {
                audioUrl = currentPage.getAudioExample();
                first = false;
            }

            startPlayer(audioUrl, createPlayerListener(first));
        }
    }

    // Plays the current page's audio on user request
    private void playCurrentAudio(boolean first) {
        // Ignores the sound flag, the autoplay settings and canPlayAudio. A null URL only stops
        // any current playback.
        PageModel page = currentPage;
        String audioUrl = first ? page.getAudioText() : page.getAudioExample();
        startPlayer(audioUrl, createPlayerListener(false));
    }

    /**
     * Chooses the side of previousFlashcard by showingAnswer and the clip by first. For example,
     * showingAnswer true with first false plays the first answer page's example. previousFlashcard
     * must already be set.
     */
    private void playPreviousAudio(boolean first) {
        FlashcardModel f = previousFlashcard;

        String audioUrl = first ? showingAnswer ? f.getAnswers().get(0).getAudioText() : f.getQuestion().getAudioText() :
                showingAnswer ? f.getAnswers().get(0).getAudioExample() : f.getQuestion().getAudioExample();
        startPlayer(audioUrl, createPlayerListener(false));
    }

    /**
     * Called before currentIndex is increased. Since preloadFirst caches cards 0 to 2, moving
     * forward from index 0 adds card 3, so cards up to the new index plus 2 are always requested.
     */
    private void preloadAhead() {
        int currentAhead = currentIndex + 3;

        if (currentAhead >= quizState.getFlashcards().size()) {
            return;
        }
        preloadFlashcard(currentAhead);
    }

    /**
     * The key is built by the default cache key factory from the URL alone. Each URL that the
     * cache does not report as present at position 0 starts its own untracked download thread.
     */
    private void cacheAudio(String url) {
        Uri uri = Uri.parse(url);

        String key = CacheKeyFactory.DEFAULT.buildCacheKey(new DataSpec(uri));
        if (!cache.isCached(key, 0, 0)) {
            new Thread(() -> downloadAudio(url)).start();
        }
    }

    /**
     * Preloads the question image and every audio clip of both sides that canPlayAudio allows. The
     * session's sound flag is not checked here. The cache must already be set.
     */
    private void preloadFlashcard(int flashcardIndex) {
        FlashcardModel f = quizState.getFlashcards().get(flashcardIndex);
        String question = f.getQuestion().getImage();

        if (question != null) {
            view.preloadImage(question);
        }

        PageModel questionPage = f.getQuestion();
        if (canPlayAudio(questionPage)) {
            if (questionPage.getAudioText() != null) {
                cacheAudio(questionPage.getAudioText());
            }
            if (questionPage.getAudioExample() != null) {
                cacheAudio(questionPage.getAudioExample());
            }
        }

        PageModel answerPage = f.getAnswers().get(0);
        if (canPlayAudio(answerPage)) {
            if (answerPage.getAudioText() != null) {
                cacheAudio(answerPage.getAudioText());
            }
            if (answerPage.getAudioExample() != null) {
                cacheAudio(answerPage.getAudioExample());
            }
        }
    }

    /**
     * Preloads the first cards of the round, capped at 3, so a 2-card round preloads both.
     */
    private void preloadFirst() {
        final int maxPrecache = 3;
        int total = Math.min(maxPrecache, quizState.getFlashcards().size());

        for (int i = 0; i < total; i++) {
            preloadFlashcard(i);
        }
    }

    /**
     * The main display step. It resets to the first-shown side, updates the previous-card panel,
     * restarts the thinking timer, rebuilds the mode page and then plays audio or shows a pending
     * tutorial.
     */
    private void showFlashcard(int index) {
        displayingQuestion = true;

        // The bound is the status count and not the list size. removeFlashcard and startNewRound
        // keep the two equal.
        final int total = quizState.getStatus().getTotalFlashcardsCount();

        // An index equal to the total means the round is over. In lookup mode nothing is shown
        // past the end, and the trial and analytics checks below still run.
        if (index < total) {
            currentIndex = index;

            if (index > 0) {
                previousFlashcard = quizState.getFlashcards().get(currentIndex - 1);
                view.showPreviousFlashcard(previousFlashcard.getAnswers().get(0), previousFlashcard.getQuestion().getImage(), settings.getShowImages());
            }

            // The timer also restarts on every redisplay of the same card, such as after an edit
            // reload, a direction change or a mode change.
            answerStartTime = (new Date()).getTime();

            currentFlashcard = quizState.getFlashcards().get(index);

            currentPage = currentSidePage();

            PageModel prompt = currentPrompt();

            view.showFlashcard(currentPage, currentFlashcard, true);
            // Distractors are drawn again on every display, so redisplaying a card can show
            // different choices.
            ArrayList<String> choices = buildChoices();
            view.showModePage(prompt, choices, currentFlashcard.isNew());

            if (settings.getShowImages()) {
                view.loadFlashcardImage(currentPage.getImage());
            }

            view.showProgress(currentIndex, total, quizState.getAnswers());

            // The pending tutorial is shown once, in place of autoplay. onTutorialResult starts
            // the audio afterward for the launch tutorials.
            if (pendingTutorial != null && !repository.isTutorialShown(pendingTutorial)) {
                repository.markTutorialShown(pendingTutorial);
                view.showTutorial(pendingTutorial);
            } else {
                playAutomatically(true);
            }
        } else if (quizState.getStatus().getLearningMode() != LearningMode.MODE_LOOKUP) {
            // This is the end of current round
            view.showProgress(currentIndex, total, quizState.getAnswers());
            startNewRound(false);
        }

        // Reaching index 1 or beyond counts as starting the course trial. The started-trials list
        // is checked again in logTrialStart's callback, because several requests can be queued
        // before the first reply stores the ID.
        if (currentIndex >= 1 && courseId != null && courseId > 0 && !MilerioApplication.getInstance().getUserPreferences().getStartedTrialsIds().contains(courseId)) {
            logTrialStart(courseId);
        }

        // Fires each time index 1 is shown while this quiz has no finished round yet.
        if (currentIndex == 1) {
            if (quizState.getResults().size() == 0) {
                Analytics.trackEvent(Analytics.Category.QUIZ,
                        Analytics.Action2.SHOW,
                        "Start learning",
                        "learnbox_show_start_learning",
                        null);
            }
        }
    }

    /**
     * Removes only the first card whose id matches. A null list is ignored.
     */
    private void removeById(List<FlashcardModel> flashcards, long flashcardId) {
        if (flashcards == null) {
            return;
        }

        for (Iterator<FlashcardModel> iterator = flashcards.iterator(); iterator.hasNext(); ) {
            FlashcardModel f = iterator.next();
            if (f.getId() == flashcardId) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Used when the screen is created. Unlike showFlashcard, it keeps the saved
     * displayingQuestion, keeps the restored timer, does not rebuild choices, and plays audio only
     * on a fresh start. currentIndex must be inside the round list.
     */
    private void updateView(boolean displayQuestion, boolean firstStart) {
        currentFlashcard = quizState.getFlashcards().get(currentIndex);

        if (currentIndex > 0) {
            previousFlashcard = quizState.getFlashcards().get(currentIndex - 1);
            view.showPreviousFlashcard(previousFlashcard.getAnswers().get(0), previousFlashcard.getQuestion().getImage(), settings.getShowImages());
        }

        // The restored side decides currentPage, while the displayQuestion argument is passed to
        // the view.
        if (displayingQuestion) {
            currentPage = currentSidePage();
        } else {
            currentPage = currentPrompt();
        }

        if (settings.getShowImages()) {
            // The image always comes from the first-shown side, even when the prompt side is
            // displayed.
            view.loadFlashcardImage(currentSidePage().getImage());
        }

        view.showProgress(currentIndex, quizState.getStatus().getTotalFlashcardsCount(),
                quizState.getAnswers());
        view.showFlashcard(currentPage, currentFlashcard, displayQuestion);

        if (pendingTutorial != null && !repository.isTutorialShown(pendingTutorial)) {
            repository.markTutorialShown(pendingTutorial);
            view.showTutorial(pendingTutorial);
        } else {
            if (firstStart) {
                playAutomatically(true);
            }
        }
    }

    /**
     * Always releases the existing player first, so a null URL works as a plain stop. Each
     * playback gets a new player that reads through the cache with auth headers.
     */
    private void startPlayer(String audioUrl, Player.EventListener eventListener) {
        if (player != null) {
            releasePlayer();
        }
        if (audioUrl == null) {
            return;
        }
        try {
            HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer");
            dataSourceFactory.getDefaultRequestProperties().set(AuthInterceptor.buildAuthHeaders(repository));

            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);

            player = new SimpleExoPlayer.Builder(view.getViewContext()).build();

            if (eventListener != null) {
                player.addListener(eventListener);
            }

            // Playback starts on its own as soon as the source prepared below is ready.
            player.setPlayWhenReady(true);

            if (quizState.getStatus() != null) {
                try {
                    // Speed comes from the session status and pitch is fixed at 1.0. An invalid
                    // speed is reported, and playback goes on without the new parameters.
                    player.setPlaybackParameters(new PlaybackParameters(quizState.getStatus().getPlaybackSpeed(), 1.0f));
                } catch (IllegalArgumentException e) {
                    Analytics.recordException(new MessageException("Can't set playback speed value " + quizState.getStatus().getPlaybackSpeed()));
                }
            }

            ProgressiveMediaSource src = new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                    .createMediaSource(Uri.parse(audioUrl));
            player.prepare(src);
        } catch (IllegalStateException | NullPointerException e){
            Log.e(TAG, "Failed to initialize Media Player.", e);
            Analytics.recordException(e);
        }
    }

    /**
     * Keeps the cards before currentIndex in place and shuffles the rest, including the current
     * card. With 10 cards and index 3, cards 0 to 2 stay and the 7 others are shuffled. Fewer than
     * 2 remaining cards leaves the order alone.
     */
    private void shuffleRemaining() {
        if (quizState.getFlashcards().size() - currentIndex > 1) {
            List<FlashcardModel> reviewed = quizState.getFlashcards().subList(0, currentIndex);
            List<FlashcardModel> unseen = quizState.getFlashcards().subList(currentIndex, quizState.getFlashcards().size());
            // Shuffling the subList view reorders the backing list in place. The prefix and suffix
            // are then copied into a new list, which also becomes the saved order.
            Collections.shuffle(unseen);

            quizState.setFlashcards(new ArrayList<FlashcardModel>());
            quizState.getFlashcards().addAll(reviewed);
            quizState.getFlashcards().addAll(unseen);

            view.saveSessionFlashcards(quizState.getFlashcards());
        }
    }

    /**
     * Stops before releasing, then clears the field so that later calls see that no player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Fetches the edited card and copies the result into the matching object in the round list. It
     * then redisplays the current index, which also restarts the thinking timer. If no card
     * matches, nothing is redisplayed.
     */
    private void reloadFlashcard(long flashcardId) {
        view.showLoading(true);
        pendingRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<FlashcardModel, FlashcardService>() {
            @Override
            public Call<FlashcardModel> createCall(FlashcardService service) {
                return service.getFlashcard(flashcardId);
            }

            @Override
            public void onSuccess(FlashcardModel result) {
                view.showLoading(false);
                for (FlashcardModel f : quizState.getFlashcards()) {
                    if (f.getId() == result.getId()) {
                        f.copy(result);
                        showFlashcard(currentIndex);
                        break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                view.showLoading(false);
                Log.e(TAG, "Failed to load updated flashcard", e);
            }

            @Override
            public void onCanceled() {
            }
        }, FlashcardService.class);
    }

    /**
     * Sets status 1 on the server. The id is captured before the request, so the card removed on
     * success is the one shown when this was called. On error the card stays in the session and
     * only the menu is refreshed.
     */
    public void markAndRemoveCurrentFlashcard() {
        long flashcardId = currentFlashcard.getId();
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FlashcardService>() {
            @Override
            public Call<Void> createCall(FlashcardService service) {
                return service.updateStatus(flashcardId, 1);
            }

            @Override
            public void onSuccess(Void result) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
                if (view != null) {
                    removeFlashcard(flashcardId);
                    view.onFlashcardStatusChanged(1, flashcardId);
                }
            }

            @Override
            public void onError(Exception e) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
                if (view != null) {
                    view.refreshOptionsMenu();
                }
            }

            @Override
            public void onCanceled() {
            }
        }, FlashcardService.class);
    }

    FlashcardModel getCurrentFlashcard() {
        return currentFlashcard;
    }

    Long getCurrentFlashcardId() {
        if (currentFlashcard == null) {
            return null;
        }
        return currentFlashcard.getId();
    }

    QuizStatusDto getQuizStatus() {
        return quizState.getStatus();
    }

    boolean isWidget() {
        return launchSource == QuizActivity.LaunchSource.WIDGET;
    }

    /**
     * The request uses the parameter, while the callback checks and stores the courseId field.
     * Logged-in users load the course and others load the public version, and the result supplies
     * the native and learned languages for the analytics bundle.
     */
    public void logTrialStart(int courseId) {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<CourseModel, CourseService>() {
            @Override
            public Call<CourseModel> createCall(CourseService service) {
                return repository.isLoggedIn() ? service.loadCourse(courseId, ImageSizesModel.SIZE_256) : service.loadPublicCourse(courseId, ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(CourseModel result) {
                if (!MilerioApplication.getInstance().getUserPreferences().getStartedTrialsIds().contains(QuizFragment3.this.courseId)) {
                    MilerioApplication.getInstance().getUserPreferences().addStartedTrialId(QuizFragment3.this.courseId);
                    Bundle bundle = new Bundle();
                    bundle.putString("Język", result.getNativeLang() + "_" + result.getLearnLang());
                    bundle.putInt("Kurs", QuizFragment3.this.courseId);
                    Analytics.logEventWithBundle(
                            Analytics.Category.COURSE,
                            Analytics.Action2.CLICK, "Start Trial", bundle, "course_click_trial_start");
                }
            }

            // Errors are ignored without storing the ID, so the next showFlashcard at index 1 or
            // beyond sends the request again.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCanceled() {

            }
        }, CourseService.class);
    }

    /**
     * Acts only when the current question page has a link. The analytics category depends on
     * whether the quiz was launched from the widget.
     */
    void onBuyClicked() {
        if (currentFlashcard != null && currentFlashcard.getQuestion().getLink() != null) {
            view.openPremium();

            if (isWidget()) {
                Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ,
                        Analytics.Action2.CLICK,
                        "Buy:Image",
                        "widget_learnbox_click_buy_image",
                        null);
            } else {
                Analytics.trackEvent(Analytics.Category.QUIZ,
                        Analytics.Action2.CLICK,
                        "Buy:Image",
                        "learnbox_click_buy_image",
                        null);
            }
        }

    }

    /**
     * Only preview blocks playback on request. The session's sound flag is not checked.
     */
    void playCurrentIfAllowed(boolean first) {
        if (preview) {
            return;
        }

        playCurrentAudio(first);
    }

    void playPreviousIfAllowed(boolean first) {
        if (preview) {
            return;
        }

        playPreviousAudio(first);
    }

    /**
     * The keys must match those written in onSaveInstanceState. A null bundle means a fresh start,
     * and only then is the screen view tracked.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("StateIndex");
            answerStartTime = savedInstanceState.getLong("StateAnswerThinkingStartTime");
            displayingQuestion = savedInstanceState.getBoolean("STATE_DISPLAYING_QUESTION");
            sidesSwitched = savedInstanceState.getBoolean("STATE_SIDES_SWITCHED");
        } else {
            Analytics.trackScreenView(isWidget() ? "Widget:Learnbox" : "Learnbox");
        }
    }

    /**
     * Resets the server status to 0 without changing the local card model, and the bus event is
     * posted on success and error alike.
     */
    public void resetFlashcardStatus(long flashcardId) {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FlashcardService>() {
            @Override
            public Call<Void> createCall(FlashcardService service) {
                return service.updateStatus(flashcardId, 0);
            }

            @Override
            public void onSuccess(Void result) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
            }

            @Override
            public void onError(Exception e) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
                if (view != null) {
                    view.refreshOptionsMenu();
                }
            }

            @Override
            public void onCanceled() {
            }
        }, FlashcardService.class);
    }

    /**
     * Cancels the reload so that its callback cannot redisplay a card, then uploads every
     * collected answer, preview answers included. Unregistering last stops further events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (quizState.getAnswers() != null && quizState.getLookupAnswers() != null) {
            view.uploadAnswers(collectAnswers());
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns at once for the current mode. Otherwise it stores the new mode for this session and
     * storage suffix, then builds and shows the new mode's fragment for the current card.
     */
    void changeLearningMode(LearningMode newMode) {
        LearningMode currentMode = quizState.getStatus().getLearningMode();
        if (currentMode == newMode) {
            return;
        }

        repository.setLastLearningMode(sessionId,
                quizState.getStorageSuffix(),
                newMode);

        // Lookup browsing records no graded answers, so leaving it returns to the first card not
        // yet answered. After 4 graded answers and browsing to index 9, the quiz goes back to
        // index 4. The status still says lookup during this call, so no round ends here.
        if (LearningMode.MODE_LOOKUP == currentMode) {
            showFlashcard(quizState.getAnswers().size());
        }

        quizState.getStatus().setLearningMode(newMode);

        QuizModeFragment fragment = newMode.createFragment(currentPrompt(), buildChoices(), currentIndex,
                quizState.getStatus().getTotalFlashcardsCount(), currentFlashcard.isNew(), preview);
        view.showLearningMode(fragment, newMode, true);

        Analytics.trackEvent(
                isWidget() ? Analytics.Category.WIDGET_QUIZ : Analytics.Category.QUIZ,
                Analytics.Action2.CHOICE,
                "Learning Mode:" + newMode.getLabel(),
                newMode.getEventName(),
                null);
    }

    /**
     * Works as a toggle: choosing the status the card already has sets it to 0. A card at 2 marked
     * 2 becomes 0, and a card at 0 marked 2 becomes 2.
     */
    public void setFlashcardStatus(final int status) {
        // The card is kept, so the reply updates the card that was marked, not the one shown by then.
        final FlashcardModel flashcard = currentFlashcard;
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, FlashcardService>() {
            @Override
            public Call<Void> createCall(FlashcardService service) {
                return status == currentFlashcard.getStatus() ?
                        service.updateStatus(currentFlashcard.getId(), 0) : service.updateStatus(currentFlashcard.getId(), status);
            }

            @Override
            public void onSuccess(Void result) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
                // The new value is derived from the captured card's old status before setStatus
                // overwrites it, and the view is told the same value.
                int aStatus = status == flashcard.getStatus() ? 0 : status;
                flashcard.setStatus(aStatus);

                if (view != null) {
                    view.onFlashcardStatusChanged(aStatus, flashcard.getId());
                }
            }

            @Override
            public void onError(Exception e) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
                if (view != null) {
                    view.refreshOptionsMenu();
                }
            }

            @Override
            public void onCanceled() {

            }
        }, FlashcardService.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here means no audio keeps playing while the screen is in the background.
        releasePlayer();
    }

    /**
     * The speed is stored in the status and the repository. Only players built later by
     * startPlayer use it, so a clip already playing keeps its speed.
     */
    void setPlaybackSpeed(float speed) {
        quizState.getStatus().setPlaybackSpeed(view.getViewContext(), speed);
        repository.setLastLearnboxPlaybackSpeed(speed);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies the deletion deferred by onFlashcardDeleted, then clears it so that a later
        // resume does not apply it again.
        if (deletedFlashcardId != null) {
            removeFlashcard(deletedFlashcardId);
            deletedFlashcardId = null;
        }

    }

    /**
     * The repository stores the inverse as a side-switched flag. Redisplaying rebuilds the prompt,
     * the choices and the audio for the new direction.
     */
    void setQuestionToAnswerMode(boolean isQuestionToAnswer) {
        quizState.getStatus().setQuestionToAnswer(view.getViewContext(), isQuestionToAnswer);
        repository.setLastLearnboxSwitchFlashcardSide(sessionId,
                !isQuestionToAnswer,
                quizState.getStorageSuffix()
        );

        showFlashcard(currentIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("StateIndex", currentIndex);
        outState.putLong("StateAnswerThinkingStartTime", answerStartTime);
        outState.putBoolean("STATE_DISPLAYING_QUESTION", displayingQuestion);
        outState.putBoolean("STATE_SIDES_SWITCHED", sidesSwitched);
    }

    /**
     * Turning the option on shuffles the cards not yet answered and redisplays the card now at
     * currentIndex. Turning it off keeps the current order.
     */
    void setRandomOrder(boolean enable) {
        quizState.getStatus().setRandomOrder(enable);

        repository.setLastLearnboxRandomOrder(sessionId,
                quizState.getStorageSuffix(),
                enable
        );

        if (isWidget()) {
            Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ,
                    Analytics.Action2.CLICK,
                    "Random order:" + enable,
                    enable ? "widget_learnbox_click_random_order_true" : "widget_learnbox_click_random_order_false",
                    null);
        } else {
            Analytics.trackEvent(Analytics.Category.QUIZ,
                    Analytics.Action2.CLICK,
                    "Random order:" + enable,
                    enable ? "learnbox_click_random_order_true" : "learnbox_click_random_order_false",
                    null);
        }

        if (enable) {
            shuffleRemaining();
            showFlashcard(currentIndex);
        }
    }

    /**
     * Turning sound on does not start playback. Audio comes back with the next automatic or
     * requested play.
     */
    void setSoundEnabled(boolean soundEnabled) {
        if (!soundEnabled) {
            // Stop replay.
            releasePlayer();
        }

        quizState.getStatus().setSoundEnabled(soundEnabled);

        repository.setLastLearnboxSoundEnabled(sessionId,
                quizState.getStorageSuffix(),
                soundEnabled
        );

        if (isWidget()) {
            Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ,
                    Analytics.Action2.CLICK,
                    "Sound:" + soundEnabled,
                    soundEnabled ? "widget_learnbox_click_sound_true" : "widget_learnbox_click_sound_false",
                    null);
        } else {
            Analytics.trackEvent(Analytics.Category.QUIZ,
                    Analytics.Action2.CLICK,
                    "Sound:" + soundEnabled,
                    soundEnabled ? "learnbox_click_sound_true" : "learnbox_click_sound_false",
                    null);
        }
    }

    /**
     * The cache is fetched first because preloadFirst and updateView's autoplay both read it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cache = ExoCacheUtil.getCache(view.getViewContext());

        preloadFirst();

        // firstStart is true only without saved state, so audio plays automatically only on a
        // fresh start and not after a rotation.
        updateView(!sidesSwitched, savedInstanceState == null);

        if (currentFlashcard != null) {
            // The mode fragment and round banner are created only on a fresh start. Progress
            // saving is enabled only for launch sources that allow it and only in round 1.
            if (savedInstanceState == null) { // First start, not restored from saved state
                QuizModeFragment fragment = quizState.getStatus().getLearningMode().createFragment(currentPrompt(), buildChoices(),
                        currentIndex, quizState.getStatus().getTotalFlashcardsCount(), currentFlashcard.isNew(), preview);
                view.showLearningMode(fragment, quizState.getStatus().getLearningMode(),
                        launchSource.allowsSaveProgress() && quizState.getStatus().getRound() == 1);
                view.showRound(quizState.getStatus().getRound());
            }
        } else {
            Analytics.recordException(new MessageException("Can't initiate flashcard. currentFlashcard == null. currentIndex == " + currentIndex
                    + " flashcards.size() == " + quizState.getFlashcards().size()));
        }
    }

    /**
     * A page without meta counts as not native-language, so its audio is always allowed.
     */
    public boolean canPlayAudio(PageModel pageModel){
        // Depending on user settings, native language audio may be disabled
        boolean nativeLanguageCard = pageModel.getMeta() != null ? pageModel.getMeta().isNativeLanguage() : false;

        return !nativeLanguageCard || settings.getPlayWordsInNative();
    }

    /**
     * Does nothing before a previous card exists. The panel image is always the question image,
     * whichever side is shown.
     */
    void toggleAnswerSide() {
        if (previousFlashcard == null) return;

        showingAnswer = !showingAnswer;
        if (showingAnswer) {
            view.showPreviousFlashcard(previousFlashcard.getAnswers().get(0), previousFlashcard.getQuestion().getImage(), settings.getShowImages());
        } else {
            view.showPreviousFlashcard(previousFlashcard.getQuestion(), previousFlashcard.getQuestion().getImage(), settings.getShowImages());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourse(BuyCourseEvent event) {
        view.onCourseBought(event.getCourseId());
    }

    /**
     * Closes the quiz only when the deleted card is the only one left in the round. Otherwise one
     * ID is kept for onResume, and a second deletion before then replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashcardDeleted(FlashcardDeletedEvent event) {
        if (quizState.getFlashcards().size() == 1 && quizState.getFlashcards().get(0).getId() == event.getFlashcardId()) {
            // Quiz is over as the last flashcard was deleted
            view.closeQuiz();
        } else {
            // Removal is applied in onResume()
            deletedFlashcardId = event.getFlashcardId();
        }
    }

    /**
     * Only an edit to the current card triggers a reload. Edits to other cards are not applied
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashcardEdited(FlashcardEditedEvent event) {
        if (currentFlashcard != null && currentFlashcard.getId() == event.getFlashcardId()) {
            reloadFlashcard(event.getFlashcardId());
        }
    }

    /**
     * Reveals the prompt side and enables switchFlashcardSide. Autoplay then plays the prompt
     * side's text audio.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowAnswerEvent event) {
        displayingQuestion = false;
        sidesSwitched = true;
        currentPage = currentPrompt();

        // In know/don't-know mode the SHOW_ANSWER tutorial is shown once, outside the widget and
        // when tutorials are enabled. It replaces autoplay, and onTutorialResult plays the audio
        // afterward.
        if (LearningMode.MODE_KNOW_DONTKNOW.equals(quizState.getStatus().getLearningMode())) {
            if (!repository.isTutorialShown(TutorialDialogFragment.TutorialId.SHOW_ANSWER) && !isWidget() && !tutorialsDisabled) {
                repository.markTutorialShown(TutorialDialogFragment.TutorialId.SHOW_ANSWER);
                view.showTutorial(TutorialDialogFragment.TutorialId.SHOW_ANSWER);
            } else {
                playAutomatically(true);
            }
        } else {
            playAutomatically(true);
        }

        // Only modes with answer input, writing and one-from-many, vibrate, and only if enabled in
        // settings and the event is not silent.
        if (quizState.getStatus().getLearningMode().hasAnswerInput() && settings.getVibrations() && !event.isSilent()) {
            view.vibrate();
        }

        view.showCurrentPage(currentPrompt());
    }

    // Allows to change flashcard side temporarily
    void switchFlashcardSide() {
        // Works only after the answer has been revealed. Each call alternates currentPage between
        // the prompt and the first-shown side.
        if (sidesSwitched) {
            if (displayingQuestion) {
                currentPage = currentPrompt();
            } else {
                currentPage = currentSidePage();
            }

            if (isWidget()) {
                Analytics.trackEvent(Analytics.Category.WIDGET_QUIZ,
                        Analytics.Action2.CLICK,
                        "Switch flashcard side:" + !displayingQuestion,
                        displayingQuestion ? "widget_learnbox_click_switch_flash_true" : "widget_learnbox_click_switch_flas_false",
                        null);
            } else {
                Analytics.trackEvent(Analytics.Category.QUIZ,
                        Analytics.Action2.CLICK,
                        "Switch flashcard side:" + !displayingQuestion,
                        displayingQuestion ? "learnbox_click_switch_flash_side_true" : "learnbox_click_switch_flash_side_false",
                        null);
            }

            // The analytics label and event name above use the value before this flip.
            displayingQuestion = !displayingQuestion;
            view.showCurrentPage(currentPage);
        }
    }

    /**
     * The answer tutorials were shown in place of redisplaying, so closing them shows the card at
     * the already moved index. The other listed tutorials had replaced autoplay, so their audio
     * plays now. Any other id does nothing.
     */
    void onTutorialResult(TutorialDialogFragment.TutorialId id) {
        switch (id) {
            case POSITIVE_ANSWER:
            case NEGATIVE_ANSWER:
                showFlashcard(currentIndex);
                break;
            case SHOW_ANSWER:
            case NEW_FLASHCARDS_LAUNCH:
            case RETRY_FLASHCARDS_LAUNCH:
                playAutomatically(true);
                break;
        }
    }

    boolean canEditCurrent() {
        return repository.isLoggedIn() && currentFlashcard != null && currentFlashcard.isCanEdit();
    }

    /**
     * Handles one answer. It stops audio, clears the revealed state, records the answer, may end
     * the round early, moves the index, and then shows a first-time tutorial or the next card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChosenEvent event) {
        releasePlayer();
        sidesSwitched = false;

        // Lookup answers go to their own list and never count as failures.
        if (LearningMode.MODE_LOOKUP == quizState.getStatus().getLearningMode()) {
            quizState.getLookupAnswers().add(recordAnswer(event.isKnown()));
        } else {
            quizState.getAnswers().add(recordAnswer(event.isKnown()));

            if (!event.isKnown()) {
                quizState.getFailedFlashcards().add(currentFlashcard);
            }
        }

        // Compared before the index moves, so startNewRound appends only the cards after the one
        // just answered. With a limit of 5, the fifth failure starts the new round.
        if (quizState.getFailedFlashcards().size() == repository.getWrongAnswersForCleaningRounds()) {
            // Failed flashcards limit reached, start a new round with them
            startNewRound(true);
            return;
        }

        // Preloading happens before the increment, so the card three ahead of the old index is
        // requested.
        if (event.isForward()) { // Move forward
            preloadAhead();
            currentIndex++;
            // Move back
        } else {
            currentIndex--;
        }

        // The first negative and first positive answers in a graded mode each show a tutorial
        // once, outside the widget and preview and when tutorials are enabled. Returning delays
        // the redisplay until onTutorialResult and skips the learning-day update for that answer.
        if (LearningMode.MODE_LOOKUP != quizState.getStatus().getLearningMode() && !isWidget() && !preview && !tutorialsDisabled) {
            if (!repository.isTutorialShown(TutorialDialogFragment.TutorialId.NEGATIVE_ANSWER) && !event.isKnown()) {
                repository.markTutorialShown(TutorialDialogFragment.TutorialId.NEGATIVE_ANSWER);
                view.showTutorial(TutorialDialogFragment.TutorialId.NEGATIVE_ANSWER);
                return;
            } else if (!repository.isTutorialShown(TutorialDialogFragment.TutorialId.POSITIVE_ANSWER) && event.isKnown()) {
                repository.markTutorialShown(TutorialDialogFragment.TutorialId.POSITIVE_ANSWER);
                view.showTutorial(TutorialDialogFragment.TutorialId.POSITIVE_ANSWER);
                return;
            }
        }
        showFlashcard(currentIndex);

        // The learning day is recorded at most once per calendar day.
        if (!repository.isLastLearningDateToday()) {
            repository.recordLearningDay();
            repository.setLastLearningDate(Calendar.getInstance().getTime());
        }

    }

    /**
     * Resource IDs for a mode's icon, title and description.
     */
    static class ModeInfo {
        int iconRes;
        int titleRes;
        int descRes;

        ModeInfo(int iconRes, int titleRes, int descRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descRes = descRes;
        }
    }

    /**
     * Each mode supplies its quiz fragment and the code stored in AnswerModel's mode field. It
     * also gives its analytics label and event name, its ModeInfo, and whether it takes typed or
     * chosen input, which decides vibration. Each fragment uses different arguments:
     * know/don't-know uses isNew and preview, writing uses the prompt, one-from-many uses the
     * prompt and choices, and lookup uses the index and total.
     */
    public enum LearningMode {
        MODE_KNOW_DONTKNOW {
            @Override
            public QuizModeFragment createFragment(PageModel prompt, ArrayList<String> choices, int index, int total,
                                                   boolean isNew, boolean preview) {
                return KnowDontKnowModeFragment.newInstance(isNew, preview);
            }

            @Override
            public ModeInfo getModeInfo() {
                return new ModeInfo(R.drawable.mode_know, R.string.learning_mode_know_dontknow,
                        R.string.learning_mode_know_downknow_desc);
            }

            @Override
            public String getEventName() {
                return "learnbox_choice_learning_mode_know_nt";
            }

            @Override
            public String getAnswerMode() {
                return "IFKNOW";
            }

            @Override
            public String getLabel() {
                return "Know/Don't know";
            }

            @Override
            public boolean hasAnswerInput() {
                return false;
            }
        },
        MODE_WRITING {
            @Override
            public QuizModeFragment createFragment(PageModel prompt, ArrayList<String> choices, int index, int total,
                                                   boolean isNew, boolean preview) {
                return CopyOrWriteModesFragment.newInstance(prompt);
            }

            @Override
            public ModeInfo getModeInfo() {
                return new ModeInfo(R.drawable.mode_write, R.string.learning_mode_writing,
                        R.string.learning_mode_writing_desc);
            }

            @Override
            public String getEventName() {
                return "learnbox_choice_learning_mode_writing";
            }

            @Override
            public String getAnswerMode() {
                return "TEXT";
            }

            @Override
            public String getLabel() {
                return "Writing";
            }

            @Override
            public boolean hasAnswerInput() {
                return true;
            }
        },
        MODE_ONE_FROM_MANY {
            @Override
            public QuizModeFragment createFragment(PageModel prompt, ArrayList<String> choices, int index, int total,
                                                   boolean isNew, boolean preview) {
                return OneFromManyModeFragment.newInstance(prompt, choices);
            }

            @Override
            public ModeInfo getModeInfo() {
                return new ModeInfo(R.drawable.mode_one_many, R.string.learning_mode_one_from_many,
                        R.string.learning_mode_one_from_many_desc);
            }

            @Override
            public String getEventName() {
                return "learnbox_choice_learning_mode_one_many";
            }

            @Override
            public String getAnswerMode() {
                return "CHOOSE";
            }

            @Override
            public String getLabel() {
                return "One From Many";
            }

            @Override
            public boolean hasAnswerInput() {
                return true;
            }
        },
        MODE_LOOKUP {
            @Override
            public QuizModeFragment createFragment(PageModel prompt, ArrayList<String> choices, int index, int total,
                                                   boolean isNew, boolean preview) {
                return LookupModeFragment.newInstance(index, total);
            }

            @Override
            public ModeInfo getModeInfo() {
                return new ModeInfo(R.drawable.mode_lookup, R.string.learning_mode_lookup,
                        R.string.learning_mode_lookup_desc);
            }

            @Override
            public String getEventName() {
                return "learnbox_choice_learning_mode_lookup";
            }

            @Override
            public String getAnswerMode() {
                return "LOOKIN";
            }

            @Override
            public String getLabel() {
                return "Lookup";
            }

            @Override
            public boolean hasAnswerInput() {
                return false;
            }
        };

        // Falls back to MODE_KNOW_DONTKNOW for unknown names
        public static LearningMode fromString(String name) {
            try {
                // valueOf throws for null as well as for unknown names, and the catch covers both.
                return valueOf(name);
            } catch (Exception e) {
                return MODE_KNOW_DONTKNOW;
            }
        }

        public abstract String getEventName();

        public abstract String getAnswerMode();

        public abstract QuizModeFragment createFragment(PageModel prompt, ArrayList<String> choices, int index, int total,
                                                        boolean isNew, boolean preview);

        public abstract ModeInfo getModeInfo();

        public abstract String getLabel();

        public abstract boolean hasAnswerInput();
    }

}

/*
 * Runs a foreground service that quizzes the user with flashcards in a custom notification. One
 * BroadcastReceiver drives the flow. When no round is in progress, screen-off fetches a batch
 * through the API, and WidgetPreloadTask hands it back through onPreloadFinished; screen-on then
 * shows the card at position if the checks in shouldShowNotification pass. Notification buttons
 * broadcast back to the same receiver, which flips the card, queues answers in the user
 * preferences and advances position; after the last card, answers upload and a summary either
 * starts a round of missed cards or ends learning. flashcards, position, missedFlashcards and
 * notificationVisible are the shared state, and EventBus events set or clear a snooze pause.
 */
package pl.milerio.view.widget;

import air.biz.krokodyl.Fiszkoteka.AppEntry;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import app.helpers.AppPreferences;
import app.helpers.AppPreferences2;
import app.helpers.Analytics;
import app.helpers.ExoCacheUtil;
import app.helpers.NotificationHelper;
import app.helpers.ReminderScheduler;
import app.helpers.events.SnoozeResetEvent;
import app.helpers.events.WidgetSnoozeEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FolderApi;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.WidgetExtraModel;
import pl.milerio.connection.model.WidgetListContainerModel;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.flashcards.quiz.QuizFragment3;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.settings.SettingsActivity;

public class NotificationWidgetService extends Service implements WidgetPreloadTask.PreloadCallback {
    /**
     * Id of the card notification that showQuestion, showAnswer and showRoundSummary all post and
     * replace, and that every Picasso target uses to re-post the card once an image has loaded; it
     * is also the request code of the activity PendingIntents.
     */
    private static final int NOTIFICATION_ID = 77;
    /**
     * The ongoing notification the service runs in the foreground with. It is not NOTIFICATION_ID,
     * so cancelling a card leaves it in place.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 78;
    /**
     * Snooze length in minutes by the swipe index of QuizWidgetActivity: 1 = 5 min, 2 = 1 h,
     * 3 = 2 h, 4 = 3 h, 5 = 4 h, 6 = 6 h, 7 = 8 h.
     */
    private static final int[] SNOOZE_MINUTES = {0, 5, 60, 120, 180, 240, 360, 480};

    /**
     * Index of the shown card in flashcards, from 0 up to flashcards.size(); reaching the size
     * ends the round. Answer broadcasts advance it, and onPreloadFinished and a round with misses
     * reset it to 0.
     */
    private int position = 0;
    /**
     * Cards of the current round, null until the first preload finishes. A round with misses
     * refills this same list in place with the missed cards.
     */
    private List<FlashcardModel> flashcards;
    /**
     * Cards answered negatively in the current round; showRoundSummary turns them into the next
     * round.
     */
    private List<FlashcardModel> missedFlashcards = new ArrayList<>();
    private NotificationHelper.NotificationChannelType notificationChannel;
    private WidgetExtraModel widgetExtraModel;
    /**
     * Wall-clock ms at which the current question was shown. It is reset only by showQuestion, so
     * the thinking time in recordAnswer spans both the question and the answer side.
     */
    private long questionStartTime;
    /**
     * Store that recordAnswer adds each answer to; startUploadAnswers runs at round end and when
     * the card is dismissed.
     */
    private AppPreferences2 answerRepository;
    private NotificationManager notificationManager;
    /**
     * Set by showQuestion and cleared by cancelNotification or dismissal; while set,
     * shouldShowNotification refuses a new card. showAnswer and showRoundSummary leave it as it
     * is.
     */
    private boolean notificationVisible = false;
    /**
     * At most one player exists; playAudio replaces it and onDestroy releases it.
     */
    private SimpleExoPlayer player;

    /**
     * Callback from WidgetPreloadTask that starts a fresh round: the new list replaces the old
     * one, and position and the missed list are reset, so nothing carries over from an unfinished
     * round. Nothing is shown here; the next qualifying screen-on shows the first card.
     */
    @Override
    public void onPreloadFinished(List<FlashcardModel> flashcards, WidgetExtraModel widgetExtraModel) {
        position = 0;
        missedFlashcards = new ArrayList<>();
        this.flashcards = flashcards;
        this.widgetExtraModel = widgetExtraModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subscribes to WidgetSnoozeEvent and SnoozeResetEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        answerRepository = MilerioApplication.getInstance().getUserPreferences();

        notificationChannel = NotificationHelper.NotificationChannelType.WIDGET;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel is created only when it does not exist yet, with low importance, so an
        // existing channel with user changes is left untouched.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(notificationChannel.channelId) == null) {
            NotificationChannel channel =
                    new NotificationChannel(
                            notificationChannel.channelId,
                            getString(notificationChannel.channelNameRes),
                            NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        // One filter covers the system screen and power events and the custom actions sent by the
        // notification buttons, so every card interaction arrives through screenReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);

        filter.addAction("ACTION_ANSWER_NEGATIVE");
        filter.addAction("ACTION_DELETE_NOTIFICATION");
        filter.addAction("ACTION_ANSWER_POSITIVE");
        filter.addAction("ACTION_ANSWER_SHOW");
        filter.addAction("ACTION_NEXT_ROUND");
        filter.addAction("ACTION_CLOSE");
        filter.addAction("ACTION_OPEN");
        filter.addAction("ACTION_PLAY");

        // From Android 13 the receiver is registered as not exported; on older versions, only
        // senders holding this package-named permission can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Card state machine: screen-off loads a batch when the round is used up, screen-on shows the
     * current question, and the button actions record answers, flip the card, move position and
     * end rounds.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                // The last-use time is stamped before showing, so the interval in
                // shouldShowNotification counts from this screen-on. With the round used up
                // nothing shows until a screen-off has loaded cards.
                case Intent.ACTION_SCREEN_ON:
                    if (hasMoreCards() && shouldShowNotification()) {
                        AppPreferences.setLearnboxWidgetLastUseTime(NotificationWidgetService.this);
                        showQuestion();
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Fetches only when no cards were loaded yet or the round is used up, so an
                    // unfinished round resumes at the same card on the next screen-on.
                    if (!hasMoreCards()) {
                        loadFlashcards();
                    }
                    break;
                case "ACTION_OPEN":
                    startActivity(new Intent(NotificationWidgetService.this, AppEntry.class));
                    break;
                // Sent by the Close button on the final summary.
                case "ACTION_CLOSE":
                    cancelNotification();
                    break;
                // Sent by the Next button on a summary with misses; flashcards then holds only the
                // missed cards and position is 0, so the shuffle gives them a new order before the
                // first is shown.
                case "ACTION_NEXT_ROUND":
                    Analytics.trackEvent(
                            Analytics.Category.WIDGET,
                            Analytics.Action2.CLICK,
                            "Next round",
                            "widget_click_next_round",
                            null
                    );
                    if (flashcards != null) {
                        Collections.shuffle(flashcards);
                    }
                    showQuestion();
                    break;
                case "ACTION_PLAY":
                    Analytics.trackEvent(
                            Analytics.Category.WIDGET,
                            Analytics.Action2.CLICK,
                            "Play sound",
                            "widget_click_play_sound",
                            null
                    );
                    // The URL is the one bound into the play PendingIntent when a card side was
                    // last drawn; a side without audio sends null and nothing plays.
                    String sourceUrl = intent.getStringExtra("KEY_URL");
                    if (sourceUrl != null) {
                        playAudio(sourceUrl);
                    }
                    break;
                // The answer is recorded for the card at the current position before it moves on.
                // The first-answer event fires only for the first card of each round, rounds of
                // missed cards included. Example: with 3 cards, answering at position 2 makes
                // position 3, which ends the round, so answers upload and the summary shows.
                case "ACTION_ANSWER_POSITIVE":
                    recordAnswer(true);
                    if (position == 0) {
                        Analytics.trackEvent(
                                Analytics.Category.WIDGET,
                                Analytics.Action2.CLICK,
                                "First answer round",
                                "widget_click_first_answer_round",
                                null
                        );
                    }
                    position++;
                    if (flashcards != null && position >= flashcards.size()) {
                        startUploadAnswers();
                        showRoundSummary();
                    } else {
                        showQuestion();
                    }
                    break;
                // Same flow as the positive case, but recordAnswer also adds the card to
                // missedFlashcards, so it returns in the next round.
                case "ACTION_ANSWER_NEGATIVE":
                    recordAnswer(false);
                    if (position == 0) {
                        Analytics.trackEvent(
                                Analytics.Category.WIDGET,
                                Analytics.Action2.CLICK,
                                "First answer round",
                                "widget_click_first_answer_round",
                                null
                        );
                    }
                    position++;
                    if (flashcards != null && position >= flashcards.size()) {
                        startUploadAnswers();
                        showRoundSummary();
                    } else {
                        showQuestion();
                    }
                    break;
                // Sent when the user swipes the card away. Answers so far upload and the flag
                // clears so screen-on may show a card again; position is kept, so the same card
                // comes back.
                case "ACTION_DELETE_NOTIFICATION":
                    startUploadAnswers();
                    notificationVisible = false;
                    break;
                // Flips to the answer side without moving position or recording anything.
                case "ACTION_ANSWER_SHOW":
                    showAnswer();
                    break;
            }
        }
    };

    /**
     * Starts UploadAnswersService with ReloadKey false; called at round end and on dismissal.
     */
    private void startUploadAnswers() {
        Intent intent = new Intent(this, UploadAnswersService.class);
        intent.putExtra("ReloadKey", false);
        startService(intent);
    }

    /**
     * Throttles screen-on cards. For example, an interval of 30 minutes needs more than 1,800,000
     * ms since the last use. A stored time of 0 means the widget has never been used, and the card
     * shows at once. The card is also skipped while one is already visible, while the widget is
     * snoozed, inside the reminder window, or during Do Not Disturb.
     */
    private boolean shouldShowNotification() {
        int interval = AppPreferences.getLearnboxWidgetOption(this).minutes();
        long lastInteractionTime = AppPreferences.getLearnboxWidgetLastUseTime(this);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long timeDiff = currentTime - lastInteractionTime;
        boolean lastUseTimeDiffExceeded = lastInteractionTime == 0 || (timeDiff > interval * 60 * 1000);

        boolean result =
            !notificationVisible &&
            !AppPreferences.isLearnboxWidgetPaused(this) &&
            !ReminderScheduler.isWithinReminderWindow(Calendar.getInstance(), this) &&
            !isDoNotDisturb(this) &&
            lastUseTimeDiffExceeded;

        return result;
    }

    /**
     * Builds an answer for the card at position, before the caller increments it. Note is 1 for
     * known and 0 for not known, time is Unix seconds and thinking is ms since showQuestion.
     * Example: shown at 1,000,000 ms and answered at 1,004,500 ms gives thinking 4500. With no
     * cards or position past the end, nothing is recorded.
     */
    private void recordAnswer(boolean isPositive) {
        FlashcardModel current = null;
        if (flashcards != null && position < flashcards.size()) {
            current = flashcards.get(position);
        }
        if (current != null) {
            if (!isPositive) {
                missedFlashcards.add(current);
            }
            Date answerDate = new Date();
            long time = answerDate.getTime() - questionStartTime;

            AnswerModel answer = new AnswerModel();
            answer.setId(flashcards.get(position).getId());
            answer.setNote(isPositive ? 1 : 0);
            answer.setMode(QuizFragment3.LearningMode.MODE_KNOW_DONTKNOW.getAnswerMode());
            answer.setTime(System.currentTimeMillis() / 1000);
            answer.setThinking(time);

            answerRepository.addRemainingAnswer(answer);
        }
    }

    /**
     * False before any load and once position has passed the last card; both screen events branch
     * on it.
     */
    private boolean hasMoreCards() {
        return flashcards != null && position < flashcards.size();
    }

    /**
     * Removes only the card; the foreground notification under its own id stays.
     */
    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
        notificationVisible = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAnswers(UploadAnswersService.ReloadEvent event) {
    }

    /**
     * A swipe on the widget quiz pauses the cards until the chosen time has passed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WidgetSnoozeEvent event) {
        // Example: swipe index 2 maps to 60 minutes, so the pause ends 60 × 60 × 1000 = 3,600,000
        // ms from now. Index 0 maps to 0 and sets the end to the current time.
        AppPreferences.setLearnboxWidgetPauseUntil(this,
                System.currentTimeMillis() + SNOOZE_MINUTES[event.getSwipeDirection()] * 60 * 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SnoozeResetEvent event) {
        // Clears the pause, so the next screen-on can show a card if the other checks pass.
        AppPreferences.clearLearnboxWidgetPauseUntil(this);
    }

    /**
     * Redraws the current card with its first answer, using the same builder setup as
     * showQuestion, and auto-plays that answer's audio when allowed. If no card is at position,
     * the card is removed instead.
     */
    public void showAnswer() {
        FlashcardModel current = null;
        if (flashcards != null && position < flashcards.size()) {
            current = flashcards.get(position);
        }

        if (current == null) {
            cancelNotification();
            return;
        }

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_widget);
        RemoteViews expandedViews = new RemoteViews(getPackageName(), R.layout.notification_widget_expanded);

        bindCardViews(2, current, remoteViews, expandedViews);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannel.channelId)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setCustomContentView(expandedViews)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_learning_notification)
                .setSound(null)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent("ACTION_DELETE_NOTIFICATION"),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // This later call replaces the earlier content view, so the collapsed view is remoteViews
        // and the expanded one is expandedViews.
        notificationBuilder.setCustomContentView(remoteViews)
                .setCustomBigContentView(expandedViews);

        Notification notification = notificationBuilder.build();

        // The card is posted with its text first; each Picasso target re-posts it under
        // NOTIFICATION_ID when its image arrives, so images appear after the text.
        loadImage(current.getQuestion().getImage(), remoteViews, expandedViews, notification);
        loadLanguageFlags(current, remoteViews, expandedViews, notification);

        if (shouldPlayAudio(current.getAnswers().get(0)) && current.getAnswers().get(0).getAudioText() != null) {
            playAudio(current.getAnswers().get(0).getAudioText());
        }

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Shows the question side of the card at position, marks the card visible and starts the
     * thinking timer. Callers advance position first; past the end, the card is removed and the
     * flag cleared again.
     */
    public void showQuestion() {
        notificationVisible = true;
        FlashcardModel current = null;
        if (flashcards != null && position < flashcards.size()) {
            current = flashcards.get(position);
        }

        if (current == null) {
            cancelNotification();
            return;
        }
        questionStartTime = new Date().getTime();

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_widget);
        RemoteViews expandedViews = new RemoteViews(getPackageName(), R.layout.notification_widget_expanded);

        bindCardViews(1, current, remoteViews, expandedViews);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannel.channelId)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setCustomContentView(expandedViews)
                .setSmallIcon(R.drawable.ic_learning_notification)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(null)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent("ACTION_DELETE_NOTIFICATION"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // As in showAnswer, the later call makes remoteViews the collapsed view.
        notificationBuilder.setCustomContentView(remoteViews)
                .setCustomBigContentView(expandedViews);

        Notification notification = notificationBuilder.build();

        loadImage(current.getQuestion().getImage(), remoteViews, expandedViews, notification);
        loadLanguageFlags(current, remoteViews, expandedViews, notification);

        // Auto-play needs both shouldPlayAudio and an audio URL on the question.
        if (shouldPlayAudio(current.getQuestion()) && current.getQuestion().getAudioText() != null) {
            playAudio(current.getQuestion().getAudioText());
        }

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Looks up a flag for the question language and for the first answer's language by code and
     * loads its circle image into both views; a flag whose code is not found is skipped. Both
     * pages must carry meta, as it is read without a check.
     */
    private void loadLanguageFlags(FlashcardModel card, RemoteViews remoteViews, RemoteViews remoteViewsExpanded,
                                   Notification notification) {
        String questionIso = card.getQuestion().getMeta().getLang();
        String answerIso = card.getAnswers().get(0).getMeta().getLang();

        ImageSizesModel questionFlag = MilerioApplication.getInstance().getLanguagePrefs().findLanguageByCode(questionIso);
        ImageSizesModel answerFlag = MilerioApplication.getInstance().getLanguagePrefs().findLanguageByCode(answerIso);

        if (questionFlag != null) {
            Picasso.get()
                .load(questionFlag.getCircleImage32())
                .into(remoteViews, R.id.ivQuestionLanguageFlag, NOTIFICATION_ID, notification);
            Picasso.get()
                .load(questionFlag.getCircleImage32())
                .into(remoteViewsExpanded, R.id.ivQuestionLanguageFlag, NOTIFICATION_ID, notification);
        }

        if (answerFlag != null) {
            Picasso.get()
                .load(answerFlag.getCircleImage32())
                .into(remoteViews, R.id.ivAnswerLanguageFlag, NOTIFICATION_ID, notification);
            Picasso.get()
                .load(answerFlag.getCircleImage32())
                .into(remoteViewsExpanded, R.id.ivAnswerLanguageFlag, NOTIFICATION_ID, notification);
        }
    }

    /**
     * Side 1 draws the question with the show-answer button; side 2 draws the first answer with
     * the knew and didn't-know buttons. The expanded view gets all clicks; the collapsed view gets
     * texts and labels but only the play-area click. Other side values set no text and leave the
     * play URL null.
     */
    private void bindCardViews(final int side, final FlashcardModel currentCard, RemoteViews remoteViews, RemoteViews remoteViewsExpanded) {
        String url = null;
        if (side == 1) {
            remoteViews.setTextViewText(R.id.tvFlashcard, currentCard.getQuestion().getText());
            remoteViewsExpanded.setTextViewText(R.id.tvFlashcard, currentCard.getQuestion().getText());

            remoteViews.setTextViewText(R.id.btnShowAnswer, getString(R.string.flashcards_show_answer));
            remoteViewsExpanded.setTextViewText(R.id.btnShowAnswer, getString(R.string.flashcards_show_answer));

            remoteViewsExpanded.setViewVisibility(R.id.btnAnswerPositive, View.GONE);
            remoteViewsExpanded.setViewVisibility(R.id.btnAnswerNegative, View.GONE);
            remoteViewsExpanded.setViewVisibility(R.id.btnShowAnswer, View.VISIBLE);
            url = currentCard.getQuestion().getAudioText();
        } else if (side == 2) {
            remoteViews.setTextViewText(R.id.tvFlashcard, currentCard.getAnswers().get(0).getText());
            remoteViewsExpanded.setTextViewText(R.id.tvFlashcard, currentCard.getAnswers().get(0).getText());

            remoteViews.setTextViewText(R.id.btnAnswerPositive, getString(R.string.flashcards_i_knew));
            remoteViews.setTextViewText(R.id.btnAnswerNegative, getString(R.string.flashcards_i_didnt));
            remoteViewsExpanded.setTextViewText(R.id.btnAnswerPositive, getString(R.string.flashcards_i_knew));
            remoteViewsExpanded.setTextViewText(R.id.btnAnswerNegative, getString(R.string.flashcards_i_didnt));

            remoteViewsExpanded.setViewVisibility(R.id.btnAnswerPositive, View.VISIBLE);
            remoteViewsExpanded.setViewVisibility(R.id.btnAnswerNegative, View.VISIBLE);
            remoteViewsExpanded.setViewVisibility(R.id.btnShowAnswer, View.GONE);
            url = currentCard.getAnswers().get(0).getAudioText();
        }
        // All broadcast intents use request code 0 and differ by action, so each action keeps one
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras, so the play button always
        // carries the URL of the side drawn last.
        PendingIntent pendingAnswerPositive = PendingIntent.getBroadcast(this, 0, new Intent(
                "ACTION_ANSWER_POSITIVE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingAnswerNegative = PendingIntent.getBroadcast(this, 0, new Intent(
                "ACTION_ANSWER_NEGATIVE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingAnswerShow = PendingIntent.getBroadcast(this, 0, new Intent(
                "ACTION_ANSWER_SHOW"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingSettings = PendingIntent.getActivity(this, NOTIFICATION_ID,
                new SettingsActivity.SettingsIntent(this, getString(R.string.pref_learnbox_widget_category), ""), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingPlay = PendingIntent.getBroadcast(this, 0,
                new Intent("ACTION_PLAY").putExtra("KEY_URL", url), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteViewsExpanded.setOnClickPendingIntent(R.id.btnAnswerPositive, pendingAnswerPositive);
        remoteViewsExpanded.setOnClickPendingIntent(R.id.btnAnswerNegative, pendingAnswerNegative);
        remoteViewsExpanded.setOnClickPendingIntent(R.id.btnShowAnswer, pendingAnswerShow);
        remoteViewsExpanded.setOnClickPendingIntent(R.id.rlImage, pendingPlay);
        remoteViewsExpanded.setOnClickPendingIntent(R.id.ivSettings, pendingSettings);

        remoteViews.setOnClickPendingIntent(R.id.rlImage, pendingPlay);

        remoteViewsExpanded.setViewVisibility(R.id.ivSettings, View.VISIBLE);
        remoteViewsExpanded.setViewVisibility(R.id.rlImage, View.VISIBLE);
        remoteViewsExpanded.setViewVisibility(R.id.divider, View.VISIBLE);

        remoteViews.setViewVisibility(R.id.ivSettings, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.rlImage, View.VISIBLE);
    }

    /**
     * Loads the question image into both views, or a bundled placeholder when the card has none;
     * the answer side shows the question image too.
     */
    private void loadImage(String imageUrl, RemoteViews remoteViews, RemoteViews remoteViewsExpanded,
                           Notification notification) {
        if (imageUrl != null) {
            Picasso.get()
                    .load(imageUrl)
                    .into(remoteViewsExpanded, R.id.ivImage, NOTIFICATION_ID, notification);
            Picasso.get()
                    .load(imageUrl)
                    .into(remoteViews, R.id.ivImage, NOTIFICATION_ID, notification);
        } else {
            Picasso.get()
                    .load(R.drawable.flashcard_placeholder_small)
                    .into(remoteViewsExpanded, R.id.ivImage, NOTIFICATION_ID, notification);
            Picasso.get()
                    .load(R.drawable.flashcard_placeholder_small)
                    .into(remoteViews, R.id.ivImage, NOTIFICATION_ID, notification);
        }
    }

    /**
     * Plays only when automatic sounds are on. A page in the native language also needs native
     * playback on; a page without meta counts as not native. Example: sounds on, native page,
     * native playback off gives false.
     */
    private boolean shouldPlayAudio(PageModel page) {
        boolean isNativeLang = page.getMeta() != null && page.getMeta().isNativeLanguage();
        return AppPreferences.isLearnboxWidgetPlaySoundsAutomatically(this) &&
                (!isNativeLang || AppPreferences.isPlayWordsInNativeLang(this));
    }

    /**
     * Reports Do Not Disturb only when the user chose to hide cards in it. Any filter other than
     * INTERRUPTION_FILTER_ALL counts, such as priority-only or alarms-only; before Android M, or
     * without a manager, the result is false.
     */
    private boolean isDoNotDisturb(Context context) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!AppPreferences.isLearnboxWidgetDontShowInNotDisturb(context)) {
            return false;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return null != notificationManager && notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL;
    }


    /**
     * Ends a round after the last answer. A random message comes from one of three arrays chosen
     * by the share of known cards; then either a round of missed cards waits behind a Next button,
     * or, with none missed, Continue and Close are offered and the card goes after 5 seconds.
     */
    private void showRoundSummary() {
        // Example: 10 cards with 3 missed gives 0.7, which is neutral; 7 missed gives 0.3, which
        // is bad because that bound is inclusive; 0.75 or more is good.
        float completionRate = (float) (flashcards.size() - missedFlashcards.size()) / flashcards.size();
        int cardFailureRateResponseResourcesId;
        if (completionRate <= 0.3f) {
            cardFailureRateResponseResourcesId = R.array.flashcard_summary_completion_options_bad;
        } else if (completionRate < 0.75f) {
            cardFailureRateResponseResourcesId = R.array.flashcard_summary_completion_options_neutral;
        } else {
            cardFailureRateResponseResourcesId = R.array.flashcard_summary_completion_options_good;
        }

        String[] cardFailureRateResponses = getResources().getStringArray(cardFailureRateResponseResourcesId);
        String response = cardFailureRateResponses[new Random().nextInt(cardFailureRateResponses.length)];

        final RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_widget);
        final RemoteViews remoteViewsExpanded = new RemoteViews(this.getPackageName(), R.layout.notification_widget_expanded);

        // The summary hides the image area, divider and answer row; only the settings icon stays.
        remoteViewsExpanded.setViewVisibility(R.id.ivSettings, View.VISIBLE);
        remoteViewsExpanded.setViewVisibility(R.id.btnAnswerPositive, View.GONE);
        remoteViewsExpanded.setViewVisibility(R.id.btnAnswerNegative, View.GONE);
        remoteViewsExpanded.setViewVisibility(R.id.rlImage, View.GONE);
        remoteViewsExpanded.setViewVisibility(R.id.divider, View.GONE);

        remoteViews.setViewVisibility(R.id.rlImage, View.GONE);

        PendingIntent pendingSettings = PendingIntent.getActivity(this, NOTIFICATION_ID,
                new SettingsActivity.SettingsIntent(this, getString(R.string.pref_learnbox_widget_category), ""), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViewsExpanded.setOnClickPendingIntent(R.id.ivSettings, pendingSettings);

        if (missedFlashcards.size() > 0) {
            Analytics.trackEvent(
                Analytics.Category.WIDGET,
                Analytics.Action2.SHOW,
                "Finished round",
                "widget_show_finished_round",
                null
            );
            StringBuilder description = new StringBuilder();
            // The plural form is chosen by the missed count and the same count fills the
            // placeholder.
            String flashcardsDescription = String.format(
                    getResources().getQuantityString(
                            R.plurals.flashcards_summ_success_desc, missedFlashcards.size()),
                    missedFlashcards.size());
            description.append(response)
                    .append("\n")
                    .append(flashcardsDescription);
            remoteViews.setTextViewText(R.id.tvFlashcard, description.toString());
            remoteViewsExpanded.setTextViewText(R.id.tvFlashcard, description.toString());

            // Start a new round with the missed flashcards only
            position = 0;
            // The list is refilled in place, and the missed list is cleared only after copying.
            // Position 0 with a non-empty list keeps hasMoreCards true, so a screen-off does not
            // load a new batch before Next is tapped.
            flashcards.clear();
            flashcards.addAll(missedFlashcards);
            missedFlashcards.clear();

            // The show-answer button becomes Next; only the expanded view gets the
            // ACTION_NEXT_ROUND click.
            remoteViews.setViewVisibility(R.id.btnShowAnswer, View.VISIBLE);
            remoteViews.setTextViewText(R.id.btnShowAnswer, getString(R.string.next));

            remoteViewsExpanded.setViewVisibility(R.id.btnShowAnswer, View.VISIBLE);
            remoteViewsExpanded.setTextViewText(R.id.btnShowAnswer, getString(R.string.next));
            remoteViewsExpanded.setOnClickPendingIntent(R.id.btnShowAnswer,
                    PendingIntent.getBroadcast(this, 0,
                            new Intent("ACTION_NEXT_ROUND"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            Analytics.trackEvent(
                Analytics.Category.WIDGET,
                Analytics.Action2.SHOW,
                "Finished learning",
                "widget_show_finished_learning",
                null
            );
            // With nothing missed, position stays at the list size, so hasMoreCards is false and
            // the next screen-off fetches a new batch.
            remoteViews.setTextViewText(R.id.tvFlashcard, response);
            remoteViews.setViewVisibility(R.id.btnShowAnswer, View.GONE);

            remoteViewsExpanded.setTextViewText(R.id.tvFlashcard, response);
            remoteViewsExpanded.setViewVisibility(R.id.btnShowAnswer, View.GONE);

            // The answer buttons are reused as Continue and Close with new click targets.
            remoteViewsExpanded.setViewVisibility(R.id.btnAnswerPositive, View.VISIBLE);
            remoteViewsExpanded.setViewVisibility(R.id.btnAnswerNegative, View.VISIBLE);
            remoteViewsExpanded.setTextViewText(R.id.btnAnswerPositive, getString(R.string.continue_learning));
            remoteViewsExpanded.setTextViewText(R.id.btnAnswerNegative, getString(R.string.close));
            remoteViewsExpanded.setTextColor(R.id.btnAnswerNegative, ContextCompat.getColor(this, R.color.accent));

            PendingIntent closeIntent = PendingIntent.getBroadcast(this, 0, new Intent("ACTION_CLOSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // widgetExtraModel comes from the last preload; its folder id selects the course the
            // Continue button opens.
            FolderModel parentFolder = new FolderModel();
            parentFolder.setId(widgetExtraModel.getFolderId());
            PendingIntent continueIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, new CourseTabActivity
                    .IntentBuilder(this, parentFolder, true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViewsExpanded.setOnClickPendingIntent(R.id.btnAnswerNegative, closeIntent);
            remoteViewsExpanded.setOnClickPendingIntent(R.id.btnAnswerPositive, continueIntent);

            // The Handler uses the looper of the calling thread, here the main thread that runs
            // the receiver; after 5000 ms the card is cancelled even if still shown.
            new Handler().postDelayed(() -> cancelNotification(), 5000);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannel.channelId)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setSmallIcon(R.drawable.ic_learning_notification)
                .setCustomContentView(remoteViewsExpanded)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(null)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent("ACTION_DELETE_NOTIFICATION"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        notificationBuilder.setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViewsExpanded);

        Notification notification = notificationBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Requests a batch with the widget count and source from preferences, then passes the items
     * and extra data to WidgetPreloadTask, which reports back through onPreloadFinished. An empty
     * batch also removes the card. Errors and cancels change nothing, so the next screen-off with
     * no cards left tries again.
     */
    private void loadFlashcards() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<WidgetListContainerModel<FlashcardModel>, FolderApi>() {

            @Override
            public Call<WidgetListContainerModel<FlashcardModel>> createCall(FolderApi api) {

                int limit = AppPreferences.getLearnboxWidgetFlashcardsCount(getApplicationContext());
                String source = AppPreferences.getLearnboxWidgetSource(getApplicationContext());
                return api.getWidgetFlashcards(ImageSizesModel.getFlashcardAppropriateSize(), limit, source);
            }

            @Override
            public void onSuccess(WidgetListContainerModel<FlashcardModel> responseBody) {
                if (CollectionUtils.isEmpty(responseBody.getItems())) {
                    cancelNotification();
                }
                new WidgetPreloadTask(NotificationWidgetService.this, responseBody.getItems()
                        , responseBody.getWidgetExtraModel(), NotificationWidgetService.this)
                        .execute();
            }

            @Override
            public void onError(Exception t) {

            }

            @Override
            public void onCanceled() {

            }
        }, FolderApi.class);
    }

    /**
     * The previous player is released before its reference is replaced, so two clips never play at
     * once.
     */
    private void playAudio(String audioUrl) {
        if (player != null) {
            player.release();
        }
        // A new player is built per clip with default renderers, track selection and load control;
        // play-when-ready is set before prepare, so the clip starts as soon as it is ready.
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                .setTrackSelector(new DefaultTrackSelector(this))
                .setLoadControl(new DefaultLoadControl())
                .build();
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                Player.EventListener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
        player.setPlayWhenReady(true);

        // The data source comes from ExoCacheUtil, and the error policy gets a minimum retry count
        // of 0. prepare is told to reset the position but not the state.
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(ExoCacheUtil.createDataSourceFactory(this));
        factory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(0));
        player.prepare(
                factory.createMediaSource(Uri.parse(audioUrl)),
                true,
                false
        );
    }

    /**
     * Binding is not offered; the service is only started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * From API 26 the service is started with startForegroundService, so it goes into the
     * foreground with its own ongoing notification at once. START_STICKY lets the system restart
     * the service after it is killed. Fields start empty then, until the next screen-off loads
     * cards.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FOREGROUND_NOTIFICATION_ID, NotificationHelper.buildNotification(this,
                getString(R.string.learnbox_widget_running_title),
                getString(R.string.learnbox_widget_running_text),
                notificationChannel,
                PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE)));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // After unregistering, no EventBus event or broadcast reaches the service; the card is
        // then removed and the player freed before the superclass call.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(screenReceiver);
        cancelNotification();
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}

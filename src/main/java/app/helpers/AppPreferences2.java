/*
 * Stores the app's user settings, session credentials and learning state in the preferences store
 * this class extends. Many values are also held in nullable fields: each getter fills its field on
 * first read, and each setter updates the field and the store together. Several learnbox settings
 * and the last learning mode are kept per course in a JSON map keyed by course id plus word-order
 * token, and fall back to one global key when the course id is zero or negative. Purchases, trial
 * ids and remaining answers are each read as a whole JSON list, changed, and written back.
 * clearUserData removes session keys on logout; setUserPremium and recordLearningDay post EventBus
 * events.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import app.helpers.events.CourseAddedEvent;
import app.helpers.events.CoursesChangedEvent;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.view.audio.AudioProgress;
import pl.milerio.view.flashcards.quiz.QuizFragment3;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.lesson.create.newl.LessonCreationMode;

public class AppPreferences2 extends PreferencesStore {
    /**
     * In each of these caches, null means the key has not been read yet. After the first read,
     * getters return the field and do not look at the store again. A write that goes to the same
     * key without the matching setter is therefore not seen until the field is nulled, as
     * clearUserData and clearMiuiFlags do for some of them.
     */
    private Boolean guestCache = null;
    private Boolean prospectV2SentCache = null;
    private Boolean prospectV1SentCache = null;
    private Boolean subscriptionPriceChecked = null;
    private Boolean miuiPermissionsChecked = null;
    private Boolean miuiAutostartChecked = null;
    private Boolean huaweiBatterySaverChecked = null;
    private FolderModel lastUsedFolder = null;
    private Boolean lastUsedIsLessonPublic = null;
    private String userToken = null;
    private String userTokenUuid = null;
    private String generatedUuid = null;
    private Boolean ratedPositively = null;
    private Integer wrongAnswersForCleaningRounds = null;
    private Boolean audioPlayerLoop = null;
    private Boolean audioAdvancedExpanded = null;
    private Boolean flashcardSuggestionExpanded = null;
    private Date firstAppOpenDate = null;
    private Date lastAppOpenDate = null;
    private Integer lastAppOpenCount = null;
    private Date vocappBannerDismissedDate = null;
    private String dismissedPromoServerText = null;
    private Date dismissedPromoServerDate = null;
    private String dismissedPromoFirebaseText = null;
    private Date dismissedPromoFirebaseDate = null;
    private Date last7FreeDaysOfferDate = null;
    private Date lastLearningDate = null;
    private Integer learningDays = null;
    /**
     * Holds the tutorials whose stored flag was true at construction, plus any added later by
     * markTutorialShown. isTutorialShown answers from this list alone, so the list matches the
     * store only if it is changed through markTutorialShown and clearUserData.
     */
    private final List<TutorialDialogFragment.TutorialId> shownTutorials = new ArrayList<>();

    /**
     * Checks the stored boolean under each TutorialId's key once and loads the set ones into
     * shownTutorials. Later tutorial checks then cost no preference reads.
     */
    public AppPreferences2(Context ctx) {
        super(ctx);
        for (TutorialDialogFragment.TutorialId tutorialId : TutorialDialogFragment.TutorialId.values()) {
            if (getBoolean(tutorialId.getKey())) {
                shownTutorials.add(tutorialId);
            }
        }
    }

    // Splits users into two groups by the parity of a hash of the token uuid and the experiment name
    public static boolean isInExperimentGroup(final String experimentName) {
        // String concatenation turns a null uuid into the text "null". The string is therefore
        // empty only when the uuid and the experiment name are both empty, and in that case the
        // user counts as outside the group.
        String str = MilerioApplication.getInstance().getUserPreferences().getUserTokenUuid() + experimentName;
        if (TextUtils.isEmpty(str)) return false;
        final int value;
        try {
            // Integer.parseInt throws NumberFormatException for any hex value above
            // Integer.MAX_VALUE. Such values fall through to the hashCode branch, together with
            // the hashing and encoding failures.
            value = Integer.parseInt(AppUtils.sha256Hex(str), 16);
        } catch (NumberFormatException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java's % keeps the sign of the dividend, so an odd negative hash gives -1, not 1.
            // For example, -3 % 2 == -1, which is not 0, so the result is false, just as for a
            // positive odd hash.
            int i = str.hashCode();
            return i % 2 == 0;
        }
        return value % 2 == 0;
    }

    public void setUserProfile(UserProfileModel userProfile) {
        putObject("UserProfile", userProfile);
    }

    public UserProfileModel getUserProfile() {
        return getObject("UserProfile", UserProfileModel.class);
    }

    public boolean isIntroShown() {
        return getBoolean("IntroShown");
    }

    /**
     * Editor.commit writes synchronously on the calling thread, so the flag is on disk before this
     * method returns.
     */
    public void markIntroShown() {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean("IntroShown", true);
        editor.commit();
    }

    public boolean isDismissedRateDialog() {
        return getBoolean("DismissedRateDialog");
    }

    public void setDismissedRateDialog(boolean dismissedRateDialog) {
        putBoolean("DismissedRateDialog", dismissedRateDialog);
    }

    public boolean isDismissedWidgetDialog() {
        return getBoolean("DismissedWidgetDialog");
    }

    public void setDismissedWidgetDialog(boolean dismissed) {
        putBoolean("DismissedWidgetDialog", dismissed);
    }

    /**
     * The flag defaults to false when the key is absent. It can only be set to true, through
     * setRatedPositively; nothing shown here sets it back to false.
     */
    public boolean isRatedPositively() {
        if (ratedPositively == null) {
            ratedPositively = getBooleanOr("RatedPositively", false);
        }
        return ratedPositively;
    }

    public void setRatedPositively() {
        ratedPositively = true;
        putBoolean("RatedPositively", ratedPositively);
    }

    public void setRated(boolean rated) {
        putBoolean("Rated", rated);
    }

    public boolean isProspectV1Sent() {
        if (prospectV1SentCache == null) {
            prospectV1SentCache = getBooleanOr("ProspectV1Sent", false);
        }
        return prospectV1SentCache;
    }

    public void setProspectV1Sent(boolean prospectSent) {
        prospectV1SentCache = prospectSent;
        putBoolean("ProspectV1Sent", prospectSent);
    }

    public boolean isProspectV2Sent() {
        if (prospectV2SentCache == null) {
            prospectV2SentCache = getBooleanOr("ProspectV2Sent", false);
        }
        return prospectV2SentCache;
    }

    public void setProspectV2Sent(boolean prospectSent) {
        prospectV2SentCache = prospectSent;
        putBoolean("ProspectV2Sent", prospectSent);
    }

    public void setLastLearnboxPlaybackSpeed(float playbackSpeed) {
        putFloat("LastLearnboxPlaybackSpeed", playbackSpeed);
    }

    /**
     * Uses getBoolean with no explicit default, unlike the prospect flags, so a missing key yields
     * whatever getBoolean returns when the key is absent.
     */
    public boolean getSubscriptionCheckedChangePrice() {
        if (subscriptionPriceChecked == null) {
            subscriptionPriceChecked = getBoolean("SubscriptionCheckedChangePrice");
        }
        return subscriptionPriceChecked;
    }

    public void setSubscriptionCheckedChangePrice(boolean checked) {
        subscriptionPriceChecked = checked;
        putBoolean("SubscriptionCheckedChangePrice", checked);
    }

    public Boolean isFinishedFirstRound() {
        return getBoolean("FinishedFirstRound");
    }

    public void setFinishedFirstRound() {
        putBoolean("FinishedFirstRound", true);
    }

    public Boolean isFinishedFirstLearning() {
        return getBoolean("FinishedFirstLearning");
    }

    public void setFinishedFirstLearning() {
        putBoolean("FinishedFirstLearning", true);
    }

    public Boolean isFinishedFirstLearningWidget() {
        return getBoolean("FinishedFirstLearningWidget");
    }

    public void setFinishedFirstLearningWidget() {
        putBoolean("FinishedFirstLearningWidget", true);
    }

    public void setHasCreatedLessons(boolean value) {
        putBoolean("HasCreatedLessons", value);
    }

    public void setCanShowRateDialog(boolean canShow) {
        putBoolean("CanShowRateDialog", canShow);
    }

    /**
     * Reads the cached last learning date, so a date written with setLastLearningDate counts at
     * once.
     */
    public boolean isLastLearningDateToday() {
        return AppUtils.isToday(getLastLearningDate());
    }

    public Date getLastLearningDate() {
        if (lastLearningDate == null) {
            lastLearningDate = getDate("LastLearningDate");
        }
        return lastLearningDate;
    }

    public void setLastLearningDate(Date lastLearningDate) {
        this.lastLearningDate = lastLearningDate;
        putDate("LastLearningDate", lastLearningDate);
    }

    /**
     * Updates the field, but the stored key is what getLastAppOpenCount and
     * incrementLastAppOpenCount read.
     */
    public void setLastAppOpenCount(int lastAppOpenCount) {
        this.lastAppOpenCount = lastAppOpenCount;
        putInt("LastAppOpenCount", lastAppOpenCount);
    }

    public void incrementLastAppOpenCount() {
        // Reads the stored count through getLastAppOpenCount, where a missing key counts as 0. The
        // first increment therefore stores 1, and a stored 4 becomes 5.
        lastAppOpenCount = getLastAppOpenCount() + 1;
        putInt("LastAppOpenCount", lastAppOpenCount);
    }

    public void setLastDropsSentDate(Date lastDropsSentDate) {
        putDate("LastDropsSentDate", lastDropsSentDate);
    }

    public Date getLastDropsSentDate() {
        return getDate("LastDropsSentDate");
    }

    /**
     * Each session type has its own key made from a prefix and the number; session type 2, for
     * example, writes "AudioPlayerSpeed_2". clearAudioPlayerSettings removes these keys by the
     * same pattern.
     */
    public void setAudioPlayerSpeed(int sessionType, float audioSpeed) {
        putFloat("AudioPlayerSpeed_" + sessionType, audioSpeed);
    }

    /**
     * Falls back to normal speed 1.0 until a speed has been saved for this session type.
     */
    public float getAudioPlayerSpeed(int sessionType) {
        return getFloatOr("AudioPlayerSpeed_" + sessionType, 1.0F);
    }

    public void setAudioPlayerPauseFloat(int sessionType, float pause) {
        putFloat("AudioPlayerPauseFloat_" + sessionType, pause);
    }

    public float getAudioPlayerPauseFloat(int sessionType) {
        // With no saved value for the session type, the pause defaults to 1.0.
        return getFloatOr("AudioPlayerPauseFloat_" + sessionType, 1.0F);
    }

    public void setAudioPlayerRepeat(int sessionType, int repeatallNumber) {
        putInt("AudioPlayerRepeat_" + sessionType, repeatallNumber);
    }

    public int getAudioPlayerRepeat(int sessionType) {
        // With no saved value for the session type, the repeat count defaults to 1.
        return getIntOr("AudioPlayerRepeat_" + sessionType, 1);
    }

    /**
     * Removes the three per-session keys for each level in AudioProgress.levels, so the getters
     * return their defaults again. Keys for session types not in that array are left in place.
     */
    public void clearAudioPlayerSettings() {
        for (int sessionType : AudioProgress.levels) {
            remove("AudioPlayerPauseFloat_" + sessionType);
            remove("AudioPlayerRepeat_" + sessionType);
            remove("AudioPlayerSpeed_" + sessionType);
        }
    }

    public void setLastUsedIsLessonPublic(boolean isPublic) {
        this.lastUsedIsLessonPublic = isPublic;
        putBoolean("LastUsedIsLessonPublic", isPublic);
    }

    /**
     * Returns a Boolean built from getBoolean, cached on first read and reset to null by
     * clearUserData.
     */
    public Boolean getLastUsedIsLessonPublic() {
        if (lastUsedIsLessonPublic == null) {
            lastUsedIsLessonPublic = getBoolean("LastUsedIsLessonPublic");
        }
        return lastUsedIsLessonPublic;
    }

    public void setLastUsedAddLessonMethod(LessonCreationMode addLessonMethod) {
        // Stores the enum constant's name; addLessonMethod must not be null, because name() is
        // called on it.
        putString("LastUsedAddLessonMethod", addLessonMethod.name());
    }

    /**
     * For course id 0 or below, the mode goes into a single global key as text. For a real course,
     * the whole JSON map is read (or a new map is started if the key is absent), one entry is set,
     * and the map is written back. This means setting one course rewrites every course's entry.
     */
    public void setLastLearningMode(int userCourseId, String wordOrderToken, QuizFragment3.LearningMode learningMode) {
        String jsonString = getString("LastLearningModeMap");
        if (userCourseId <= 0) {
            putString("LastLearningMode", learningMode.toString());
        } else {
            Map<String, String> map;
            if (jsonString == null) {
                map = new HashMap<>();
            } else {
                Gson gson = new Gson();
                map = gson.fromJson(jsonString, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
            // The key joins the course id and the token as text; course 12 with token "abc", for
            // example, uses the key "12abc". getLastLearningMode must build its key the same way.
            map.put(userCourseId + wordOrderToken, learningMode.toString());
            putObject("LastLearningModeMap", map);
        }
    }

    /**
     * A course id of 0 or below reads the global mode key. A real course looks up its
     * id-plus-token entry in the JSON map and, when the map or the entry is missing, uses a
     * default taken from remote config.
     */
    public QuizFragment3.LearningMode getLastLearningMode(int userCourseId, String wordOrderToken) {
        String jsonString = getString("LastLearningModeMap");

        if (userCourseId <= 0) {
            return QuizFragment3.LearningMode.fromString(getString("LastLearningMode"));
        } else {
            QuizFragment3.LearningMode defaultMode;
            // A remote value of 1 selects writing mode. Both 0 and any other number select the
            // know/don't-know mode; for example, 5 falls into the default branch.
            switch (RemoteConfig.getInstance().getQuizDefaultLearningMode().intValue()) {
                case 0:
                    defaultMode = QuizFragment3.LearningMode.MODE_KNOW_DONTKNOW;
                    break;
                case 1:
                    defaultMode = QuizFragment3.LearningMode.MODE_WRITING;
                    break;
                default:
                    defaultMode = QuizFragment3.LearningMode.MODE_KNOW_DONTKNOW;
                    break;
            }
            // Both an absent and an empty stored map mean that no course has saved a mode yet, so
            // the remote default applies.
            if (TextUtils.isEmpty(jsonString)) {
                return defaultMode;
            }
            Gson gson = new Gson();
            Map<String, String> passedMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, String>>() {
            }.getType());
            // The entry text is turned back into a mode with LearningMode.fromString, the reverse
            // of the toString used when saving.
            return passedMap.containsKey(userCourseId + wordOrderToken)
                    ? QuizFragment3.LearningMode.fromString(passedMap.get(userCourseId + wordOrderToken))
                    : defaultMode;
        }
    }

    /**
     * A course id of 0 or below reads the global fallbackKey, defaulting to false. Otherwise the
     * value comes from the course's entry in the JSON map stored under mapKey; a missing map or a
     * missing entry gives false.
     */
    private boolean readLearnboxFlag(int userCourseId, String wordOrderToken, String mapKey, String fallbackKey) {
        String jsonString = getString(mapKey);

        if (userCourseId <= 0) {
            return getBooleanOr(fallbackKey, false);
        }

        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        Gson gson = new Gson();
        Map<String, Boolean> passedMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        return passedMap.containsKey(userCourseId + wordOrderToken) ? passedMap.get(userCourseId + wordOrderToken) : false;
    }

    /**
     * Works like readLearnboxFlag, but every missing case (global key absent, map absent or empty,
     * entry absent) returns defaultValue instead of false. This lets a flag default to on.
     */
    private boolean readLearnboxFlagWithDefault(int userCourseId, String wordOrderToken, String mapKey, String fallbackKey, boolean defaultValue) {
        String jsonString = getString(mapKey);

        if (userCourseId <= 0) {
            return getBooleanOr(fallbackKey, defaultValue);
        }

        if (TextUtils.isEmpty(jsonString)) {
            return defaultValue;
        }
        Gson gson = new Gson();
        Map<String, Boolean> passedMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        return passedMap.containsKey(userCourseId + wordOrderToken) ? passedMap.get(userCourseId + wordOrderToken) : defaultValue;
    }

    /**
     * Shared writer for both learnbox readers. A course id of 0 or below sets the global key only.
     * A real course reads the map, sets its id-plus-token entry and writes the whole map back
     * under mapKey.
     */
    private void saveLearnboxFlag(int userCourseId, boolean value, String wordOrderToken, String mapKey, String fallbackKey) {
        if (userCourseId <= 0) {
            putBoolean(fallbackKey, value);
            return;
        }

        String jsonString = getString(mapKey);
        Map<String, Boolean> map;
        // Only a null string starts a new map here, while the readers also treat an empty string
        // as no map.
        if (jsonString == null) {
            map = new HashMap<>();
        } else {
            Gson gson = new Gson();
            map = gson.fromJson(jsonString, new TypeToken<HashMap<String, Boolean>>() {
            }.getType());
        }
        map.put(userCourseId + wordOrderToken, value);
        putObject(mapKey, map);
    }

    public boolean isLastLearnboxRandomOrderSet(int userCourseId, String wordOrderToken) {
        // Uses readLearnboxFlag, so random order is off until it is saved for this course and
        // token.
        return readLearnboxFlag(userCourseId, wordOrderToken, "LastLearnboxRandomOrderMap", "LastLearnboxRandomOrder");
    }

    public void setLastLearnboxRandomOrder(int userCourseId, String wordOrderToken, boolean value) {
        saveLearnboxFlag(userCourseId, value, wordOrderToken, "LastLearnboxRandomOrderMap", "LastLearnboxRandomOrder");
    }

    public float getLastLearnboxPlaybackSpeed() {
        // Playback speed is one global value, not one per course, and defaults to 1.
        return getFloatOr("LastLearnboxPlaybackSpeed", 1);
    }

    public boolean isLastLearnboxSoundEnabled(int userCourseId, String wordOrderToken) {
        // Sound defaults to enabled for courses and for the global key alike, which is why the
        // reader with a default is used here.
        return readLearnboxFlagWithDefault(userCourseId, wordOrderToken, "LastLearnboxSoundEnabledMap", "LastLearnboxSoundEnabled", true);
    }

    public void setLastLearnboxSoundEnabled(int userCourseId, String wordOrderToken, boolean value) {
        saveLearnboxFlag(userCourseId, value, wordOrderToken, "LastLearnboxSoundEnabledMap", "LastLearnboxSoundEnabled");
    }

    /**
     * Follows the same per-course JSON-map scheme as readLearnboxFlag, with its own map key and
     * global key, and defaults to false.
     */
    public boolean isLastLearnboxSwitchFlashcardSide(int userCourseId, String wordOrderToken) {
        String jsonString = getString("LastLearnboxSwitchFlashcardSideMap");

        if (userCourseId <= 0) {
            return getBooleanOr("LastLearnboxSwitchFlashcardSide", false);
        }
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        Gson gson = new Gson();
        Map<String, Boolean> passedMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        return passedMap.containsKey(userCourseId + wordOrderToken) ? passedMap.get(userCourseId + wordOrderToken) : false;
    }

    /**
     * Takes the flag before the token, unlike setLastLearnboxRandomOrder and
     * setLastLearnboxSoundEnabled, so callers must pass the arguments in this order.
     */
    public void setLastLearnboxSwitchFlashcardSide(int userCourseId, boolean flag, String wordOrderToken) {
        if (userCourseId <= 0) {
            putBoolean("LastLearnboxSwitchFlashcardSide", flag);
        } else {
            String jsonString = getString("LastLearnboxSwitchFlashcardSideMap");
            Map<String, Boolean> map;
            if (jsonString == null) {
                map = new HashMap<>();
            } else {
                Gson gson = new Gson();
                map = gson.fromJson(jsonString, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            }
            map.put(userCourseId + wordOrderToken, flag);
            putObject("LastLearnboxSwitchFlashcardSideMap", map);
        }
    }

    /**
     * Passing null clears both the cache and the stored key, so the next getLastUsedFolder call
     * reads the store again.
     */
    public void setLastUsedFolder(FolderModel model) {
        this.lastUsedFolder = model;
        if (model == null) {
            remove("LastUsedFolder");
        } else {
            putObject("LastUsedFolder", model);
        }
    }

    /**
     * Because null is also the "not read" marker, a folder that is absent from the store is looked
     * up again on every call until one is set.
     */
    public FolderModel getLastUsedFolder() {
        if (lastUsedFolder == null) {
            lastUsedFolder = getObject("LastUsedFolder", FolderModel.class);
        }
        return lastUsedFolder;
    }

    /**
     * Guest status defaults to false. The cache is reset by clearUserData, so the first read after
     * logout goes back to the store.
     */
    public boolean isGuest() {
        if (guestCache == null) {
            guestCache = getBooleanOr("Guest", false);
        }
        return guestCache;
    }

    public void setGuest(boolean guest) {
        guestCache = guest;
        putBoolean("Guest", guest);
    }

    public boolean isStayOnCreateFlashcardsScreen() {
        return getBoolean("StayOnCreateFlashcardsScreen");
    }

    public void setStayOnCreateFlashcardsScreen(boolean value) {
        putBoolean("StayOnCreateFlashcardsScreen", value);
    }

    public boolean isMiuiPermissionsChecked() {
        if (miuiPermissionsChecked == null) {
            miuiPermissionsChecked = getBoolean("IsMiuiPermissionsChecked");
        }
        return miuiPermissionsChecked;
    }

    public void setMiuiPermissionsChecked(boolean miuiChecked) {
        miuiPermissionsChecked = miuiChecked;
        putBoolean("IsMiuiPermissionsChecked", miuiChecked);
    }

    public boolean isMiuiAutostartChecked() {
        if (miuiAutostartChecked == null) {
            miuiAutostartChecked = getBoolean("IsMiuiAutostartChecked");
        }
        return miuiAutostartChecked;
    }

    public void setMiuiAutostartChecked(boolean miuiAutostart) {
        miuiAutostartChecked = miuiAutostart;
        putBoolean("IsMiuiAutostartChecked", miuiAutostart);
    }

    /**
     * Removes both MIUI keys and nulls their caches, so the next checks read the store and find no
     * stored value.
     */
    public void clearMiuiFlags() {
        remove("IsMiuiPermissionsChecked");
        miuiPermissionsChecked = null;
        remove("IsMiuiAutostartChecked");
        miuiAutostartChecked = null;
    }

    public boolean isHuaweiBatterySaverChecked() {
        if (huaweiBatterySaverChecked == null) {
            huaweiBatterySaverChecked = getBoolean("IsHuaweiBatterySaverChecked");
        }
        return huaweiBatterySaverChecked;
    }

    public void setHuaweiBatterySaverChecked(boolean huaweiChecked) {
        huaweiBatterySaverChecked = huaweiChecked;
        putBoolean("IsHuaweiBatterySaverChecked", huaweiChecked);
    }

    public void incrementCheckoutCount() {
        // Reads the count with a default of 0 before adding one, so the first checkout stores 1.
        putInt("CheckoutCount", getIntOr("CheckoutCount", 0) + 1);
    }

    public int getCheckoutCount() {
        return getIntOr("CheckoutCount", 0);
    }

    public void incrementFinalSummaryQuizShowCount() {
        putInt("FinalSummaryQuizShowCount", getIntOr("FinalSummaryQuizShowCount", 0) + 1);
    }

    public int getFinalSummaryQuizShowCount() {
        return getIntOr("FinalSummaryQuizShowCount", 0);
    }

    public void incrementFlashcardsCreatedCount() {
        Long flashcardsCreated = getLong("FlashcardsCreatedCount");
        // The code treats -1 from getLong as "no count yet" and starts at 1. For example, an
        // absent key stores 1, and a stored 4 becomes 5.
        putLong("FlashcardsCreatedCount", (flashcardsCreated != -1) ? flashcardsCreated + 1 : 1);
    }

    public Long getFlashcardsCreatedCount() {
        return getLong("FlashcardsCreatedCount");
    }

    public boolean hasSentAdlRateEvent() {
        return getBoolean("SentAdlRateEvent");
    }

    public void markSentAdlRateEvent() {
        putBoolean("SentAdlRateEvent", true);
    }

    public void updateLastPremiumLoad() {
        // Stores the current time. Callers can compare it with getLastPremiumLoad to decide
        // whether premium data needs reloading.
        putDate("LastPremiumLoad", new Date());
    }

    public Date getLastPremiumLoad() {
        return getDate("LastPremiumLoad");
    }

    public void updateLastUserModelLoad() {
        putDate("LastUserModelLoad", new Date());
    }

    public Date getLastUserModelLoad() {
        return getDate("LastUserModelLoad");
    }

    public boolean isSentRAMToFirebase() {
        return getBoolean("SentRAMToFirebase");
    }

    public void markSentRAMToFirebase() {
        putBoolean("SentRAMToFirebase", true);
    }

    public boolean isSentUUIDToFirebase() {
        return getBoolean("SentUUIDToFirebase");
    }

    public void markSentUUIDToFirebase() {
        putBoolean("SentUUIDToFirebase", true);
    }

    public Date getFirstAppOpenDate() {
        if (firstAppOpenDate == null) {
            firstAppOpenDate = getDate("FirstAppOpenDate");
        }
        return firstAppOpenDate;
    }

    public void setFirstAppOpenDate(Date date) {
        this.firstAppOpenDate = date;
        putDate("FirstAppOpenDate", date);
    }

    public boolean isTutorialShown(TutorialDialogFragment.TutorialId id) {
        // Answers from the in-memory list that the constructor filled, not from the store.
        return shownTutorials.contains(id);
    }

    /**
     * The contains check keeps the list free of duplicates when the same tutorial is marked twice.
     * The flag is still committed each time, synchronously, through its own editor.
     */
    public void markTutorialShown(TutorialDialogFragment.TutorialId id) {
        if (!shownTutorials.contains(id)) {
            shownTutorials.add(id);
        }
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(id.getKey(), true);
        editor.commit();
    }

    public boolean isAddFlashcardMoreQuestionExpanded() {
        return getBoolean("AddFlashcardMoreQuestionExpanded");
    }

    public void setAddFlashcardMoreQuestionExpanded(boolean value) {
        putBoolean("AddFlashcardMoreQuestionExpanded", value);
    }

    public boolean isAddFlashcardMoreAnswerExpanded() {
        return getBoolean("AddFlashcardMoreAnswerExpanded");
    }

    public void setAddFlashcardMoreAnswerExpanded(boolean value) {
        putBoolean("AddFlashcardMoreAnswerExpanded", value);
    }

    public Date getLast7FreeDaysOfferDate() {
        if (last7FreeDaysOfferDate == null) {
            last7FreeDaysOfferDate = getDate("Last7FreeDaysOfferDate");
        }
        return last7FreeDaysOfferDate;
    }

    public void setLast7FreeDaysOfferDate(Date date) {
        this.last7FreeDaysOfferDate = date;
        putDate("Last7FreeDaysOfferDate", date);
    }

    /**
     * The offer is due only while subscriptions are enabled remotely, and then if it was never
     * shown or enough days have passed. For example, with a frequency of 7 days and a last offer 8
     * days ago, absDaysBetween gives 8, 8 >= 7 holds, and the method returns true.
     */
    public boolean isLast7FreeDaysOfferDue() {
        return RemoteConfig.getInstance().getSubscriptionEnabled() &&
                (getLast7FreeDaysOfferDate() == null || AppUtils.absDaysBetween(getLast7FreeDaysOfferDate(), new Date()) >= RemoteConfig.getInstance().getSubscriptionOfferFrequencyDays());
    }

    /**
     * Needs a valid promotion period. Beyond that, the user qualifies when either course language
     * is not yet set, or when PromoOverride is active even though both languages are set.
     */
    public boolean isPremiumPromoEligible() {
        return PromotionUtils.hasPromotionValidity() &&
                (getQuestionLang() == null ||
                        getAnswerLang() == null ||
                        PromoOverride.isActive()
                );
    }

    /**
     * When remote config turns tutorials off, every flag counts as enabled without reading the
     * store. Only when tutorials are on does the stored boolean decide.
     */
    public boolean isRemoteFlagEnabled(String remoteFlag) {
        if (RemoteConfig.getInstance().getTutorialEnabled()) {
            return getBoolean(remoteFlag);
        }
        return true;
    }

    public boolean isAudioPlayerLoop() {
        if(audioPlayerLoop == null) {
            audioPlayerLoop = getBoolean("AudioPlayerLoop");
        }
        return audioPlayerLoop;
    }

    public void setAudioPlayerLoop(boolean loop) {
        audioPlayerLoop = loop;
        putBoolean("AudioPlayerLoop", loop);
    }

    public boolean isFlashcardSuggestionExpanded() {
        // Defaults to expanded (true) until the user collapses the section; clearUserData resets
        // it.
        if(flashcardSuggestionExpanded == null) {
            flashcardSuggestionExpanded = getBooleanOr("FlashcardSuggestionExpanded", true);
        }
        return flashcardSuggestionExpanded;
    }

    public void setFlashcardSuggestionExpanded(boolean expanded) {
        flashcardSuggestionExpanded = expanded;
        putBoolean("FlashcardSuggestionExpanded", expanded);
    }

    public boolean isAudioAdvancedConfigExpanded() {
        // The advanced audio section also starts expanded when nothing is stored.
        if(audioAdvancedExpanded == null) {
            audioAdvancedExpanded = getBooleanOr("AudioPlayerAdvancedConfigExpanded", true);
        }
        return audioAdvancedExpanded;
    }

    public void setAudioAdvancedConfigExpanded(boolean expansion) {
        audioAdvancedExpanded = expansion;
        putBoolean("AudioPlayerAdvancedConfigExpanded", expansion);
    }


    /**
     * Increments and stores the count of learning days, may send a one-time analytics event, and
     * then posts CourseAddedEvent on every call.
     */
    public void recordLearningDay() {
        learningDays = getLearningDays() + 1;
        putInt("LearningDays", learningDays);

        // The rate-banner event is sent at most once. It needs more than one learning day and a
        // positive rating, and markSentAdlRateEvent afterwards blocks repeats. For example, on the
        // second recorded day of a user who rated positively, learningDays is 2, so the event is
        // sent.
        if (learningDays > 1 && isRatedPositively() && !hasSentAdlRateEvent()) {
            Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.SHOW, "rate_adl", "learnbox_summary_show_adl_rate_banner", null);
            markSentAdlRateEvent();
        }
        EventBus.getDefault().post(new CourseAddedEvent());
    }

    /**
     * Writes the current date only if no login date is stored, so repeated calls keep the first
     * date. clearUserData does not remove this key.
     */
    public void recordLoginDateIfMissing() {
        Date date = getDate("LoginDate");
        if (date == null) {
            date = new Date();
            putDate("LoginDate", date);
        }
    }

    /**
     * Caches the raw stored int, then maps the missing-value result -1 to 0 on each return.
     * recordLearningDay therefore stores 1 on its first call.
     */
    public int getLearningDays() {
        if (learningDays == null) {
            learningDays = getInt("LearningDays");
        }
        return learningDays == -1 ? 0 : learningDays;
    }

    public Date getLoginDate() {
        return getDate("LoginDate");
    }

    public String getDismissedPromoServerText() {
        if (dismissedPromoServerText == null) {
            dismissedPromoServerText = getString("DismissedPromoServerText");
        }
        return dismissedPromoServerText;
    }

    public Date getDismissedPromoServerDate() {
        if (dismissedPromoServerDate == null) {
            dismissedPromoServerDate = getDate("DismissedPromoServerDate");
        }
        return dismissedPromoServerDate;
    }

    public String getDismissedPromoFirebaseText() {
        if (dismissedPromoFirebaseText == null) {
            dismissedPromoFirebaseText = getString("DismissedPromoFirebaseText");
        }
        return dismissedPromoFirebaseText;
    }

    public Date getDismissedPromoFirebaseDate() {
        if (dismissedPromoFirebaseDate == null) {
            dismissedPromoFirebaseDate = getDate("DismissedPromoFirebaseDate");
        }
        return dismissedPromoFirebaseDate;
    }

    public void setVocappBannerDismissedDate(Date date) {
        this.vocappBannerDismissedDate = date;
        putDate("VocappBannerDismissedDate", date);
    }

    public Date getVocappBannerDismissedDate() {
        if (vocappBannerDismissedDate == null) {
            vocappBannerDismissedDate = getDate("VocappBannerDismissedDate");
        }
        return vocappBannerDismissedDate;
    }

    public void setLastAppOpenDate(Date date) {
        this.lastAppOpenDate = date;
        putDate("LastAppOpenDate", date);
    }

    public Date getLastAppOpenDate() {
        if (lastAppOpenDate == null) {
            lastAppOpenDate = getDate("LastAppOpenDate");
        }
        return lastAppOpenDate;
    }

    public int getLastAppOpenCount() {
        return getIntOr("LastAppOpenCount", 0);
    }

    public void setQuestionLang(String questionLang) {
        putString("QuestionLang", questionLang);
    }

    public String getQuestionLang() {
        return getString("QuestionLang");
    }

    public void setAnswerLang(String answerLang) {
        putString("AnswerLang", answerLang);
    }

    public String getAnswerLang() {
        return getString("AnswerLang");
    }

    /**
     * Delegates to the static AppPreferences helper using this store's context; nothing is cached
     * here.
     */
    public AppPreferences.LearningSettings getLearningSettings() {
        return AppPreferences.getLearningSettings(getContext());
    }

    /**
     * Caches the token and uuid, then writes them and the expiry in one commit, so the three
     * stored keys change together. The expiry is stored but not cached.
     */
    public void saveToken(TokenModel tokenModel) {
        userToken = tokenModel.getToken();
        userTokenUuid = tokenModel.getUuid();
        SharedPreferences.Editor editor = edit();
        editor.putString("UserToken", tokenModel.getToken());
        editor.putLong("UserTokenExpires", tokenModel.getExpires());
        editor.putString("UserTokenUuid", userTokenUuid);
        editor.commit();
    }

    /**
     * Also records email as the login method, in the same commit, so getUserLoginMethod matches
     * these credentials.
     */
    public void saveEmailLogin(String emailOrName, String password) {
        SharedPreferences.Editor editor = edit();
        editor.putString("UserEmailOrName", emailOrName);
        editor.putString("UserPassword", password);
        editor.putString("UserLoginMethod", AuthInterceptor.AuthMethod.AUTH_METHOD_EMAIL.toString());
        editor.commit();
    }

    /**
     * Stores the external sign-in token with its method. It does not write UserEmailOrName, which
     * is what isLoggedIn checks.
     */
    public void saveSignInToken(String signInToken, AuthInterceptor.AuthMethod authMethod) {
        SharedPreferences.Editor editor = edit();
        editor.putString("UserSignInToken", signInToken);
        editor.putString("UserLoginMethod", authMethod.toString());
        editor.commit();
    }

    public void setUserId(int userId) {
        putInt("UserId", userId);
    }

    /**
     * A missing key comes back from getInt as -1 and is turned into null here, so a stored id of
     * -1 also reads as null.
     */
    public Integer getUserId() {
        int id = getInt("UserId");
        return id == -1 ? null : id;
    }

    public void setUserEmailOrName(String usernameOrEmail) {
        SharedPreferences.Editor editor = edit();
        editor.putString("UserEmailOrName", usernameOrEmail);
        editor.commit();
    }

    /**
     * Compares the course allowance of the currently stored premium with the new one and posts
     * CoursesChangedEvent only when it differs. The event is posted before the new model is
     * written. No event is sent when no premium was stored before.
     */
    public void setUserPremium(PremiumModel premium) {
        PremiumModel currentModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        if (currentModel != null &&
                currentModel.getCoursesToSelect() != premium.getCoursesToSelect()) {
            EventBus.getDefault().post(new CoursesChangedEvent(premium.getCoursesToSelect()));
        }
        putObject("UserPremium", premium);
    }

    public PremiumModel getUserPremium() {
        return getObject("UserPremium", PremiumModel.class);
    }

    public void setUserPremiums(PremiumsModel premiums) {
        putObject("UserPremiums", premiums);
    }

    public PremiumsModel getUserPremiums() {
        return getObject("UserPremiums", PremiumsModel.class);
    }

    /**
     * Logout cleanup, done as a batch of removals in one editor with a single commit. Where a
     * field mirrors a removed key, the field is also nulled so the next getter reads the store
     * again. Keys not listed here, such as GeneratedUUID and LoginDate, survive logout.
     */
    public void clearUserData() {
        SharedPreferences.Editor editor = edit();
        editor.remove("UserEmailOrName");
        editor.remove("UserPassword");
        editor.remove("UserSignInToken");
        editor.remove("UserLoginMethod");
        editor.remove("UserToken");
        userToken = null;
        editor.remove("UserTokenExpires");
        editor.remove("UserTokenUuid");
        userTokenUuid = null;
        editor.remove("UserId");
        editor.remove("UserPremium");
        editor.remove("LastUsedAddLessonMethod");
        lastUsedIsLessonPublic = null;
        editor.remove("LastUsedIsLessonPublic");
        editor.remove("RemainingAnswersJSON");
        // Removes every tutorial's key and then empties shownTutorials, so the in-memory list
        // agrees with the store again.
        for (TutorialDialogFragment.TutorialId tutorialId : TutorialDialogFragment.TutorialId.values()) {
            editor.remove(tutorialId.getKey());
        }
        shownTutorials.clear();
        editor.remove("HasCreatedLessons");

        lastLearningDate = null;
        editor.remove("LastLearningDate");
        editor.remove("LastAppOpenDate");
        lastAppOpenDate = null;
        editor.remove("LastAppOpenCount");
        wrongAnswersForCleaningRounds = null;
        editor.remove("WrongAnswersForCleaningRounds");
        editor.remove("AudioPlayerLoop");
        audioPlayerLoop = null;
        editor.remove("FlashcardSuggestionExpanded");
        flashcardSuggestionExpanded = null;
        editor.remove("QuestionLang");
        editor.remove("AnswerLang");
        editor.remove("SentUUIDToFirebase");
        editor.remove("DismissedPromoFirebaseText");
        dismissedPromoFirebaseText = null;
        editor.remove("DismissedPromoFirebaseDate");
        dismissedPromoFirebaseDate = null;
        editor.remove("DismissedPromoServerText");
        dismissedPromoServerText = null;
        editor.remove("DismissedPromoServerDate");
        dismissedPromoServerDate = null;
        editor.remove("Last7FreeDaysOfferDate");

        editor.remove("Guest");
        editor.remove("DismissedWidgetDialog");
        editor.remove("IsMiuiPermissionsChecked");
        miuiPermissionsChecked = null;
        guestCache = null;

        // Committed before the calls below, because setLastUsedFolder and the language-settings
        // clear write through their own paths.
        editor.commit();

        setLastUsedFolder(null);
        // Also resets the app's language preferences through the application singleton, which lies
        // outside this store.
        MilerioApplication.getInstance().getLanguagePrefs().clearLanguageSettings();
    }

    public String getUserToken() {
        if (userToken == null) {
            userToken = getString("UserToken");
        }
        return userToken;
    }

    public String getUserPassword() {
        return getString("UserPassword");
    }

    public String getUserSignInToken() {
        return getString("UserSignInToken");
    }

    public String getUserEmailOrName() {
        return getString("UserEmailOrName");
    }

    /**
     * Cached after the first read. The value feeds isInExperimentGroup, so a user's experiment
     * group can change after saveToken stores a new uuid.
     */
    public String getUserTokenUuid() {
        if (userTokenUuid == null) {
            userTokenUuid = getStringOr("UserTokenUuid", null);
        }
        return userTokenUuid;
    }

    /**
     * Created at most once per install. The UUID is generated and stored on the first call and
     * then reused. clearUserData does not remove it, so it stays the same across logins and feeds
     * getAuthSuffix.
     */
    public String getGeneratedUuid() {
        if (generatedUuid == null) {
            generatedUuid = getString("GeneratedUUID");
            if (generatedUuid == null) {
                generatedUuid = UUID.randomUUID().toString();
                putString("GeneratedUUID", generatedUuid);
            }
        }
        return generatedUuid;
    }

    /**
     * Because this is a non-static inner class, an instance can only be created through an
     * AppPreferences2 object, as getAuthToken does.
     */
    public class MissingCredentialsException extends Exception {
        public MissingCredentialsException() {
            super("Missing credentials information in SharedPrefs");
        }
    }

    public boolean isLoggedIn() {
        // Depends only on the stored email-or-name, which saveEmailLogin and setUserEmailOrName
        // write and clearUserData removes.
        return getUserEmailOrName() != null;
    }

    /**
     * Uses the stored token when there is one. With no token but a stored password, it starts from
     * an empty string. With neither, it throws. The device suffix is then appended; a token "T",
     * for example, gives "T+g" followed by the generated uuid.
     */
    public String getAuthToken() throws MissingCredentialsException {
        String token = getUserToken();
        if (token == null) {
            if (getUserPassword() != null) {
                token = "";
            } else throw new MissingCredentialsException();
        }
        token += getAuthSuffix();
        return token;
    }

    public String getAuthSuffix() {
        // The suffix is built from the per-install uuid that getGeneratedUuid creates on first
        // use.
        return "+g" + getGeneratedUuid();
    }

    public void markFlagSet(String key) {
        // Sets any caller-chosen key to true. This pairs with isRemoteFlagEnabled, which reads
        // such keys when tutorials are enabled.
        putBoolean(key, true);
    }

    // Writes the stored value back unchanged and reads it again
    public int getPremiumTabTapCount() {
        // Because the value is written before it is read, getInt always finds a stored key, and a
        // missing count comes back as 0.
        putInt("PremiumTabTapCount", getIntOr("PremiumTabTapCount", 0));
        return getInt("PremiumTabTapCount");
    }

    public void setShouldRefreshMegapacks(boolean shouldRefreshMegapacks) {
        putBoolean("ShouldRefreshMegapacks", shouldRefreshMegapacks);
    }

    public void setCanShowShareProposal(boolean value) {
        putBoolean("CAN_SHOW_SHARE_PROPOSAL", value);
    }

    public boolean canShowShareProposal() {
        // Defaults to true, so the share proposal can be shown until it is explicitly turned off.
        return getBooleanOr("CAN_SHOW_SHARE_PROPOSAL", true);
    }

    public void setWrongAnswersForCleaningRounds(int wrongAnswers) {
        wrongAnswersForCleaningRounds = wrongAnswers;
        putInt("WrongAnswersForCleaningRounds", wrongAnswers);
    }

    public int getWrongAnswersForCleaningRounds() {
        // Defaults to 20 when nothing is stored. clearUserData removes the key and nulls the
        // cache, which brings back the default.
        if (wrongAnswersForCleaningRounds == null) {
            wrongAnswersForCleaningRounds = getIntOr("WrongAnswersForCleaningRounds", 20);
        }
        return wrongAnswersForCleaningRounds;
    }

    /**
     * Reads the list, adds the id only if it is absent, and writes the whole list back as JSON, so
     * each id appears once.
     */
    public void addStartedTrialId(Integer trialId) {
        ArrayList<Integer> trialIds = getStartedTrialsIds();
        if (!trialIds.contains(trialId))
            trialIds.add(trialId);
        putString("StartedTrialsIds", (new Gson()).toJson(trialIds));
    }

    /**
     * Both an absent and an empty string give a new empty list. The returned list is a fresh copy
     * that callers may change before saving.
     */
    public ArrayList<Integer> getStartedTrialsIds() {
        String jsonString = getString("StartedTrialsIds");
        ArrayList<Integer> list;
        if (!TextUtils.isEmpty(jsonString)) {
            list = (new Gson()).fromJson(jsonString, new TypeToken<ArrayList<Integer>>() {
            }.getType());
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Follows the same deduplicating read, add and rewrite steps as addStartedTrialId, under the
     * finished-trials key.
     */
    public void addFinishedTrialId(Integer trialId) {
        ArrayList<Integer> trialIds = getFinishedTrialsIds();
        if (!trialIds.contains(trialId)) trialIds.add(trialId);
        putString("FinishedTrialsIds", (new Gson()).toJson(trialIds));
    }

    public ArrayList<Integer> getFinishedTrialsIds() {
        String jsonString = getString("FinishedTrialsIds");
        ArrayList<Integer> list;
        if (!TextUtils.isEmpty(jsonString)) {
            list = (new Gson()).fromJson(jsonString, new TypeToken<ArrayList<Integer>>() {
            }.getType());
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Appends without checking for duplicates, so adding the same purchase twice stores it twice.
     * removePurchase removes every copy by order id.
     */
    public void addPurchase(PurchasedItem purchase) {
        List<PurchasedItem> purchases = getPurchases();
        purchases.add(purchase);
        putString("PurchasesJSON", (new Gson()).toJson(purchases));
    }

    public void removePurchase(PurchasedItem purchase) {
        List<PurchasedItem> purchases = getPurchases();
        List<PurchasedItem> purchasesToRemove = new ArrayList<>();
        // Matching items are collected first and removed afterwards, because removing from the
        // list during the for-each loop would throw ConcurrentModificationException. The
        // argument's order id must not be null, since equals is called on it.
        for (PurchasedItem item : purchases) {
            if (purchase.getOrderId().equals(item.getOrderId())) {
                purchasesToRemove.add(item);
            }
        }
        // Writes the list back only when something matched, so removing an unknown order id leaves
        // the store untouched.
        if (!purchasesToRemove.isEmpty()) {
            purchases.removeAll(purchasesToRemove);
            putString("PurchasesJSON", (new Gson()).toJson(purchases));
        }
    }

    /**
     * Returns the first stored purchase whose product and price ids both match, or null when none
     * does. It reads and parses the list anew on every call.
     */
    public PurchasedItem findPurchase(int productId, int priceId) {
        for (PurchasedItem item : getPurchases()) {
            if (item.getItemId() == productId && item.getPriceId() == priceId) {
                return item;
            }
        }
        return null;
    }

    /**
     * A missing key gives a new empty list; otherwise Gson builds the list from the stored JSON.
     * Only null is checked here, not the empty string.
     */
    public List<PurchasedItem> getPurchases() {
        String jsonString = getString("PurchasesJSON");
        if (jsonString == null) {
            return new ArrayList<>();
        }
        Type collectionType = new TypeToken<ArrayList<PurchasedItem>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, collectionType);
    }

    public AuthInterceptor.AuthMethod getUserLoginMethod() {
        // Turns the stored method name back into an AuthMethod. The name was written with toString
        // by saveEmailLogin or saveSignInToken.
        return AuthInterceptor.AuthMethod.fromName(getString("UserLoginMethod"));
    }

    public void setRemainingAnswersJson(String json) {
        putString("RemainingAnswersJSON", json);
    }

    public String getRemainingAnswersJson() {
        return getString("RemainingAnswersJSON");
    }

    /**
     * Parses the raw JSON from setRemainingAnswersJson into a list, or returns an empty list when
     * none is stored. clearUserData removes the key on logout.
     */
    public List<AnswerModel> getRemainingAnswers() {
        String jsonString = getRemainingAnswersJson();
        if (jsonString == null) {
            return new ArrayList<>();
        }
        Type listOfAnswerModelType = new TypeToken<ArrayList<AnswerModel>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, listOfAnswerModelType);
    }

    /**
     * Reads the list, appends the answer and writes the whole list back. Two calls running at once
     * can therefore overwrite each other's addition.
     */
    public void addRemainingAnswer(AnswerModel answer) {
        List<AnswerModel> remainingAnswers = getRemainingAnswers();
        remainingAnswers.add(answer);
        Gson gson = new Gson();
        setRemainingAnswersJson(gson.toJson(remainingAnswers));
    }

    public boolean hasPremiumAccount() {
        // False when no premium model is stored; otherwise the stored model decides.
        PremiumModel premium = getUserPremium();
        return premium != null && premium.hasPremiumAccount();
    }
}

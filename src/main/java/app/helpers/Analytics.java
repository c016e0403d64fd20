/*
 * Sends usage, purchase, crash and user-property data to several back ends: the Google Analytics
 * tracker held by the application, Firebase Analytics and Crashlytics, the Tag Manager data layer
 * and the Facebook app-event logger. Most public methods return early unless isTrackingEnabled is
 * true, while the user-property setters skip only debug builds. A typical event call fans out
 * through the private helpers to one tracker hit, one Firebase event and one Facebook event, and
 * the Category and Action2 labels supply the shared category and action strings. One-time
 * preference flags make the first-open, first-login, RAM and UUID reports happen once.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PremiumModel;

public final class Analytics {

    /**
     * Log tag for the verbose messages written by trackFirstLogin.
     */
    private static final String TAG = "x0";

    /**
     * Pushes the user's token UUID into the Tag Manager data layer under "userID"; the context is
     * used only to reach the TagManager instance.
     */
    public static void setUserId(Context context) {
        if (!isTrackingEnabled()) return;

        AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();

        TagManager.getInstance(context).getDataLayer().push("userID", preferences.getUserTokenUuid());
    }

    /**
     * Reports total device memory in MB as a Firebase user property, then marks it as sent so that
     * later calls do nothing. There is no tracking-flag check, so debug and test builds report it
     * too.
     */
    public static void trackDeviceRam() {
        if (!MilerioApplication.getInstance().getUserPreferences().isSentRAMToFirebase()) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("user_ram", String.valueOf(AppUtils.getTotalMemoryMb(MilerioApplication.getInstance())));
            MilerioApplication.getInstance().getUserPreferences().markSentRAMToFirebase();
        }
    }

    public static void trackUserUuid() {
        if (!MilerioApplication.getInstance().getUserPreferences().isSentUUIDToFirebase()) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("user_uuid", MilerioApplication.getInstance().getUserPreferences().getUserTokenUuid());
            MilerioApplication.getInstance().getUserPreferences().markSentUUIDToFirebase();
        }
    }

    /**
     * Sets the version code user property on every call, with no tracking check and no once-only
     * flag.
     */
    public static void trackVersionCode() {
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("version_code", String.valueOf(50000023));
    }

    /**
     * Tracking runs only when the build is neither debug nor a test build. The user-property
     * setters below check only the debug flag, so test builds still send those properties.
     */
    public static boolean isTrackingEnabled() {
        return !FeatureFlags.isDebug() && !FeatureFlags.isTestBuild();
    }

    /**
     * Sends one event to each back end: a tracker hit with category, action and label; a Firebase
     * event named firebaseEventName; and a Facebook event named by the category label. A null
     * value leaves the Firebase bundle empty and gives Facebook only ACTION and LABEL.
     */
    public static void trackEvent(Category category, Action2 action, String label, String firebaseEventName, Integer value) {
        if (!isTrackingEnabled()) return;

        sendTrackerHit(category, action, label);
        sendFirebaseEvent(firebaseEventName, value, null);
        sendEvent(category, action, label, value, null);
    }

    /**
     * Same fan-out as trackEvent, but the text reaches Firebase under TEXT_VALUE and Facebook
     * under VALUE, so the key differs between the two back ends.
     */
    public static void trackEventWithText(Category category, Action2 action, String label, String firebaseEventName, String text) {
        if (!isTrackingEnabled()) return;

        sendTrackerHit(category, action, label);
        sendFirebaseEvent(firebaseEventName, null, text);
        sendEvent(category, action, label, null, text);
    }

    /**
     * The tracker hit is built here the same way sendTrackerHit builds it. The caller's bundle
     * must be non-null: it is changed in place and then sent to both Facebook, as an event named
     * by the category label, and Firebase.
     */
    public static void logEventWithBundle(Category category, Action2 action, String label, Bundle bundle, String firebaseEventName) {
        if (!isTrackingEnabled()) return;

        Tracker tracker = MilerioApplication.getInstance().getTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category.getLabel());
        eventBuilder.setAction(action.getLabel());
        eventBuilder.setLabel(label);
        tracker.send(eventBuilder.build());

        // These keys are written into the caller's own bundle, so both later sends carry them and
        // a caller reusing the bundle will see them too.
        bundle.putString("ACTION", action.getLabel());
        bundle.putString("LABEL", label);

        sendEventWithBundle(category.getLabel(), bundle);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).logEvent(firebaseEventName, bundle);
    }

    public static void recordException(Exception e) {
        if (!isTrackingEnabled()) return;

        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * The body runs only while the first-open flag is set, and that flag is cleared at the end, so
     * it runs at most once per install. When preferences report a version to check, no open event
     * is sent; instead the first-login flag is cleared.
     */
    public static void trackBounceRateOpen(Context context) {

        if (!isTrackingEnabled()) return;

        if (AppPreferences.isFirstOpen(context)) {

            if (AppPreferences.hasAppVersionToCheck(context)) {
                // With first-login cleared, later trackFirstLogin calls take the repeat branch and
                // send only the SHOW event.
                AppPreferences.setFirstLogin(false, context);
            } else {
                Analytics.trackEvent(
                        Analytics.Category.BOUNCE_RATE,
                        Analytics.Action2.SHOW,
                        "Open",
                        "bounce_rate_v2_show_open",
                        null
                );
            }

            AppPreferences.setFirstOpen(false, context);
        }
    }


    /**
     * On the first login, sends either a REGISTER or a LOGIN event, then a "Register:all" event
     * and a Facebook completed-registration event, and clears the flag. Every later call sends a
     * single SHOW event labelled "Register" or "Login".
     */
    public static void trackFirstLogin(Context context, String label, String firebaseEventName, boolean isRegister) {

        if (!isTrackingEnabled()) return;

        if (AppPreferences.isFirstLogin(context)) {

            // The label is read only when isRegister is false, so it must be non-null in that
            // case. For example, isRegister false with the label "Register:www" still counts as a
            // registration.
            if (isRegister || label.equals("Register:www")) {
                Analytics.trackEvent(
                        Analytics.Category.BOUNCE_RATE,
                        Analytics.Action2.REGISTER,
                        label,
                        firebaseEventName,
                        null);
            } else {
                Analytics.trackEvent(
                        Analytics.Category.BOUNCE_RATE,
                        Analytics.Action2.LOGIN,
                        label,
                        firebaseEventName,
                        null);
            }

            // Sent in both branches above, so each first login or registration adds exactly one
            // "Register:all" event.
            Analytics.trackEvent(
                    Analytics.Category.BOUNCE_RATE,
                    Analytics.Action2.REGISTER,
                    "Register:all",
                    "bounce_rate_v2_register_register_all",
                    null
            );

            Analytics.sendAnalyticsEvent("fb_mobile_complete_registration");
            AppPreferences.setFirstLogin(false, context);
            Log.v(TAG, "Tracking first app login/register: " + label);

        } else {

            Analytics.trackEvent(
                    Analytics.Category.BOUNCE_RATE,
                    Analytics.Action2.SHOW,
                    isRegister ? "Register" : "Login",
                    firebaseEventName,
                    null
            );

            Log.v(TAG, "First app login/register already tracked, current login method: " + label);
        }
    }

    /**
     * Works on a copy, so the caller's map is never changed. Because the copy is a HashMap, the
     * pairs are iterated in an unspecified order rather than the caller's order.
     */
    public static void setLearningLanguages(Map<String, String> languageMap) {
        if (FeatureFlags.isDebug()) return;

        Map<String, String> copy = new HashMap<>(languageMap);
        String value = LanguagePrefs.joinPairs(copy);

        // Drop entries until the joined value fits in 36 characters
        if (value.length() > 36) {
            // First stage: remove every pair whose value is "A", then join the rest again.
            for (Iterator<Map.Entry<String, String>> it = copy.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue().equals("A")) {
                    it.remove();
                }
            }
            value = LanguagePrefs.joinPairs(copy);
        }

        // Second stage, run only if the value is still longer than 36 characters after the first:
        // remove pairs whose value is "B".
        if (value.length() > 36) {
            for (Iterator<Map.Entry<String, String>> it = copy.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue().equals("B")) {
                    it.remove();
                }
            }
            value = LanguagePrefs.joinPairs(copy);
        }

        // Last stage: keep at most six pairs. Which six depends on HashMap iteration order; the
        // loop visits every entry but adds one only while fewer than six are held.
        if (value.length() > 36) {
            Map<String, String> first6 = new HashMap<>();
            for (Map.Entry<String, String> entry : copy.entrySet()) {
                if (first6.size() < 6) {
                    first6.put(entry.getKey(), entry.getValue());
                }
            }
            value = LanguagePrefs.joinPairs(first6);
        }

        // The same value goes to Firebase as a user property and into the app events user properties.
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("learning_languages", value);
        Bundle bundle = new Bundle();
        bundle.putString("learning_languages", value);
        AppEventsLogger.updateUserProperties(bundle, null);
    }

    /**
     * Nothing is sent when there is no stored premium model or it has no language.
     */
    public static void setPremiumNativeLanguage() {
        if (FeatureFlags.isDebug()) return;

        PremiumModel premium = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
        if (premium != null && premium.getLanguage() != null) {
            setNativeLanguage(premium.getLanguage());
        }
    }

    public static void setNativeLanguage(String value) {
        if (FeatureFlags.isDebug()) return;

        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("native_language", value);
        Bundle bundle = new Bundle();
        bundle.putString("native_language", value);
        AppEventsLogger.updateUserProperties(bundle, null);
    }

    /**
     * A null token is skipped, so neither Firebase nor Facebook receives the property.
     */
    public static void setNotificationToken(String value) {
        if (FeatureFlags.isDebug()) return;

        if (value != null) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("notification_token", value);
            Bundle bundle = new Bundle();
            bundle.putString("notification_token", value);
            AppEventsLogger.updateUserProperties(bundle, null);
        }
    }

    /**
     * Parameters map onto ecommerce fields as follows: productId becomes the product id (left
     * unset when null), productCode the product name, transactionName the category and productName
     * the transaction id. Revenue is used both as the price and as the transaction revenue.
     */
    public static void trackPurchase(Integer productId, String productCode, String transactionName, double revenue, String productName, String currency) {

        if (!isTrackingEnabled()) return;

        Product analyticsTransaction = new Product();

        if (productId != null) {
            analyticsTransaction.setId(String.valueOf(productId));
        }

        analyticsTransaction.setName(productCode);
        analyticsTransaction.setCategory(transactionName);
        analyticsTransaction.setPrice(revenue);

        ProductAction analyticsProduct = new ProductAction("purchase");
        analyticsProduct.setTransactionId(productName);
        analyticsProduct.setTransactionRevenue(revenue);

        Tracker tracker = MilerioApplication.getInstance().getTracker();

        // A screen name set on a Google Analytics tracker stays on that tracker, so later hits
        // from the shared tracker also carry "Transaction" until another screen name is set.
        tracker.setScreenName("Transaction");

        HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
        builder.addProduct(analyticsTransaction);
        builder.setProductAction(analyticsProduct);
        tracker.send(builder.build());

        // Track purchase for FacebookLogger
        MilerioApplication.getInstance().getFacebookLogger().logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance(currency));

        // Devices with more than 3500 MB of total memory get an extra purchase event; for example,
        // 4000 MB sends it and 3000 MB does not.
        if (AppUtils.getTotalMemoryMb(MilerioApplication.getInstance()) > 3500) {
            Analytics.trackEvent(
                    Analytics.Category.PURCHASE,
                    Analytics.Action2.CLICK,
                    "Top buyer bought",
                    "top_buyer_bought",
                    null);
        }
    }

    /**
     * Logs two Firebase events: one named by the caller, with camel-case keys, and a standard
     * "purchase" event with ecommerce keys. productId must be non-null because putInt unboxes it.
     */
    public static void logPurchaseEvent(String event,
                                        Integer productId,
                                        String productName,
                                        String productType,
                                        double price,
                                        String transactionId,
                                        String currency,
                                        String jnId) {

        if (!isTrackingEnabled()) return;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MilerioApplication.getInstance());

        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        bundle.putString("productName", productName);
        bundle.putString("productCategory", productType);
        bundle.putDouble("price", price);
        bundle.putString("transactionId", transactionId);

        // The jnId key is added only when a value is given, so the caller-named event may lack it.
        if (jnId != null) {
            bundle.putString("jnId", jnId);
        }

        firebaseAnalytics.logEvent(event, bundle);

        Bundle ecommerceBundle = new Bundle();
        Bundle itemBundle = new Bundle();

        itemBundle.putString("item_name", productName);
        itemBundle.putString("item_category", productType);

        // Items go as a Parcelable array of bundles; here it always holds exactly one item.
        ecommerceBundle.putParcelableArray("items", new Bundle[]{itemBundle});
        ecommerceBundle.putInt("item_id", productId);
        ecommerceBundle.putDouble("value", price);
        ecommerceBundle.putString("transaction_id", transactionId);
        ecommerceBundle.putString("currency", currency);

        firebaseAnalytics.logEvent("purchase", ecommerceBundle);
    }

    /**
     * Timestamps use a 12-digit year-month-day-hour-minute pattern in UTC. With no premium model,
     * the three premium properties stay "0".
     */
    public static void setPremiumUserProperties(PremiumModel premiumModel) {
        if (FeatureFlags.isDebug()) return;

        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        format.setTimeZone(timeZone);
        // last_login is the time of this call, not a value taken from the premium model.
        String lastLogin = format.format(Calendar.getInstance(timeZone).getTime());
        String userValid = "0";
        String userValidTo = "0";
        String userDrops = "0";

        if (premiumModel != null) {
            userValid = premiumModel.isValid() ? "1" : "0";
            // A null expiry keeps "0" even when the other premium fields are present.
            if (premiumModel.getValidTo() != null)
                userValidTo = format.format(premiumModel.getValidTo());
            userDrops = String.valueOf(premiumModel.getDrops());
        }

        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("premium_valid", userValid);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("premium_valid_to", userValidTo);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("drops", userDrops);
        FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserProperty("last_login", lastLogin);

        // The Firebase user id is set only when preferences exist; the Facebook bundle below never
        // includes the UUID.
        if (MilerioApplication.getInstance().getUserPreferences() != null) {
            FirebaseAnalytics.getInstance(MilerioApplication.getInstance()).setUserId(MilerioApplication.getInstance().getUserPreferences().getUserTokenUuid());
        }

        Bundle bundle = new Bundle();
        bundle.putString("premium_valid", userValid);
        bundle.putString("premium_valid_to", userValidTo);
        bundle.putString("drops", userDrops);
        bundle.putString("last_login", lastLogin);
        AppEventsLogger.updateUserProperties(bundle, null);
    }

    /**
     * A call with isCompleted false sends nothing.
     */
    public static void logRegistration(String type, boolean isCompleted) {
        if (!isTrackingEnabled()) return;

        if (isCompleted) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_registration_method", type);
            sendEventWithBundle("fb_mobile_complete_registration", bundle);
        }
    }

    /**
     * The null check comes after the tracking check, so a null name throws only when tracking is
     * on. The screen name stays set on the shared tracker for later hits.
     */
    public static void trackScreenView(String screenName) {
        if (!isTrackingEnabled()) return;

        if (screenName == null) {
            throw new IllegalArgumentException("Screen name can't be null");
        }

        Tracker tracker = MilerioApplication.getInstance().getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("fb_content", screenName);
        sendEventWithBundle("fb_mobile_content_view", bundle);
    }

    /**
     * The search text is both the tracker label and the Firebase text value, and the action string
     * is used as the Firebase event name. Facebook receives two events: the category event and a
     * separate search event.
     */
    public static void trackSearch(Category category, String action, String text) {
        if (!isTrackingEnabled()) return;

        trackEventWithText(category, Action2.CLICK, text, action, text);

        Bundle bundle = new Bundle();
        bundle.putString("fb_search_string", text);
        sendEventWithBundle("fb_mobile_search", bundle);
    }

    /**
     * Shared Facebook half of the event methods; it has no tracking check of its own, so callers
     * must check first. When both a number and a text are given, only the number is sent.
     */
    private static void sendEvent(Category category, Action2 action, String label, Integer number, String text) {
        Bundle bundle = new Bundle();
        bundle.putString("ACTION", action.getLabel());
        bundle.putString("LABEL", label);

        if (number != null) {
            bundle.putInt("VALUE", number);
        } else if (text != null) {
            bundle.putString("VALUE", text);
        }

        MilerioApplication.getInstance().getFacebookLogger().logEvent(category.getLabel(), bundle);
    }

    /**
     * The number goes under VALUE as an int and the text under TEXT_VALUE; when both are null, the
     * event carries an empty bundle.
     */
    private static void sendFirebaseEvent(String event, Integer number, String text) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MilerioApplication.getInstance());
        Bundle bundle = new Bundle();

        if (number != null) {
            bundle.putInt("VALUE", number);
        } else if (text != null) {
            bundle.putString("TEXT_VALUE", text);
        }

        firebaseAnalytics.logEvent(event, bundle);
    }

    private static void sendTrackerHit(Category category, Action2 action, String label) {
        Tracker tracker = MilerioApplication.getInstance().getTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category.getLabel());
        eventBuilder.setAction(action.getLabel());
        eventBuilder.setLabel(label);
        tracker.send(eventBuilder.build());
    }

    /**
     * Sends an event with a name only and no parameters.
     */
    public static void sendAnalyticsEvent(String event) {
        if (!isTrackingEnabled()) return;

        MilerioApplication.getInstance().getFacebookLogger().logEvent(event);
    }

    private static void sendEventWithBundle(String event, Bundle bundle) {
        if (!isTrackingEnabled()) return;

        MilerioApplication.getInstance().getFacebookLogger().logEvent(event, bundle);
    }

    /**
     * Each label serves as the tracker category and as the Facebook event name in sendEvent;
     * Firebase event names are passed separately by the callers.
     */
    public enum Category {
        COURSE("Course"),
        LESSON("Lesson"),
        FLASHCARD("Flashcard"),
        FLASHCARDS_LIST("Flashcards List"),
        PROFESSIONAL_COURSE("Professional Course"),
        PROFESSIONAL_FLASHCARDS("Professional Flashcards"),
        NAVIGATION_BAR("Main Tab Bar"),
        FIREBASE_NAVIGATION_BAR("main_tab_bar"),
        MEGAPACK("Megapack"),
        QUIZ("Learnbox"),
        WIDGET_QUIZ("Widget:Learnbox"),
        QUIZ_SUMMARY("Learnbox Summary"),
        WIDGET_QUIZ_SUMMARY("Widget:Learnbox Summary"),
        SEARCH("Search"),
        SEARCH_PRO("Search Pro"),
        INTRO("Intro"),
        NEW_LESSON("Create Lesson"),
        EDIT_LESSON("Edit Lesson"),
        PREMIUM("Premium"),
        BOUNCE_RATE("Bounce Rate v2"),
        SETTINGS("Settings"),
        NOTIFICATION("Notification"),
        LOGIN("Login"),
        INTRO_EXP("Intro_exp"),
        RATE("Rate"),
        RATE_BANNER("Rate banner"),
        SECTION_LABEL_SELLING_PAGE("section_label_selling_page"),
        HIRING("Hiring"),
        WIDGET_DIALOG("Widget Dialog"),
        REMOTE_CONFIG("Remote Config"),
        MINI_VOCAPP("Mini VocApp"),
        OPEN("Open"),
        SALES_SCREEN_CHECKOUT("Sales Screen Checkout"),
        PURCHASE("Purchase"),
        FAB_ADD("Fab add"),
        SMART_IMPORT("Smart import"),
        PREMIUM_RESTRICTION("No premium"),
        DICTIONARY("Dictionary"),
        MY_COURSES("My courses"),
        LEAD_MAGNET("Lead magnet"),
        WIDGET("WIDGET"),
        UNLOCK_PREMIUM("Unlock premium"),
        OFFER_7_DAYS("Offer 7 days"),
        PROSPECT("Prospect");

        private final String label;

        Category(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

    }

    /**
     * Each label serves as the tracker action and as the ACTION value in the Facebook and Firebase
     * bundles.
     */
    public enum Action2 {
        CLICK("Click"),
        SHOW("Show"),
        LEAVE("Leave"),
        CHOICE("Choice"),
        LOGIN("Login"),
        ERROR("Error"),
        REGISTER("Register");

        private final String label;

        Action2(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}

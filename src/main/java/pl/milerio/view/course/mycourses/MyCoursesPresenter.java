/*
 * Drives the my-courses list screen: it loads the course folders over the network, caches them in
 * courses and pushes visible, suggested and hidden lists to MyCoursesView. It reloads whenever an
 * EventBus event reports a course, lesson, language or purchase change. It also keeps
 * subscriptions in order: checkPurchases reports and consumes locally stored purchases,
 * acknowledges subscriptions after sending them to the server, and reopens the billing flow for
 * qualifying older subscriptions, with each success calling checkPurchases again. The constructor
 * registers on the EventBus, and onDestroy must run to unregister it, cancel pending requests and
 * end the billing connection.
 */
package pl.milerio.view.course.mycourses;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.vocapp.fr.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.helpers.AppPreferences2;
import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.events.AddLessonEvent;
import app.helpers.events.BuyCourseEvent;
import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.ChangeLanguagesEvent;
import app.helpers.events.CourseAddedEvent;
import app.helpers.events.CourseEditedEvent;
import app.helpers.events.CourseResetEvent;
import app.helpers.events.CourseSettingsChangedEvent;
import app.helpers.events.CoursesChangedEvent2;
import app.helpers.events.CoursesListEvent;
import app.helpers.events.DeleteCourseEvent;
import app.helpers.events.DeleteLessonEvent;
import app.helpers.events.FlashcardDeletedEvent;
import app.helpers.events.FolderSelectionEvent;
import app.helpers.events.PromoChangedEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.Callback;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.api.GooglePlayService;
import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.CoursesContainerModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ImageTypeModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.view.course.FolderPresenter;
import pl.milerio.view.course.ResetPresenter;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.login.PremiumRequestTask;
import pl.milerio.view.user.UserProfilePresenter;

/**
 * Implements BillingClientStateListener so initBillingClient can pass this to startConnection, and
 * a successful setup starts checkPurchases.
 */
public class MyCoursesPresenter extends BasePresenter implements BillingClientStateListener {

    private final MyCoursesView view;
    private final Context context;
    private final AppPreferences2 settings;
    private final PremiumRequestTask loginManager;
    private final ResetPresenter folderActions;
    private final FolderPresenter folderList;
    private final UserProfilePresenter userProfileLoader;
    /**
     * Pending course-list request, kept so releaseRequests can cancel it; each loadCourses call
     * replaces it.
     */
    private ApiCall<CoursesContainerModel> coursesCall;
    /**
     * False only while a reload started by onBuyPremiumEvent is pending; every course callback
     * sets it back to true, and onResume redraws cached courses only when it is true.
     */
    private boolean viewReady = true;
    /**
     * Null until initBillingClient builds it; checkPurchases calls initBillingClient again
     * whenever it is absent or not ready.
     */
    private BillingClient billingClient;
    /**
     * Last loaded course container; null means nothing has loaded yet, which makes onResume show
     * progress and loadCourses pass shouldForce as true.
     */
    private CoursesContainerModel courses;
    /**
     * ETag of the response currently shown, compared in loadCourses to skip a repeated delivery.
     */
    private String loadedKey;

    MyCoursesPresenter( final Context pContext, final MyCoursesView pView ) {
        context = pContext;
        view = pView;
        settings = MilerioApplication.getInstance().getUserPreferences();
        loginManager = new PremiumRequestTask(new PremiumCallback());
        folderActions = new ResetPresenter(new CourseActionCallback());
        folderList = new FolderPresenter(new FolderListCallback());
        userProfileLoader = new UserProfilePresenter(new UserProfileCallback());

        // Registration pairs with the unregister in onDestroy; without it none of the @Subscribe
        // methods below receive events.
        EventBus.getDefault().register(this);
    }

    /**
     * Points the shared folderList presenter at the folder and starts its load; FolderListCallback
     * then posts a FolderSelectionEvent carrying the folder and the flag given here. openFolder
     * passes true and closeFolder passes false.
     */
    private void reloadWithFolder(final FolderModel pFolder, final boolean pOpen) {
        folderList.setFolder(pFolder);
        folderList.setHidden(pOpen);
        folderList.loadData();
    }

    /**
     * Cancels the course request if one was made, plus the pending work of the three helper
     * presenters; onDestroy calls this.
     */
    private void releaseRequests() {
        if (coursesCall != null) {
            coursesCall.cancel();
        }
        loginManager.cancelRequest();
        folderActions.cancelRequest();
        folderList.cancelRequest();
    }


    /**
     * Response code 0 is the billing library's OK. With a live client and at least one result,
     * only the first SkuDetails launches the billing flow, and the price-change flag is then set
     * so handlePurchaseResult does not offer the flow again. An empty list does nothing.
     */
    private void handleSkuDetails( BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == 0 && billingClient != null) {
            if (skuDetailsList.size()>0) {
                final SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
                view.launchBillingFlow(skuDetails, billingClient);
                MilerioApplication.getInstance().getUserPreferences().setSubscriptionCheckedChangePrice(true);
            }
        }
    }

    /**
     * Acts on the first purchase that is either unacknowledged, which gets acknowledged, or
     * acknowledged and eligible for the price-change flow, which gets its SKU details queried.
     * Both branches break, so one purchase is handled per call. Null purchases and acknowledged
     * ones that don't qualify are skipped.
     */
    private void handlePurchaseResult(Purchase.PurchasesResult purchasesResult) {

        if (purchasesResult.getResponseCode() == 0) {
            for (final Purchase purchase : purchasesResult.getPurchasesList()) {
                // process purchases
                if (purchase == null || purchase.isAcknowledged()) {
                    // subscriptions bought before the price change get the billing flow once more
                    final Calendar cal = Calendar.getInstance();
                    cal.set(2019, Calendar.OCTOBER, 18);
                    // A purchase is eligible only when the flag is still unset, its purchase state
                    // is 1 and its purchase time is before the cutoff held in cal. Example: an
                    // acknowledged subscription bought before the cutoff, with the flag unset,
                    // queries its SKU; once handleSkuDetails launches the flow and sets the flag,
                    // the same purchase is skipped on later calls.
                    if (purchase != null &&
                            !MilerioApplication.getInstance().getUserPreferences().getSubscriptionCheckedChangePrice() &&
                            purchase.getPurchaseState() == 1 &&
                            new Date(purchase.getPurchaseTime()).before(cal.getTime()))
                        {

                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(Arrays.asList(purchase.getSku()));
                        // "subs" is the billing library's subscription SKU type, the same type
                        // passed to queryPurchases in checkPurchases.
                        params.setType("subs");
                        SkuDetailsResponseListener listener = (billingResult, skuDetailsList) -> handleSkuDetails(billingResult, skuDetailsList);

                        billingClient.querySkuDetailsAsync(params.build(), listener);
                        break;
                    }
                }
                else {
                    acknowledgePurchase(purchase);
                    break;
                }
            }
        }
    }

    /**
     * Reports a locally stored purchase to the server first, and consumes it with the billing
     * client only after the server accepts it. A server error or cancel does nothing, so the item
     * stays stored and verifyFirstPurchase tries it again on the next checkPurchases.
     */
    private void consumePurchase(final PurchasedItem item) {
        final SimpleCallback<Void, GooglePlayService> callback = new SimpleCallback<Void, GooglePlayService>() {
            @Override
            public void onSuccess(final Void pResult) {
                final ConsumeParams.Builder params = ConsumeParams.newBuilder();
                // The consume token is taken from the stored item's order id.
                params.setPurchaseToken(item.getOrderId());
                final ConsumeResponseListener listener = (billingResult, outToken) -> onConsumed(item, billingResult, outToken);
                billingClient.consumeAsync(params.build(), listener);
            }

            @Override
            public void onError(final Exception pException) {

            }

            @Override
            public Call<Void> createCall(final GooglePlayService pApi) {
                return pApi.reportPurchase(
                        item.getItemId(),
                        item.getPriceId(),
                        item.getOrderId(),
                        MilerioApplication.getInstance().getUserPreferences().getUserEmailOrName(),
                        item.getWhen(), 120,
                        item.getData(),
                        item.getHash(),
                        false
                );
            }

            @Override
            public void onCanceled() {

            }

            // Only a consume with response code 0 removes the item from preferences;
            // checkPurchases then runs again so the next stored item, if any, is reported and
            // consumed in turn.
            private void onConsumed(final PurchasedItem pItem, final BillingResult pBillingResult, final String pOutToken) {
                if (pBillingResult.getResponseCode() == 0) {
                    MilerioApplication.getInstance().getUserPreferences().removePurchase(pItem);
                    checkPurchases();
                }
            }
        };
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(callback, GooglePlayService.class);
    }

    /**
     * Sends the purchase's original JSON to the server and, once that succeeds, acknowledges the
     * purchase with the billing client by its token. If the server call fails, the purchase stays
     * unacknowledged and handlePurchaseResult picks it up again on a later checkPurchases.
     */
    private void acknowledgePurchase(final Purchase purchase) {

        final SimpleCallback<Void, GooglePlayService> callback = new SimpleCallback<Void, GooglePlayService>() {
            @Override
            public void onSuccess(final Void pResult) {
                final AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
                params.setPurchaseToken(purchase.getPurchaseToken());
                final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = result -> {
                    onAcknowledged( result );
                };
                billingClient.acknowledgePurchase(params.build(), acknowledgePurchaseResponseListener);
            }

            @Override
            public void onError(final Exception pException) {

            }

            @Override
            public Call<Void> createCall(final GooglePlayService pApi) {
                return pApi.sendSubscription(purchase.getOriginalJson());
            }

            @Override
            public void onCanceled() {

            }

            // On success checkPurchases runs again, and the now acknowledged purchase falls into
            // the other branch. BuyPremiumEvent is posted whatever the result, so
            // onBuyPremiumEvent reloads the courses and the premium data.
            private void onAcknowledged(final BillingResult pBillingResult) {
                if (pBillingResult.getResponseCode() == 0) {
                    checkPurchases();
                }
                EventBus.getDefault().post(new BuyPremiumEvent());
            }
        };

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(callback, GooglePlayService.class);
    }

    /**
     * Passes no callbacks, so a failure falls back to view.showError.
     */
    public void reloadCourses( boolean pForce ) {
        loadCourses( pForce, null, null );
    }

    /**
     * Every load first runs checkPurchases, then enqueues a cached call for all course folders
     * with PNG images at size 256. shouldForce is true only while no courses have loaded yet, and
     * the returned call is kept so it can be cancelled. pSuccess runs after the view is updated;
     * pFailure, when given, replaces the error display.
     */
    public void loadCourses( boolean pForce, final Runnable pSuccess, final Runnable pFailure) {
        final boolean shouldForce = courses == null;

        checkPurchases();
        coursesCall = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall( new ETagCallback<CoursesContainerModel, FolderService>() {
            @Override
            public void onSuccess(final CoursesContainerModel pCourses, String pETag ) {

                // Set back to true here and in onError and onCanceled, so any outcome of a pending
                // reload lets onResume redraw again.
                viewReady = true;

                // If this callback fires again for a load that started with no courses and the
                // ETag equals the one already shown, the view is left untouched and pSuccess does
                // not run.
                if (shouldForce && loadedKey != null && pETag != null && loadedKey.equals( pETag )) {
                    return;
                }

                courses = pCourses;
                // initItems runs before getItems and the three list getters are read.
                courses.initItems();
                EventBus.getDefault().post(new CoursesListEvent(courses.getItems()));
                view.showCourses(courses.getVisibleItems(), courses.getSuggestedItems(), courses.getHiddenItems());

                // Stored only after the view is updated, so the early return above never changes
                // it.
                loadedKey = pETag;

                if ( pSuccess != null) {
                    pSuccess.run();
                }

            }

            @Override
            public void onError(final Exception pException) {
                // Progress is dismissed either way; when pFailure is given it takes over error
                // reporting from the view.
                viewReady = true;
                view.dismissProgress();

                if (pFailure != null) {
                    pFailure.run();
                }
                else {
                    view.showError(pException);
                }
            }

            @Override
            public ApiCall<CoursesContainerModel> createCall(final FolderService pApi) {
                return pApi.loadCoursesTyped(ImageTypeModel.TYPE_PNG, ImageSizesModel.SIZE_256, "all");
            }

            @Override
            public void onCanceled() {
                viewReady = true;
                view.dismissProgress();
            }
        }, FolderService.class, shouldForce);
    }

    public void refreshLogin() {
        loginManager.loadData();
    }

    /**
     * Reloads premium data only when the stored stamp fails AppUtils.isToday. The stamp is renewed
     * as soon as the load starts, not on success, so a failed load waits until the check fails
     * again.
     */
    public void ensureUserData() {
        final Date lastUpdate = MilerioApplication.getInstance().getUserPreferences().getLastPremiumLoad();
        if (!AppUtils.isToday(lastUpdate)) {
            loginManager.loadData();
            MilerioApplication.getInstance().getUserPreferences().updateLastPremiumLoad();
        }
    }

    /**
     * Same rule as ensureUserData, applied to the user profile and its own stamp.
     */
    public void ensureProfileData() {
        final Date lastUpdate = MilerioApplication.getInstance().getUserPreferences().getLastUserModelLoad();
        if (!AppUtils.isToday(lastUpdate)) {
            userProfileLoader.loadUserProfile();
            MilerioApplication.getInstance().getUserPreferences().updateLastUserModelLoad();
        }
    }

    void openFolder(final FolderModel pFolder) {
        reloadWithFolder(pFolder, true);
    }

    /**
     * Sends the new pin state for the folder; on success the view is told to redraw that folder's
     * pin.
     */
    public void setFolderPin(final FolderModel pFolder, final boolean pPin) {
        final SimpleCallback<Void, FolderService> callback = new SimpleCallback<Void, FolderService>() {
            @Override
            public void onSuccess(final Void pResult) {
                view.onPinToggled(pFolder);
            }

            @Override
            public void onError(final Exception pException) {
                // Inverting the folder's flag restores it when the caller toggled it before the
                // request; the error goes through showDeleteError.
                pFolder.setPin(!pFolder.isPin());
                view.showDeleteError( pException );
            }

            @Override
            public Call<Void> createCall(final FolderService pApi) {
                return pApi.updatePin(pFolder.getId(), pPin);
            }

            @Override
            public void onCanceled() {

            }
        };

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(callback, FolderService.class);
    }

    void closeFolder(final FolderModel pFolder) {
        reloadWithFolder(pFolder, false);
    }

    /**
     * Builds a client with pending purchases enabled and a listener that ignores purchase updates,
     * then connects with this as the state listener so onBillingSetupFinished starts
     * checkPurchases. Any exception is recorded to Analytics and not rethrown.
     */
    void initBillingClient() {
        try {
            final BillingClient.Builder builder = BillingClient.newBuilder(context);
            builder.enablePendingPurchases();
            final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            };
            builder.setListener(purchasesUpdatedListener);
            // Replaces any earlier client held in the field.
            billingClient = builder.build();
            if (!billingClient.isReady())
                billingClient.startConnection(this);
        }
        catch (Exception ex) {
            Analytics.recordException(ex);
        }
    }
    /**
     * Disconnects are ignored; the next checkPurchases finds the client not ready and builds a new
     * one.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Sends pValue through updateMotivation; success, error and cancel are all ignored.
     */
    public void sendUserField(final String pField, final String pValue) {
        SimpleCallback<Void, AccountApi> callback;
        callback = new SimpleCallback<Void, AccountApi>() {
            @Override
            public void onSuccess(final Void pVoid) {

            }

            @Override
            public void onError(final Exception pException) {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public Call<Void> createCall(final AccountApi pApi) {
                return pApi.updateMotivation(pValue);
            }
        };
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(callback, AccountApi.class);
    }

    /**
     * Shows progress, tracks an empty message as its own analytics event, and sends the text
     * tagged #DontLikeApp with debug info built from the list fragment's class name.
     */
    public void submitRatingFeedback(final String pMessage, final String pButton) {
        view.showProgress(R.string.please_wait);
        if (TextUtils.isEmpty(pMessage)) {
            Analytics.trackEvent(Analytics.Category.RATE_BANNER, Analytics.Action2.CHOICE, "Empty feedback", "rate_banner_choice_empty_feedback", null);
        }

        SimpleCallback<IdModel, EnrichmentService> callback = new SimpleCallback<IdModel, EnrichmentService>() {

            @Override
            public void onSuccess(final IdModel pVoid) {
                view.showFeedbackSent();
            }

            @Override
            public void onError(final Exception pException) {
                view.showFeedbackError();
            }

            @Override
            public Call<IdModel> createCall(final EnrichmentService pApi) {
                // Without a user token the endpoint without auth is used and the button label is
                // prefixed: button "Later" with message "Too slow" becomes "Later - Too
                // slow#DontLikeApp", and an empty label adds nothing. With a token the message is
                // sent without the label.
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserTokenUuid())) {
                    return pApi.reportErrorNoAuth((TextUtils.isEmpty(pButton) ? "" : pButton + " - ") + pMessage + "#DontLikeApp", "user", AppUtils.buildDebugInfo(MyCoursesListFragment.class.getSimpleName()));
                } else
                    return pApi.reportError(pMessage + "#DontLikeApp", "user", AppUtils.buildDebugInfo(MyCoursesListFragment.class.getSimpleName()));
            }

            @Override
            public void onCanceled() {

            }
        };
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(callback, EnrichmentService.class);
    }

    /**
     * Uses a new ResetPresenter for each call, separate from folderActions, with the folder id as
     * course id. Success tells the view which id was removed and posts CourseAddedEvent.
     */
    void deleteFolder(final FolderModel pFolder) {
        final ResetPresenter resetPresenter = new ResetPresenter(new pl.milerio.base.SimpleCallback<Void>() {
            @Override
            public void onSuccess(final Void pResult) {
                if (view != null) {
                    view.onCourseDeleted(pFolder.getId());
                    EventBus.getDefault().post(new CourseAddedEvent());
                }
            }

            @Override
            public void onError(final Exception pException) {
                // scheduleDirect runs the block on the Android main thread, where the view may be
                // touched.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (view != null) {
                        view.showError( pException );
                    }
                });
            }
        });
        resetPresenter.setCourseId(pFolder.getId());
        resetPresenter.loadData();
    }

    /**
     * Only a setup with code 0 starts the purchase check; a failed setup leaves billing idle until
     * the next checkPurchases builds a new client.
     */
    @Override
    public void onBillingSetupFinished(BillingResult pBillingResult) {
        if (pBillingResult.getResponseCode()==0) {
            checkPurchases();
        }
    }

    /**
     * Unregistering first stops event-driven reloads; then pending requests are cancelled and the
     * billing connection is closed if it is open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        releaseRequests();

        if (billingClient.isReady())
            billingClient.endConnection();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The first resume, with nothing loaded, shows progress and the premium course-selection count
     * before loading. Later resumes redraw the cached lists unless a premium reload is pending.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ( courses == null ) {
            view.showProgress(R.string.please_wait);

            if (settings.getUserPremium() != null) {
                view.showCoursesToSelect(settings.getUserPremium().getCoursesToSelect());
            }

            reloadCourses( true );
        }
        else {
            if (viewReady) {
                view.showCourses(courses.getVisibleItems(), courses.getSuggestedItems(), courses.getHiddenItems());
            }
        }
    }

    /**
     * Tracks the screen, shows the cached premium drops and course count, and shows points from
     * the cached profile. The three install-level analytics calls run only on a fresh create, not
     * on re-creation from saved state, while the profile is reloaded on every create.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        Analytics.trackScreenView("Courses List");

        if (settings.getUserPremium() != null)
        {
            view.showDrops(settings.getUserPremium().getDrops(), settings.getUserPremium().isDropsOk());
            view.showCoursesToSelect(settings.getUserPremium().getCoursesToSelect());
        }

        // getAku must have more than two entries though only the first two are read; example: [50,
        // 20, 5] shows aku 50 with 30 available.
        if (settings.getUserProfile() != null && settings.getUserProfile().getAku().size() > 2) {
            int aku = settings.getUserProfile().getAku().get(0);
            int availableAku = settings.getUserProfile().getAku().get(0) - settings.getUserProfile().getAku().get(1);
            view.showAku(aku, availableAku);
        }

        if (savedInstanceState == null) {
            Analytics.trackUserUuid();
            Analytics.trackDeviceRam();
            Analytics.trackVersionCode();
        }

        userProfileLoader.loadUserProfile();
    }

    /**
     * Each handler below runs on the main thread and, except where noted, only reloads the course
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void obDeleteCourse(DeleteCourseEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonEvent(AddLessonEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourseMeagapckEvent(BuyCourseEvent msg) {
        reloadCourses( true );

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremiumEvent(BuyPremiumEvent msg) {
        // Keeps onResume from redrawing stale courses until the reload below finishes;
        // refreshLogin then reloads the premium data.
        viewReady = false;
        Log.d("myApp", "on buy premium event");
        if (view != null) {
            view.showProgress(R.string.please_wait);
            Log.d("myApp", "should show progress");
        }
        reloadCourses( false );

        refreshLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguagesEvent(ChangeLanguagesEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseEdited(CourseEditedEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseReset(CourseResetEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseSettingsChanged(CourseSettingsChangedEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFlashcardEvent(FlashcardDeletedEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLessonEvent(DeleteLessonEvent msg) {
        reloadCourses( true );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinCourseEvent(CoursesChangedEvent2 msg) {
        reloadCourses( true );
    }

    /**
     * Only the promo area is refreshed; the course list is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromoChanged(PromoChangedEvent msg) {
        view.refreshPromo();
    }

    /**
     * After answers are uploaded, courses and profile reload, and premium data reloads too when it
     * is missing or its drops flag is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAnswers(UploadAnswersService.ReloadEvent msg) {
        reloadCourses( true );

        userProfileLoader.loadUserProfile();

        if (settings.getUserPremium() == null || !settings.getUserPremium().isDropsOk()) {
            refreshLogin();
        }
    }

    /**
     * Entry point of the purchase chain: with a ready client it consumes the first stored purchase
     * and processes current subscription purchases. Otherwise it builds and connects a client, and
     * onBillingSetupFinished calls back here once connected.
     */
    public void checkPurchases() {
        if (billingClient != null && billingClient.isReady()) {
            verifyFirstPurchase();

            handlePurchaseResult(billingClient.queryPurchases("subs"));
        }
        else initBillingClient();
    }

    /**
     * Handles only the first stored purchase per call because the loop breaks at once; each
     * successful consume calls checkPurchases again for the next one. An empty list does nothing.
     */
    public void verifyFirstPurchase() {
        for (final PurchasedItem purchase : MilerioApplication.getInstance().getUserPreferences().getPurchases()) {
            consumePurchase(purchase);
            break;
        }
    }

    /**
     * Saves premium data and shows the drops. When the last drops date is already today and drops
     * exceed 1, the date is set to now and an analytics event carries the drop count.
     */
    private class PremiumCallback extends pl.milerio.base.SimpleCallback<PremiumModel> {

        @Override
        public void onSuccess(final PremiumModel pPremiumModel) {
            settings.setUserPremium(pPremiumModel);
            view.showDrops(pPremiumModel.getDrops(), pPremiumModel.isDropsOk());
            if (AppUtils.isToday(settings.getLastDropsSentDate()) && pPremiumModel.getDrops() > 1) {
                settings.setLastDropsSentDate(new Date());
                Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.SHOW, "ADL", "learnbox_summary_show_adl", pPremiumModel.getDrops());
            }
        }
    }

    /**
     * Reads the profile from settings, not from pProfile, and shows points by the same rule as
     * onCreate; nothing is shown if settings hold no profile or too few entries.
     */
    private class UserProfileCallback extends pl.milerio.base.SimpleCallback<UserProfileModel> {
        @Override
        public void onSuccess(final UserProfileModel pProfile) {
            if (settings.getUserProfile() != null && settings.getUserProfile().getAku().size() > 2) {
                int aku = settings.getUserProfile().getAku().get(0);
                int availableAku = settings.getUserProfile().getAku().get(0) - settings.getUserProfile().getAku().get(1);
                view.showAku(aku, availableAku);
            }
        }
    }

    /**
     * Callbacks of folderList: start and error are posted to the main thread before the view is
     * touched. Success only posts a FolderSelectionEvent with the folder and hidden flag that
     * folderList holds.
     */
    private class FolderListCallback implements Callback<Void> {

        @Override
        public void onError(final Exception pException) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> showError(pException));
        }

        @Override
        public void onStart() {
            AndroidSchedulers.mainThread().scheduleDirect(this::showProgress);
        }

        @Override
        public void onSuccess(final Void pVoid) {
            EventBus.getDefault().post(new FolderSelectionEvent(folderList.getFolder(), folderList.isHidden()));
        }

        private void showError(final Exception pException) {
            view.dismissProgress();
            view.showError(pException);
        }

        private void showProgress() {
            view.showProgress(R.string.please_wait);
        }
    }

    /**
     * Callbacks of folderActions: progress shows on start, and on success a CourseAddedEvent is
     * posted before progress is dismissed. These call the view directly, without switching
     * threads.
     */
    private class CourseActionCallback implements Callback<Void> {

        @Override
        public void onError(final Exception pException) {
            view.dismissProgress();
            view.showError(pException);
        }

        @Override
        public void onStart() {
            view.showProgress(R.string.please_wait);
        }

        @Override
        public void onSuccess(final Void pVoid) {
            EventBus.getDefault().post(new CourseAddedEvent());

            view.dismissProgress();
        }
    }

}

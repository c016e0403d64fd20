/*
 * Drives a course detail screen by chaining network loads: loadCourse fetches the course, then
 * loadPremiums, loadPrices and loadFolders run in that order, each starting the next from its
 * success callback, and the last hands everything to the view. The course, folder, premiums and
 * prices fields are shared across these steps and stay cached between reloads. Joining, premium
 * activation and unhiding a folder each end in resetState, which reloads the course. The
 * constructor registers with EventBus and onDestroy unregisters and cancels the stored requests,
 * so every instance must reach onDestroy.
 */
package pl.milerio.view.course.professional.detail;

import android.graphics.Color;
import android.os.Bundle;

import com.google.gson.Gson;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.FeatureFlags;
import app.helpers.PromotionUtils;
import app.helpers.events.BuyCourseEvent;
import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.CourseAddedEvent;
import app.helpers.events.CoursesChangedEvent2;
import app.helpers.events.FolderSelectionEvent;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.CourseService;
import pl.milerio.connection.api.FolderService;
import pl.milerio.connection.api.PaymentService;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.CoursesContainerModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ImageTypeModel;
import pl.milerio.connection.model.JoinCourseModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceItemModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;
import pl.milerio.view.course.FolderPresenter;
import pl.milerio.view.login.PremiumRequestTask;

public class ProfessionalCourseDetailPresenter extends BasePresenter {

    /**
     * Course this screen shows; used for loading, joining, premium activation and for matching
     * BuyCourseEvent.
     */
    private final int courseId;
    private final ProfessionalCourseDetailView view;

    /**
     * Results of the load chain, kept between reloads; loadCourse skips the chain when all are
     * present and the course has prices.
     */
    private FolderModel folder;
    private CourseModel course;
    private List<PriceModel> prices;
    private PremiumsModel premiums;

    /**
     * Login state read when each call is created, choosing between the authenticated and the
     * public endpoint.
     */
    AppPreferences2 session;

    private FolderPresenter folderDialog;

    /**
     * Latest request of each kind, overwritten on every new load, kept so onDestroy can cancel it.
     */
    private ApiCall<ListContainerModel<PremiumsModel>> premiumsRequest;
    private Call<CourseModel> courseRequest;
    private Call<JoinCourseModel> joinRequest;
    private Call<PricesContainerModel> pricesRequest;
    private ApiCall<CoursesContainerModel> coursesRequest;

    ProfessionalCourseDetailPresenter(ProfessionalCourseDetailView view, int courseId) {
        Color.parseColor("#6E6E6E");
        session = MilerioApplication.getInstance().getUserPreferences();

        this.view = view;
        this.courseId = courseId;

        Analytics.trackScreenView("Course Content");

        // Keeps this presenter reachable from the event bus until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Second step of the chain; uses an ETag-cached call, and on success keeps only the first item
     * of the returned list before moving on to prices.
     */
    private void loadPremiums() {
        //Load Premiums available then ALL the Prices (premium and multiple choice)
        final AppPreferences2 prefs = MilerioApplication.getInstance().getUserPreferences();
        premiumsRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<ListContainerModel<PremiumsModel>, PremiumService>() {
            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.dismissProgress();
                    view.showError(error);
                }
            }

            @Override
            public ApiCall<ListContainerModel<PremiumsModel>> createCall(PremiumService PremiumService) {
                if (prefs.isLoggedIn()) {
                    return PremiumService.loadPremiumsResult();
                } else {
                    return PremiumService.loadPremiumsNoAuthResult();
                }
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> model, String response) {
                premiums = model.getItems().get(0);
                loadPrices();
            }

            @Override
            public void onCanceled() {
            }
        }, PremiumService.class, false);

    }

    /**
     * Third step; splits the price list into prices of this course, which are stored on the
     * course, and premium prices, which go to the prices field.
     */
    private void loadPrices() {
        pricesRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<PricesContainerModel, PaymentService>() {
            @Override
            public void onError(Exception error) {
                view.dismissProgress();
                view.showError(error);
            }

            @Override
            public Call<PricesContainerModel> createCall(PaymentService service) {
                if (session.isLoggedIn()) {
                    return service.loadPayuPrices();
                } else {
                    return service.loadPayuPricesNoAuth();
                }

            }

            @Override
            public void onSuccess(PricesContainerModel model) {
                List<PriceModel> multipleItemPrices = new ArrayList<>();
                List<PriceItemModel> items = model.getItems();
                // A fresh list on each load, so a reload replaces earlier premium prices instead
                // of adding to them.
                prices = new ArrayList<>();

                // Each item links a jnId to a priceId; the matching PriceModel is found by
                // scanning every price for that id.
                for (PriceItemModel item : items) {

                    //Multiple Course prices
                    if (item.getJnId() == course.getJnId()) {
                        for (PriceModel price : model.getPrices()) {
                            if (price.getId() == item.getPriceId()) {
                                multipleItemPrices.add(price);
                            }
                        }
                    }

                    //Premium course prices.
                    if (premiums != null) {
                        // With promotions on, only promo subscriptions, monthly subscriptions and
                        // forever prices are kept, so a yearly non-promo subscription is dropped;
                        // with promotions off, every subscription and every forever price is kept.
                        boolean showPromo = premiums.isPromoEnabled() || PromotionUtils.hasAnyPromotion();
                        if (item.getJnId() == premiums.getJnId()) {
                            for (PriceModel price : model.getPrices()) {
                                if (price.getId() == item.getPriceId()) {
                                    if (showPromo) {
                                        if (price.isPromoSubscription()
                                                || (price.isSubscription() && price.getPeriod().equals("month"))
                                                || price.isForeverPeriod()) {
                                            prices.add(price);
                                        }
                                    } else {
                                        if (price.isSubscription() || price.isForeverPeriod()) {
                                            prices.add(price);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                // Set after the loop so the course gets the full list in one call; course is
                // non-null here because the chain only starts after loadCourse stored it.
                course.setPrices(multipleItemPrices);
                loadFolders();
            }

            @Override
            public void onCanceled() {

            }
        }, PaymentService.class);
    }



    /**
     * Last step; looks up the folder entry for this course among all courses and then shows the
     * full state and ends the progress shown by loadCourse.
     */
    private void loadFolders(){
        coursesRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<CoursesContainerModel, FolderService>() {
            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.dismissProgress();
                    view.showError(error);
                }
            }

            @Override
            public ApiCall<CoursesContainerModel> createCall(FolderService service) {
                if (session.isLoggedIn()) {
                    return service.loadCoursesTyped(ImageTypeModel.TYPE_PNG, ImageSizesModel.SIZE_256, "all");
                } else {
                    return service.loadCourses(ImageSizesModel.SIZE_256, "all");
                }
            }

            @Override
            public void onSuccess(CoursesContainerModel model, String tag) {
                // If several entries match, the last one wins; if none match, folder keeps its
                // previous value, which may be null.
                for (FolderModel item : model.getItems()) {
                    if (item.getCourseId() == course.getId()) {
                        folder = item;
                    }
                }

                if (view != null) {
                    view.showCourse(course, folder, premiums, prices);
                    view.dismissProgress();
                }

            }

            @Override
            public void onCanceled() {

            }
        }, FolderService.class, false);
    }

    /**
     * Clears only the course; folder, premiums and prices stay, so the following loadCourse shows
     * the result straight away when the new course has prices.
     */
    private void resetState() {
        course = null;
        loadCourse();
    }

    /**
     * Getters return the cached state, which stays null until the matching load step or setter
     * fills it.
     */
    public CourseModel getCourse() {
        return course;
    }

    public FolderModel getFolder() {
        return folder;
    }

    public List<PriceModel> getPrices() {
        return prices;
    }

    public PremiumsModel getPremiums() {
        return premiums;
    }

    /**
     * The join request is sent even when canJoin is false. In that case the trial toast shows
     * after the join succeeds. notifyOnJoin only controls the joined callback and the
     * CourseAddedEvent. CoursesChangedEvent2 and the reload always follow.
     */
    public void joinCourse(final boolean canJoin, final boolean notifyOnJoin) {

        joinRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<JoinCourseModel, CourseService>() {
            @Override
            public void onError(Exception error) {
                view.dismissProgress();
                view.showError(error);
            }

            @Override
            public Call<JoinCourseModel> createCall(CourseService service) {
                // Joins by the presenter's courseId, not by the cached course.
                return service.joinCourse(courseId);
            }

            @Override
            public void onSuccess(JoinCourseModel model) {

                if (canJoin) {
                    if (notifyOnJoin) {
                        view.onCourseJoined();
                        EventBus.getDefault().post(new CourseAddedEvent());
                    }
                } else {
                    view.showTrialStarted();
                }

                // Posted on every successful join, whatever the flags, before reloading the
                // course.
                EventBus.getDefault().post(new CoursesChangedEvent2());
                resetState();
            }

            @Override
            public void onCanceled() {

            }
        }, CourseService.class);
    }

    /**
     * Entry point of the load chain; the progress shown here is dismissed on cancel, on error, on
     * a null course, on the cached path, or at the end of loadFolders.
     */
    public void loadCourse() {
        view.showProgress(R.string.please_wait);

        courseRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<CourseModel, CourseService>() {
            @Override
            public void onCanceled() {
                view.dismissProgress();
            }

            @Override
            public void onError(Exception error) {
                view.dismissProgress();
                view.showError(error);
            }

            @Override
            public Call<CourseModel> createCall(CourseService service) {
                if (session.isLoggedIn()) {
                    return service.loadCourse(courseId, ImageSizesModel.SIZE_256);
                } else {
                    return service.loadPublicCourse(courseId, ImageSizesModel.SIZE_256);
                }
            }

            @Override
            public void onSuccess(final CourseModel model) {
                // Stored before the null check, so a null response also clears the cached course.
                course = model;

                if (model == null) {
                    view.dismissProgress();
                    return;
                }

                // Shortcut for reloads: example, after a join resetState keeps the three other
                // fields, so a course with prices is shown without fetching premiums, prices and
                // folders again.
                if (course.hasPrices() && folder != null && premiums != null && prices != null) {
                    view.showCourse(model, folder, premiums, prices);
                    view.dismissProgress();
                } else {
                    loadPremiums();
                }

            }
        }, CourseService.class);
    }

    /**
     * Unhides the folder through a FolderPresenter; its callback shows progress on start and
     * reloads the course on success. Kept in folderDialog so onDestroy can cancel its request.
     */
    public void showFolderDialog(final FolderModel folder) {
        folderDialog = new FolderPresenter(new FolderUnhideCallback(folder));
        folderDialog.setFolder(folder);
        folderDialog.setHidden(false);
        folderDialog.loadData();
    }

    /**
     * Two network steps: selectPremiums registers this course as a premium selection, then
     * PremiumRequestTask fetches the user's updated premium, which is saved to preferences before
     * events are posted and the course reloaded.
     */
    public void activatePremium() {
        view.showProgress(R.string.please_wait);

        final List<Integer> ids = new ArrayList<>();
        ids.add(courseId);

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<String, PremiumService>() {
            @Override
            public void onCanceled() {
                view.dismissProgress();
            }

            @Override
            public void onError(Exception error) {
                // Only API errors are shown; any other failure just closes the progress.
                if (error instanceof ApiErrorException) {
                    view.showError(error);
                }
                view.dismissProgress();
            }

            @Override
            public Call<String> createCall(PremiumService service) {
                // Sent as a JSON array of one id, e.g. courseId 42 gives "[42]".
                String json = new Gson().toJson(ids);
                return service.selectPremiums(json);
            }

            @Override
            public void onSuccess(String model) {
                PremiumRequestTask request = new PremiumRequestTask(new pl.milerio.base.SimpleCallback<PremiumModel>() {
                    @Override
                    public void onError(Exception error) {
                        if (error instanceof ApiErrorException) {
                            view.showError(error);
                        }
                        view.dismissProgress();
                    }

                    @Override
                    public void onSuccess(PremiumModel model) {
                        MilerioApplication.getInstance().getUserPreferences().setUserPremium(model);

                        EventBus.getDefault().post(new CourseAddedEvent());
                        EventBus.getDefault().post(new CoursesChangedEvent2());

                        view.dismissProgress();

                        resetState();
                    }
                });
                request.loadData();
            }
        }, PremiumService.class);
    }

    /**
     * Setters let a caller fill the cache in advance; with all four set and a course that has
     * prices, loadCourse shows it without running the chain.
     */
    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public void setFolder(FolderModel folder) {
        this.folder = folder;
    }

    public void setPrices(List<PriceModel> prices) {
        this.prices = prices;
    }

    public void setPremiums(PremiumsModel premiums) {
        this.premiums = premiums;
    }

    /**
     * Unregisters first so no event can start a new load while the stored requests are being
     * cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (joinRequest != null) joinRequest.cancel();
        if (premiumsRequest != null) premiumsRequest.cancel();
        if (folderDialog != null) folderDialog.cancelRequest();
        if (courseRequest != null) courseRequest.cancel();
        if (pricesRequest != null) pricesRequest.cancel();
        if (coursesRequest != null) coursesRequest.cancel();
    }

    /**
     * Starts the first load as soon as the presenter is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCourse();

    }

    /**
     * Reloads only for this course; the null check comes first because comparing a null Integer
     * with the int id would unbox it and throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourseMeagapckEvent(BuyCourseEvent courseEvent) {
        if (courseEvent.getCourseId() != null && courseEvent.getCourseId() == courseId) {
            loadCourse();
        }
    }

    /**
     * Reload after a premium purchase happens only while the feature flag is enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremium(BuyPremiumEvent event) {
        if(FeatureFlags.isEnabled()) {
            loadCourse();
        }
    }

    /**
     * Callback handed to FolderPresenter; shows progress while unhiding, marks the folder visible
     * on success, tells listeners and reloads the course.
     */
    private class FolderUnhideCallback implements Callback<Void> {

        /**
         * The folder passed to showFolderDialog, the one marked visible on success.
         */
        private FolderModel folder;

        public FolderUnhideCallback(FolderModel folder) {
            this.folder = folder;
        }

        @Override
        public void onError(Exception error) {
            view.dismissProgress();
            view.showError(error);
        }

        @Override
        public void onStart() {
            view.showProgress(R.string.please_wait);
        }

        @Override
        public void onSuccess(Void response) {
            folder.setHidden(false);

            view.dismissProgress();
            view.refreshFolders();

            // Posts the presenter's folder field, not the one this callback holds; the two differ
            // when showFolderDialog was given another folder.
            EventBus.getDefault().post(new FolderSelectionEvent(ProfessionalCourseDetailPresenter.this.folder, false));
            EventBus.getDefault().post(new CourseAddedEvent());
            resetState();
        }
    }
}

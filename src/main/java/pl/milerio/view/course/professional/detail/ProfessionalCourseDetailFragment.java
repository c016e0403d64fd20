/*
 * Shows the detail screen of a professional course and turns button taps into opening, trying,
 * joining or buying it. The presenter is built from the course id in the arguments and later
 * delivers course, folder, premiums and prices through showCourse. showCourse stores them back on
 * the presenter, then refreshFolders reads them to set the buttons and the access view, and
 * bindCourse fills the texts and language flags. The click handlers pick a path from login state,
 * subscription, the forever and restricted flags and folder state. The trial path can require a
 * rewarded video first; that ad object is shared by refreshFolders, tryCourse and the ad listener,
 * and is released in onDetach.
 */
package pl.milerio.view.course.professional.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vocapp.fr.R;

import java.util.List;
import java.util.Locale;

import app.helpers.AdConfig;
import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.LanguagePrefs;
import app.helpers.MessageHelper;
import app.helpers.RemoteConfig;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;
import pl.milerio.view.component.DescriptionView;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.course.professional.CourseAccessCompoundView;
import pl.milerio.view.course.professional.lessons.LessonsActivity;
import pl.milerio.view.purchase.PurchaseActivity;

public class ProfessionalCourseDetailFragment
        extends PresenterFragment<ProfessionalCourseDetailPresenter>
        implements ProfessionalCourseDetailView, BaseListAdapter.OnItemClickListener<LessonModel> {

    /**
     * Argument key for the course id; it is written by newInstance and read once in
     * createPresenter.
     */
    static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";
    /**
     * Argument key for the preview flag; when true, initViews clears the state of the access view
     * after binding.
     */
    private static final String EXTRA_PREVIEW = "EXTRA_PREVIEW";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.clBase)
    ConstraintLayout clBase;

    @BindView(R.id.tvCourseName)
    TextView tvCourseName;

    @BindView(R.id.tvCourseDescription)
    TextView tvCourseDescription;

    @BindView(R.id.ivNativeLang)
    ImageView ivNativeLang;

    @BindView(R.id.ivLearnLang)
    ImageView ivLearnLang;

    @BindView(R.id.llDescription)
    LinearLayout llDescription;

    @BindView(R.id.tvFlashcardsCount)
    TextView tvFlashcardsCount;

    @BindView(R.id.tvLessonsCount)
    TextView tvLessonsCount;

    @BindView(R.id.tvLevelRange)
    TextView tvLevelRange;

    @BindView(R.id.courseAccessCompoundView)
    CourseAccessCompoundView courseAccessCompoundView;

    @BindView(R.id.ivCover)
    ImageView ivCover;

    @BindView(R.id.groupCourse)
    Group groupCourse;

    @BindView(R.id.btSeeContent)
    AppCompatButton btSeeContent;

    @BindView(R.id.btTry)
    AppCompatButton btTry;

    private int courseId;
    /**
     * Created in refreshFolders, when the course is neither in a folder nor accessible, or in
     * tryCourse when it is still null. It is destroyed and cleared in onDetach.
     */
    private RewardedVideoAd interstitialAd;

    // Darker divider for these learned languages, lighter one for all others.
    public static int getCircleDividerColor(Context context, String lang) {
        // A switch on a String throws NullPointerException when lang is null, so callers must pass
        // a language code.
        switch (lang) {
            case "zh":
            case "de":
            case "it":
            case "ru":
            case "es":
            case "pt":
                return ContextCompat.getColor(context, R.color.pro_courses_circle_divider);
            default:
                return ContextCompat.getColor(context, R.color.pro_courses_circle_divider_light);
        }
    }

    /**
     * With rewarded trials disabled, the course is joined at once. With them enabled, the join
     * waits for onRewarded in the listener that loadInterstitialAd attaches.
     */
    private void tryCourse() {
        if (RemoteConfig.getInstance().getTrialRewardAdsEnabled()) {
            // A new load starts when there is no ad object or isLoaded() returns false. Otherwise the
            // existing ad is shown straight away.
            if (interstitialAd == null || !interstitialAd.isLoaded()) {
                if (interstitialAd == null) {
                    // Initialisation runs before the instance is fetched, and only when no ad
                    // object exists; refreshFolders may already have done both.
                    MobileAds.initialize(getContext(), AdConfig.getAppId(getContext()));
                    interstitialAd = MobileAds.getRewardedVideoAdInstance(getActivity());
                }
                // The progress dialog stays up through loading and showing. It is dismissed only
                // when the ad is closed or fails to load.
                showProgress(R.string.pro_course_watch_add);
                // Posting defers the load to a later pass of the main looper. loadInterstitialAd
                // sets the listener before loadAd, so every load callback reaches it.
                new Handler().post(() -> loadInterstitialAd());
            } else {
                interstitialAd.show();
            }
        } else {
            // The second argument is false on the trial path. btGetAccessOnClick passes true when
            // the course is not in a folder.
            getPresenter().joinCourse(getPresenter().getCourse().isAccess(), false);
            Analytics.trackEvent(Analytics.Category.PROFESSIONAL_COURSE, Analytics.Action2.CLICK, "Try", "professional_course_click_try", null);
        }
    }

    /**
     * Replaces the listener on each call, so only the newest listener reacts. A loaded ad is shown
     * at once and a reward joins the course.
     */
    private void loadInterstitialAd() {
        interstitialAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdClosed() {
                dismissProgress();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onRewarded(RewardItem adError) {
                // This is the same join and analytics event as the path without ads. Closing the
                // ad without a reward only dismisses the progress dialog.
                getPresenter().joinCourse(getPresenter().getCourse().isAccess(), false);
                Analytics.trackEvent(Analytics.Category.PROFESSIONAL_COURSE, Analytics.Action2.CLICK, "Try", "professional_course_click_try", null);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // When the fragment is no longer attached, the callback does nothing: the progress
                // is not dismissed and no toast appears.
                if (getActivity() != null) {
                    dismissProgress();
                    Toast.makeText(getContext(), R.string.ad_cant_be_displayed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        // The unit id is resolved per context, and the request carries default options.
        interstitialAd.loadAd(AdConfig.getRewardAdUnitId(getContext()), new AdRequest.Builder().build());
    }

    /**
     * Only the id and the preview flag go into the arguments; all course data arrives later from
     * the presenter.
     */
    public static Fragment newInstance(int course_id, boolean isPreview) {
        Fragment fragment = new ProfessionalCourseDetailFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COURSE_ID, course_id);
        args.putBoolean(EXTRA_PREVIEW, isPreview);
        fragment.setArguments(args);
        return fragment;
    }

    private void applyLanguageTheme(CourseModel course) {
        int sectionMainColor = AppUtils.getLanguageTextColor(getContext(), course.getLearnLang());
        int sectionSecondaryColor = getCircleDividerColor(getContext(), course.getLearnLang());
    }

    private void showDescriptions(CourseModel course) {
        // Old rows are cleared first so that repeated refreshFolders calls do not stack duplicate
        // descriptions.
        llDescription.removeAllViews();
        // Adds one DescriptionView per entry, with fixed text and check colours and a fixed font.
        for (String desc : course.getDescriptionList()) {
            DescriptionView descView = new DescriptionView(getContext(), desc, ContextCompat.getColor(getContext(), R.color.text_color), ContextCompat.getColor(getContext(), R.color.check), R.font.font_euclid_circular_b_medium);
            llDescription.addView(descView);
        }
    }

    private void bindCourse(CourseModel course) {
        // The course group becomes visible only once data is bound.
        groupCourse.setVisibility(View.VISIBLE);
        applyLanguageTheme(course);
        LanguagePrefs languagePreferences = MilerioApplication.getInstance().getLanguagePrefs();
        tvCourseName.setText(course.getName());
        tvCourseDescription.setText(course.getDescriptionText());

        ImageSizesModel learn = languagePreferences.findLanguageByCode(course.getLearnLang());
        ImageSizesModel nativeLang = languagePreferences.findLanguageByCode(course.getNativeLang());
        // An unknown language code hides the flag with GONE. Nothing here makes it visible again,
        // so it stays hidden for the life of this view.
        if (learn != null) {
            RequestCreator rLearn = Picasso.get().load(learn.getCircleImage64());
            rLearn.noFade();
            rLearn.into(ivLearnLang);
        } else {
            ivLearnLang.setVisibility(View.GONE);
        }
        if (nativeLang != null) {
            RequestCreator rNative = Picasso.get().load(nativeLang.getCircleImage64());
            rNative.noFade();
            rNative.into(ivNativeLang);
        } else {
            ivNativeLang.setVisibility(View.GONE);
        }
        int flashcardsCount = course.getFlashcardsCount();
        // The count is formatted with grouping separators for the default locale, e.g. 12345
        // becomes "12,345" in English, length 6.
        String number = String.format(Locale.getDefault(), "%,d", flashcardsCount);
        // Swapping %d for %,d in the plural text groups the count in the sentence the same way as
        // number, so the lengths match.
        String k = MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.flashcards_count, flashcardsCount).replace("%d", "%,d");
        String flashcardsString = String.format(Locale.getDefault(), k, flashcardsCount);
        SpannableString s = new SpannableString(flashcardsString);
        // Bolds the first number.length() characters, which is the count when the localised text
        // begins with it, e.g. "12,345 flashcards" bolds "12,345".
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvFlashcardsCount.setText(s);

        SpannableString lessons = new SpannableString(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.lessons_count, course.getLessonsCount(), course.getLessonsCount()));

        // Searches for the plain count without grouping. For 24 lessons in "24 lessons", startPos
        // is 0 and endPos is 2. When the count is not found, startPos is -1 and no span is set.
        int startPos = lessons.toString().indexOf(String.valueOf(course.getLessonsCount()));
        int endPos = startPos + String.valueOf(course.getLessonsCount()).length();
        if (startPos != -1) {
            lessons.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tvLessonsCount.setText(lessons);

        tvLevelRange.setText(course.getLevelRangeText());
    }

    @Override
    public void refreshFolders() {
        // Presenter callbacks can arrive after the fragment has detached; then nothing is bound.
        if (getActivity() != null) {

            CourseModel course = getPresenter().getCourse();
            FolderModel folder = getPresenter().getFolder();
            PremiumsModel premiums = getPresenter().getPremiums();

            // Descriptions are rebuilt only when getDesc() is non-null, although the rows come
            // from getDescriptionList().
            if (course.getDesc() != null) {
                showDescriptions(course);
            }

            // Only a course outside any folder and without access can need a rewarded trial, so
            // the ad object is prepared here in advance.
            if (!course.isInFolder() && !course.isAccess()) {
                MobileAds.initialize(getContext(), AdConfig.getAppId(getContext()));
                interstitialAd = MobileAds.getRewardedVideoAdInstance(getActivity());
            }

            Picasso.get().load(course.getImage()).into(ivCover);

            btSeeContent.setVisibility(View.VISIBLE);
            AppPreferences2 appPrefs = MilerioApplication.getInstance().getUserPreferences();
            // The try button is visible only when the course is restricted, the user has no
            // subscription and the course is not forever. Any one of those conditions failing
            // hides it.
            btTry.setVisibility(!course.isRestricted() || appPrefs.getUserPremiums().hasSubscription() || getPresenter().getCourse().isForever() ? View.GONE : View.VISIBLE);

            // The same button opens the course when it is already in a folder; otherwise it starts
            // a flashcard trial.
            if (getPresenter().getCourse().isInFolder()) {
                btTry.setText(R.string.professional_course_list_open_course);
            } else {
                btTry.setText(R.string.megapack_detail_try_flashcards);
            }

            courseAccessCompoundView.bindCourse(course, folder, premiums);

        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(clBase, toolbar);
        setHasOptionsMenu(true);
        if (getPresenter().getCourse() != null && getPresenter().getFolder() != null) {
            refreshFolders();
        }

        // The arguments always exist here because newInstance sets them.
        if (getArguments().getBoolean(EXTRA_PREVIEW)) {
            courseAccessCompoundView.clearState();
        }
    }

    @Override
    public void showCourse(CourseModel course, FolderModel folder, PremiumsModel premiums, List<PriceModel> prices) {
        if (getPresenter() != null) {
            getPresenter().setCourse(course);
            getPresenter().setFolder(folder);
            getPresenter().setPremiums(premiums);
            getPresenter().setPrices(prices);
            refreshFolders();
        }
        bindCourse(course);
    }

    @Override
    public void showError(Exception e) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    protected ProfessionalCourseDetailPresenter createPresenter() {
        // Bundle.getInt returns 0 when the key is missing, so a fragment not built by newInstance
        // asks for course 0.
        courseId = getArguments().getInt(EXTRA_COURSE_ID);
        return new ProfessionalCourseDetailPresenter(this, courseId);
    }

    @OnClick(R.id.btGetAccess)
    public void btGetAccessOnClick() {
        AppPreferences2 appPrefs = MilerioApplication.getInstance().getUserPreferences();
        if (appPrefs.isLoggedIn()) {
            boolean hasSubscription = appPrefs.getUserPremiums().hasSubscription();

            if ((hasSubscription || getPresenter().getCourse().isForever()) && (getPresenter().getCourse().isInFolder() && !getPresenter().getFolder().isHidden())) {
                startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
            } else {
                if (getPresenter().getCourse().isRestricted()) {
                    // Free course selections left on the user's premium take priority over buying.
                    if (appPrefs.getUserPremium() != null && appPrefs.getUserPremium().getCoursesToSelect() > 0) {
                        getPresenter().activatePremium();
                    } else if (!hasSubscription && !getPresenter().getCourse().isForever()) {
                        startPurchase(getPresenter().getPremiums(), getPresenter().getPrices());
                    } else if (getPresenter().getCourse().isInFolder()) {
                        // A hidden folder is not opened directly; the presenter shows a dialog for
                        // it instead.
                        if (getPresenter().getFolder().isHidden()) {
                            getPresenter().showFolderDialog(getPresenter().getFolder());
                        } else {
                            startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
                        }
                    } else {
                        tryCourse();
                    }
                } else {
                    if (getPresenter().getCourse().isInFolder()) {
                        startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
                    } else {
                        // The second argument is always true here, because this branch runs only
                        // when the course is not in a folder.
                        getPresenter().joinCourse(getPresenter().getCourse().isAccess(), !getPresenter().getCourse().isInFolder());
                    }
                }
            }
        } else {
            openAppEntry();
        }
    }

    @OnClick(R.id.btSeeContent)
    public void btSeeContent() {
        // Passes the presenter's current course to the lessons screen, so it needs showCourse to
        // have run first.
        startActivity(new LessonsActivity.LessonsIntent(getActivity(), getPresenter().getCourse()));
    }

    @OnClick(R.id.btTry)
    public void btTryOnClick() {
        // Mirrors the folder handling of btGetAccessOnClick; a course without a folder goes to
        // tryCourse.
        if (getPresenter().getCourse().isInFolder()) {
            if (getPresenter().getFolder().isHidden()) {
                getPresenter().showFolderDialog(getPresenter().getFolder());
            } else {
                startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
            }
        } else {
            tryCourse();
        }
    }

    @Override
    public void showTrialStarted() {
        MessageHelper.showActivityToast(getActivity(), getString(R.string.professional_course_startes_trial_msg), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCourseJoined() {
        MessageHelper.showActivityToastById(getActivity(), R.string.signed_up_for_free_course, Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemClick(LessonModel data, View view, int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as courseId and interstitialAd when the
        // activity is recreated.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ProfessionalCourseDetailActivity) getActivity()).setSupportActionBar(toolbar);
        ((ProfessionalCourseDetailActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        // The ad is destroyed with the current activity and the field is cleared, so the next
        // tryCourse creates a fresh instance.
        if (interstitialAd != null) {
            interstitialAd.destroy(getActivity());
            interstitialAd = null;
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_professional_course_detail;
    }

    public void startPurchase(PremiumsModel premiums, List<PriceModel> prices) {
        // The promo flag comes from the presenter's premiums rather than from the user
        // preferences. From btGetAccessOnClick, the premiums argument is that same object.
        boolean isPromo = getPresenter().getPremiums().hasSubscription();

        // The course id fills both id positions of the course product. The premium product gets
        // null there and the fixed type "premium".
        Product courseProduct = new Product(getPresenter().getCourse().getId(), getPresenter().getCourse().getId(), getPresenter().getCourse().getName(), getPresenter().getCourse().getType(), getPresenter().getCourse().getJnId(), getPresenter().getCourse().getPrices());
        Product premiumProduct = new Product(null, premiums.getId(), premiums.getName(), "premium", premiums.getJnId(), prices);

        // The course's validTo date and the analytics category travel with the purchase intent.
        startActivity(new PurchaseActivity.PurchaseIntent(courseProduct, premiumProduct, getPresenter().getCourse().getValidTo(), isPromo, Analytics.Category.PROFESSIONAL_COURSE, getActivity()));

    }
}

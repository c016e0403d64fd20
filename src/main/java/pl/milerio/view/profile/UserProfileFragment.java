/*
 * Shows the signed-in or guest user's profile screen and lets the user edit the name, email and
 * avatar. ProfilePresenter loads the data and pushes it back through the ProfileView callbacks,
 * which fill the ButterKnife-bound views. A reload runs the same presenter.loadProfile(false) call
 * whether it comes from an EventBus event or a swipe refresh. Editing is gated by the presenter's
 * loading flag. The photo bottom sheet opens only while that flag is set. A camera or gallery
 * result passes a URI string to the presenter, and accept sends the typed name and email. The
 * camera target URI is kept in pendingPhotoUri and in the saved state, so the result can still be
 * matched if the fragment is recreated while the camera app is in front.
 */
package pl.milerio.view.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import app.helpers.AppUtils;
import app.helpers.ErrorMessages;
import app.helpers.FeatureFlags;
import app.helpers.MessageHelper;
import app.helpers.PhotoFileManager;
import app.helpers.RateAppHelper;
import app.helpers.events.AddLessonEvent;
import app.helpers.events.AppEvent;
import app.helpers.events.BuyPremiumEvent;
import app.helpers.events.ChangeLanguagesEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.SimpleLineChart;
import pl.milerio.component.rate.RateView;
import pl.milerio.component.rate.RateViewListener;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.model.BadgeModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.dialogs.ProgressDialogFragment;
import pl.milerio.view.component.MotivationLanguageView;
import pl.milerio.view.drops.LearningDropsActivity;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActivityListener;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.profile.achievements.AchievementDialogFragment;
import pl.milerio.view.profile.achievements.AchievementsAdapter;
import pl.milerio.view.settings.SettingsActivity;
import pl.milerio.view.splash.SplashActivity;

/**
 * Acts as the listener for the adapters, the swipe layout, the rate view and two dialog types.
 * Dialogs that call back here are shown with this fragment as their target and a request code.
 */
public class UserProfileFragment extends PresenterFragment<ProfilePresenter> implements ProfileView, MotivationLanguageView.Listener, AchievementsAdapter.OnBadgeClickListener, MainActivityListener, SwipeRefreshLayout.OnRefreshListener, RateViewListener, EditTextDialogFragment.TextResultListener, MessageDialogFragment.DialogResultListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult tells the two image sources apart
	 * only by these values, so they must stay distinct from each other and from the settings code
	 * 4587.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 3333;
	private static final int REQUEST_GET_IMAGE = 4444;
	private static final int REQUEST_STORAGE_PERMISSIONS = 2222;

	/**
	 * Creates the camera output URI and keeps the last one in memory. That copy is lost when the
	 * fragment is recreated, which is why pendingPhotoUri exists as well.
	 */
	private final PhotoFileManager cameraImageHelper = new PhotoFileManager();

	/**
	 * Bundle key used by onSaveInstanceState and initViews to carry pendingPhotoUri across
	 * recreation.
	 */
	private static final String STATE_PHOTO_URI = "state_photo_uri";

	/**
	 * Copy of the camera target URI that survives recreation of the fragment.
	 */
	private Uri pendingPhotoUri;

	@BindView(R.id.rvAchievements)
	RecyclerView rvAchievements;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.llContent)
	LinearLayout llContent;
	@BindView(R.id.nsvContent)
	NestedScrollView nsvContent;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.tvPoints)
	TextView tvPoints;
	@BindView(R.id.tvRankToday)
	TextView tvRankToday;
	@BindView(R.id.tvRankWeek)
	TextView tvRankWeek;
	@BindView(R.id.tvRankGlobal)
	TextView tvRankGlobal;
	@BindView(R.id.slcAku)
	SimpleLineChart slcAku;
	@BindView(R.id.tvAku)
	TextView tvAku;
	@BindView(R.id.tvKnowledgeBubble)
	TextView tvKnowledgeBubble;
	@BindView(R.id.tvPerseveranceBubble)
	TextView tvPerseveranceBubble;
	@BindView(R.id.ivUserImage)
	ImageView ivUserImage;
	@BindView(R.id.etUsername)
	EditText etUsername;
	@BindView(R.id.etUserEmail)
	EditText etUserEmail;
	@BindView(R.id.tvGuest)
	TextView tvGuest;
	@BindView(R.id.btCreateAccount)
	Button btCreateAccount;
	@BindView(R.id.btSignIn)
	Button btSignIn;
	@BindView(R.id.groupRegistered)
	Group groupRegistered;
	@BindView(R.id.groupGuest)
	Group groupGuest;
	@BindView(R.id.ibEditProfile)
	ImageButton ibEditProfile;
	@BindView(R.id.ibAccept)
	ImageButton ibAccept;
	@BindView(R.id.ibCancel)
	ImageButton ibCancel;
	@BindView(R.id.rvGrit)
	RecyclerView rvGrit;
	@BindView(R.id.tvLearningDays)
	TextView tvLearningDays;
	@BindView(R.id.bottom_sheet)
	LinearLayoutCompat bottom_sheet;
	@BindView(R.id.overlay)
	View overlay;
	@BindView(R.id.bt7daysPremium)
	AppCompatButton bt7daysPremium;
	@BindView(R.id.groupPremium)
	Group groupPremium;
	@BindView(R.id.tvFollowing)
	TextView tvFollowing;
	@BindView(R.id.tvFollowers)
	TextView tvFollowers;
	@BindView(R.id.tvFollowingBadge)
	TextView tvFollowingBadge;
	@BindView(R.id.tvFollowersBadge)
	TextView tvFollowersBadge;
	@BindView(R.id.clInfluence)
	ConstraintLayout clInfluence;
	@BindView(R.id.tvFollowersLabel)
	TextView tvFollowersLabel;
	@BindView(R.id.tvCreatedFlashcards)
	TextView tvCreatedFlashcards;
	@BindView(R.id.tvCreatedFlashcardsLimit)
	TextView tvCreatedFlashcardsLimit;
	@BindView(R.id.tvCreatedFlashcardsLabel)
	TextView tvCreatedFlashcardsLabel;
	@BindView(R.id.clInfluencePromo)
	ConstraintLayout clInfluencePromo;
	@BindView(R.id.mcPromo)
	MaterialCardView mcPromo;
	@BindView(R.id.tvPromoTitle)
	TextView tvPromoTitle;
	@BindView(R.id.clBase)
	ConstraintLayout clBase;
	@BindView(R.id.ivAkuHelp)
	ImageView ivAkuHelp;
	@BindView(R.id.ivGritHelp)
	ImageView ivGritHelp;

	/**
	 * Both adapters are created in initViews. Any show* callback that reaches them before that
	 * point would hit a null field.
	 */
	private GritAdapter gritAdapter;
	private AchievementsAdapter achievementsAdapter;

	private final SimpleDateFormat sdfDrop = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

	public UserProfileFragment() {

	}

	public static UserProfileFragment newInstance() {
		return new UserProfileFragment();
	}

	/**
	 * A premium counts only when the model is non-null, isValid() is true and validTo is set. This
	 * is the same test showPremiumState uses, minus its guest check.
	 */
	@NonNull
	private String getPremiumLabel(final PremiumModel premium) {
		boolean isPremium = premium != null && premium.isValid() && premium.getValidTo() != null;

		return isPremium
				? getString(R.string.label_user_profile_premium)
				: getString(R.string.label_user_profile_free);
	}

	@Override
	public void initViews(View root, Bundle savedInstanceState) {
		// Reads the saved URI only when the field is still empty, so a value still held by this
		// same instance wins over the bundle copy.
		if (savedInstanceState != null && pendingPhotoUri == null) {
			pendingPhotoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
		}
		AppUtils.attachInsetsListener(root, toolbar);
		setHasOptionsMenu(true);
		// Assumes the host is MainActivity; any other host throws ClassCastException. The fragment
		// toolbar is installed only when the activity has no action bar yet.
		if (((MainActivity) getActivity()).getSupportActionBar() == null) {
			setupToolbar();
		}
		swipeRefreshLayout.setOnRefreshListener(this);
		// updatePremiumButton runs before showPremiumState so that the second call has the final
		// word. For a valid non-guest premium it hides bt7daysPremium even if the first call
		// showed it.
		updatePremiumButton();

		// The grid and list adapters must exist before the presenter delivers grit and badge data.
		setupGrit();
		setupAchievements();
		setupBottomSheet();

		showPremiumState();

		MilerioApplication.getInstance().getUserPreferences().recordLoginDateIfMissing();

		if (!FeatureFlags.isInitialized()) {
			FeatureFlags.initialize();
		}
	}

	private void setupAchievements() {
		achievementsAdapter = new AchievementsAdapter(getActivity(), this);
		rvAchievements.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		rvAchievements.setAdapter(achievementsAdapter);
	}

	/**
	 * Ties the dimming overlay to the sheet. When expanded, the overlay is visible and opaque. In
	 * every other state it is gone with alpha 0. While dragging, its alpha follows slideOffset,
	 * from 0 when collapsed to 1 when expanded.
	 */
	private void setupBottomSheet() {
		BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

		sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				if (newState != BottomSheetBehavior.STATE_EXPANDED) {
					overlay.setAlpha(0);
					overlay.setVisibility(View.GONE);
				} else {
					overlay.setVisibility(View.VISIBLE);
					overlay.setAlpha(1);
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				// The overlay is made visible only for positive offsets, so it appears as soon as
				// the sheet rises above its collapsed height.
				if (slideOffset > 0) {
					overlay.setVisibility(View.VISIBLE);
				}

				overlay.setAlpha(slideOffset);
			}
		});
	}

	/**
	 * Builds the grit grid. It also picks a column count of 7 or 4 from the screen width minus
	 * fixed paddings, measured in 32 dp item widths.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupGrit() {
		// Intercept every touch on the grit list and forward it to clBase
		rvGrit.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				// Returning true intercepts every gesture, so grid items never receive touches.
				// clBase gets each event, both the first one seen here and every later one in
				// onTouchEvent.
				clBase.onTouchEvent(e);
				return true;
			}

			@Override
			public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				clBase.onTouchEvent(e);
				super.onTouchEvent(rv, e);
			}
		});

		this.gritAdapter = new GritAdapter(getActivity());

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		float layoutPadding = AppUtils.dpToPx(90, getActivity());
		float parentPadding = AppUtils.dpToPx(64, getActivity());
		float gritItemWidth = AppUtils.dpToPx(32, getActivity());
		// Example: on a 1080 px wide screen where the three dp values become 270, 192 and 96 px,
		// the list is 618 px wide. That fits 6.4 items, so the span is 4. Only a value above 7
		// gives a span of 7, and exactly 7 still gives 4.
		float gritListWidth = point.x - layoutPadding - parentPadding;
		float gritPerRow = gritListWidth / gritItemWidth;
		int gritSpan = gritPerRow > 7
				? 7
				: 4;
		rvGrit.setLayoutManager(new GridLayoutManager(getActivity(), gritSpan));
		rvGrit.setAdapter(gritAdapter);
	}

	private void updatePremiumButton() {
		// The 7-day premium button is hidden only when the preferences report a premium account.
		boolean buy = MilerioApplication.getInstance().getUserPreferences().hasPremiumAccount();
		boolean isGuestMode = MilerioApplication.getInstance().getUserPreferences().isGuest();

		bt7daysPremium.setVisibility(buy
				? View.GONE
				: View.VISIBLE);
	}

	@NonNull
	@Override
	protected ProfilePresenter createPresenter() {
		return new ProfilePresenter(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_user_profile;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated can run again for the same instance when its view is rebuilt, while the
		// registration lasts until onDestroy. Without this guard EventBus would throw on the
		// second register.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the camera target even when it is null, so a later restore simply leaves the
		// field empty.
		outState.putParcelable(STATE_PHOTO_URI, pendingPhotoUri);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_settings, menu);
		final MenuItem settings = menu.findItem(R.id.action_settings);

		// The settings item is drawn by its action view, a layout holding a MaterialButton. The
		// click listener is put on that action view and opens settings.
		final MaterialButton settingsBtn = settings.getActionView().findViewById(R.id.button);
		settingsBtn.setText(R.string.nav_settings);
		settings.getActionView().setOnClickListener(this::openSettings);
	}

	private void openSettings(View v) {
		Intent settingsIntent = prepareSettingsIntent();
		startActivityForResult(settingsIntent, 4587);
	}

	private Intent prepareSettingsIntent() {
		// Passes this fragment's simple class name to the settings screen as the caller.
		return new SettingsActivity.SettingsIntent(getActivity(), UserProfileFragment.class.getSimpleName());
	}

	@Override
	public void onTextResult(String report, int requestCode) {
		// Code 4 is the request code onNegativeFeedback gives the feedback dialog. Text from any
		// other dialog is ignored.
		if (requestCode == 4) {
			reportUser(report);
		}
	}

	/**
	 * Sends the user's feedback text while a progress dialog blocks the screen. Every outcome
	 * (cancel, error, success) dismisses the dialog, and only success also shows a toast.
	 */
	public void reportUser(final String report) {
		final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(getString(R.string.please_wait));
		progressDialog.show(getChildFragmentManager(), "progressDialogFragment");
		MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, EnrichmentService>() {
			@Override
			public void onCanceled() {
				progressDialog.dismiss();
			}

			@Override
			public void onError(Exception err) {
				progressDialog.dismiss();
			}

			@Override
			public Call<IdModel> createCall(EnrichmentService apiService) {
				String deviceInfo = AppUtils.buildDebugInfo(UserProfileFragment.class.getSimpleName());
				String userId = MilerioApplication.getInstance().getUserPreferences().getUserToken();
				// TextUtils.isEmpty treats both null and "" as missing. Without a token the
				// unauthenticated endpoint is used. Either way the text gets a fixed tag, so
				// "slow" is sent as "slow#DontLikeApp" with category "user".
				if (TextUtils.isEmpty(userId)) {
					return apiService.reportErrorNoAuth(report + "#DontLikeApp", "user", deviceInfo);
				}
				return apiService.reportError(report + "#DontLikeApp", "user", deviceInfo);
			}

			@Override
			public void onSuccess(IdModel result) {
				MessageHelper.showActivityToastById(getActivity(), R.string.report_error_success, Toast.LENGTH_SHORT);
				progressDialog.dismiss();
			}
		}, EnrichmentService.class);
	}

	@Override
	public void updateDisplayName(String language, String displayName) {
		// displayName must be non-null and at least one character long, or substring throws before
		// the presenter is asked for the language motivation.
		String capitalizedDisplayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
		getPresenter().showLanguageMotivation(language);
	}

	@Override
	public void showLanguageMotivations(Map<String, String> motivations) {

	}

	@Override
	public void showMotivation(String motivation) {
	}

	@Override
	public void onDismissed() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the guarded register in onViewCreated. The subscription
		// therefore spans view rebuilds and ends only when the fragment itself is destroyed.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		dismissProgress();
	}

	/**
	 * The reload events are delivered on the main thread, and each one triggers the same
	 * loadProfile(false) call as a swipe refresh.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UploadAnswersService.ReloadEvent event) {
		getPresenter().loadProfile(false);
	}

	@Subscribe
	public void onEvent(AppEvent event) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AddLessonEvent event) {
		getPresenter().loadProfile(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ChangeLanguagesEvent event) {
		getPresenter().loadProfile(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BuyPremiumEvent event) {
		// A purchase also refreshes the list of premiums on top of the profile reload.
		getPresenter().loadProfile(false);
		getPresenter().loadPremiums();
	}

	@Override
	public void showProfile(UserProfileModel profile) {
		// Guest status comes from the stored preferences, not from the profile model. The guest
		// and registered groups are always shown opposite to each other.
		boolean isGuestMode = MilerioApplication.getInstance().getUserPreferences().isGuest();

		if (isGuestMode)
			tvGuest.setText(getString(R.string.user_profile_guest, profile.getUsername()));

		groupGuest.setVisibility(isGuestMode ? View.VISIBLE : View.GONE);
		groupRegistered.setVisibility(!isGuestMode ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the edit button's space in the layout for guests.
		ibEditProfile.setVisibility(isGuestMode ? View.INVISIBLE : View.VISIBLE);
		btSignIn.setText(String.format("%s %s", getString(R.string.register_no_account), getString(R.string.login)));

		etUsername.setText(profile.getUsername());
		etUserEmail.setText(profile.getEmail());
		PremiumModel premium = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
		getPremiumLabel(premium);
		// Glide ties the image request to the activity's lifecycle.
		Glide.with(getActivity()).load(profile.getImage()).into(ivUserImage);
	}

	@Override
	public void showProfileHeader(UserProfileModel profile) {
		// Turns the grit list into dated entries, oldest first, ending today. For a list of size 3
		// the calendar starts at today minus 3. Each pass adds a day, giving today-2, today-1 and
		// today paired with grit[2], grit[1] and grit[0]. So grit[0] is treated as today's value.
		// An empty list gives an empty grid.
		ArrayList<Integer> grit = profile.getGrit();

		ArrayList<DailyProgress> progresses = new ArrayList<>();

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -grit.size());

		for (int activity = grit.size() - 1; activity >= 0; activity--) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			progresses.add(new DailyProgress(calendar.getTime(), grit.get(activity)));
		}

		gritAdapter.setItems(progresses);

		String days = String.format(Locale.getDefault(), "%d", profile.getDrops());
		tvLearningDays.setText(days);

		// A positive drop count picks the plural bubble with the count inserted. Zero or negative
		// counts get the fixed negative text.
		if (profile.getDrops() > 0)
			tvPerseveranceBubble.setText(getResources().getQuantityString(R.plurals.profile_grit_bubble_positive, profile.getDrops(), profile.getDrops()));
		else
			tvPerseveranceBubble.setText(R.string.profile_grit_bubble_negative);
	}

	@Override
	public void showStatistics(int influenceCount, int influenceMax, int following, int followers, int followingBadge, int followersBadge, boolean isPremium) {
		tvCreatedFlashcards.setText(String.valueOf(influenceCount));
		// Premium users have no creation limit, so the "/max" suffix is hidden. For others, max 50
		// shows as "/50".
		if (isPremium) {
			tvCreatedFlashcardsLimit.setVisibility(View.GONE);
		} else {
			tvCreatedFlashcardsLimit.setText(String.format(Locale.getDefault(), "/%d", influenceMax));
		}

		tvFollowers.setText(AppUtils.formatShortCount(getActivity(), followers));
		tvFollowersLabel.setText(R.string.user_profile_followers_label);
		tvFollowing.setText(AppUtils.formatShortCount(getActivity(), following));

		clInfluencePromo.setVisibility(isPremium ? View.GONE : View.VISIBLE);
		// A badge appears only for counts above zero. Values of 10 or more are capped at "9+", so
		// 12 shows "9+" and 3 shows "3".
		tvFollowersBadge.setVisibility((followersBadge > 0) ? View.VISIBLE : View.GONE);
		tvFollowingBadge.setVisibility((followingBadge > 0) ? View.VISIBLE : View.GONE);
		tvFollowersBadge.setText(followersBadge < 10 ? String.format(Locale.getDefault(), "%d", followersBadge) : String.format(Locale.getDefault(), "%d+", 9));
		tvFollowingBadge.setText(followingBadge < 10 ? String.format(Locale.getDefault(), "%d", followingBadge) : String.format(Locale.getDefault(), "%d+", 9));

		mcPromo.setElevation(0);

		// The plural is chosen by the remaining allowance. For example, max 50 with 12 created
		// gives 38.
		String promoString = getResources().getQuantityString(R.plurals.user_profile_influence_promo, influenceMax - influenceCount, influenceMax - influenceCount);
		AppUtils.boldTextBeforeDash(getContext(), tvPromoTitle, promoString);
	}

	@Override
	public void showRanking(int points, int rankToday, int rankWeek, int rankGlobal) {
		// Numbers are formatted with the default locale, so they use the user's digit style.
		tvPoints.setText(String.format(Locale.getDefault(), "%d", points));
		tvRankToday.setText(String.format(Locale.getDefault(), "%d", rankToday));
		tvRankWeek.setText(String.format(Locale.getDefault(), "%d", rankWeek));
		tvRankGlobal.setText(String.format(Locale.getDefault(), "%d", rankGlobal));
	}

	@Override
	public void showPremiumState() {
		PremiumModel premiumModel = MilerioApplication.getInstance().getUserPreferences().getUserPremium();
		// The premium group appears only for a non-guest with a valid premium that has an end
		// date. That case also hides the 7-day offer button.
		if (premiumModel != null
				&& premiumModel.isValid()
				&& premiumModel.getValidTo() != null
				&& !MilerioApplication.getInstance().getUserPreferences().isGuest()) {
			groupPremium.setVisibility(View.VISIBLE);
			bt7daysPremium.setVisibility(View.GONE);
		} else {
			groupPremium.setVisibility(View.GONE);
		}
	}

	@Override
	public void showActivityHistory(List<Integer> activityHistory) {
		// The chart gets the whole history, while the label and the bubble use only the last
		// element as the current value. The list must be non-empty, or get(size - 1) throws.
		slcAku.setValues(activityHistory);

		tvAku.setText(String.valueOf(activityHistory.get(activityHistory.size() - 1)));

		if (activityHistory.get(activityHistory.size() - 1) > 0)
			tvKnowledgeBubble.setText(R.string.profile_my_knowledge_bubble_positive);
		else
			tvKnowledgeBubble.setText(R.string.profile_my_knowledge_bubble_negative);
	}

	@Override
	public void showBadges(List<BadgeModel> badges) {
		achievementsAdapter.setItems(badges);
	}

	@Override
	public void showError(Exception error) {
		// Hides both the spinner and the content, leaving an empty area until the next successful
		// load.
		progressBar.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);

		String message = ErrorMessages.getDefaultErrorMessage(error, getContext());
		MessageHelper.showActivityToast(getActivity(), message, Toast.LENGTH_SHORT);
	}

	@Override
	public void showProgress() {
		// showProgress and hideProgress switch between the spinner and the content. hideProgress
		// also stops the swipe spinner started in onRefresh.
		progressBar.setVisibility(View.VISIBLE);
		llContent.setVisibility(View.GONE);
	}

	@Override
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
		llContent.setVisibility(View.VISIBLE);
		swipeRefreshLayout.setRefreshing(false);
	}

	@OnClick(R.id.ibEditProfile)
	public void onIbEditProfileClick() {
		// The presenter's loading flag doubles as the edit gate that onIvUserImageClick checks.
		getPresenter().setLoading(true);
	}

	@OnClick(R.id.ivUserImage)
	public void onIvUserImageClick() {
		// The photo sheet opens only after the edit button has set the presenter's loading flag.
		// Outside edit mode the image is also made unclickable by setEditMode.
		if (getPresenter().isLoading()) {
			BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

			sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			hideKeyboard();
		}
	}

	@OnClick(R.id.tvSelectFromCamera)
	public void onTvSelectFromCameraClick() {
		BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
		// Collapsing first hides the overlay through the sheet callback before the camera app
		// covers the screen.
		sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		launchCamera();
	}

	@OnClick(R.id.tvSelectFromGallery)
	public void onTvSelectFromGallery() {
		BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
		sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		// When the permission is missing, checkStoragePermission returns false after asking or
		// warning. The pick then happens from onRequestPermissionsResult once access is granted.
		if (checkStoragePermission()) {
			pickFromGallery();
		}
	}

	@OnClick(R.id.ibAccept)
	public void onIbAcceptClick() {
		hideKeyboard();
		// Sends the raw text. Checking the input, such as an empty username, is left to the
		// presenter, which can answer with showUsernameRequired.
		getPresenter().saveProfileChanges(etUsername.getText().toString(), etUserEmail.getText().toString());
	}

	@OnClick(R.id.ibCancel)
	public void onIbCancelClick() {
		hideKeyboard();
		getPresenter().cancelAvatarChange();
	}

	@OnClick(R.id.tvRemove)
	public void onTvRemoveClick() {
		// An empty path marks the avatar as removed, and the image is cleared right away without
		// waiting for the presenter.
		getPresenter().setAvatarPath("");
		ivUserImage.setImageDrawable(null);
		BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
		sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	@OnClick(R.id.overlay)
	public void overlayClick() {
		BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
		sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	@OnClick(R.id.btCreateAccount)
	public void btCreateAccountClick() {
		// Create account and sign in open the same splash screen and differ only in the last
		// argument, 2 here and 1 below.
		Intent splashIntent = new SplashActivity.SplashIntent(getContext(), false, 2);
		getContext().startActivity(splashIntent);
	}

	@OnClick(R.id.btSignIn)
	public void btSignInClick() {
		Intent splashIntent = new SplashActivity.SplashIntent(getContext(), false, 1);
		getContext().startActivity(splashIntent);
	}

	@OnClick(R.id.bt7daysPremium)
	public void btnOpenPremiumClick() {
		startActivity(new PremiumActivity.PremiumIntent(getContext()));
	}

	@OnClick(R.id.llPremium)
	public void llPremiumOnClick() {
		// The external subscriptions page opens only when stored premiums exist and include a
		// subscription. Otherwise the click does nothing.
		PremiumsModel premiumsModel = MilerioApplication.getInstance().getUserPreferences().getUserPremiums();
		if (null != premiumsModel && premiumsModel.hasSubscription()) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
		}
	}

	@Override
	public void setEditMode(boolean editing) {
		// Edit mode makes the avatar clickable, enables and tints the name field, shows accept and
		// cancel, and hides the edit button. Leaving edit mode reverses each of these. INVISIBLE
		// keeps the buttons' layout space.
		if (editing) {
			ivUserImage.setClickable(true);
			ivUserImage.setFocusable(true);
			etUsername.setEnabled(true);
			etUsername.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.yellow));
			ibAccept.setVisibility(View.VISIBLE);
			ibCancel.setVisibility(View.VISIBLE);
			ibEditProfile.setVisibility(View.INVISIBLE);
			ivUserImage.setBackgroundResource(R.drawable.user_profile_photo_edit_background);
		} else {
			ivUserImage.setClickable(false);
			ivUserImage.setFocusable(false);
			etUsername.setEnabled(false);
			etUsername.setBackgroundTintList(getContext().getResources().getColorStateList(android.R.color.transparent));
			ibAccept.setVisibility(View.INVISIBLE);
			ibCancel.setVisibility(View.INVISIBLE);
			ibEditProfile.setVisibility(View.VISIBLE);
			ivUserImage.setBackgroundResource(R.drawable.motivation_circle_gray_with_border);
		}
	}

	@Override
	public void showProfileUpdated() {
		MessageHelper.showActivityToast(getActivity(), getString(R.string.profile_updated_profile_msg), Toast.LENGTH_SHORT);
	}

	/**
	 * Does nothing when no app can handle image capture. The output URI is created and stored in
	 * pendingPhotoUri before launch, because the result may arrive in a recreated fragment.
	 */
	private void launchCamera() {
		Intent captureImageInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (captureImageInt.resolveActivity(getActivity().getPackageManager()) != null) {
			try {
				Uri photoUri = cameraImageHelper.createPhotoUri(getContext());
				pendingPhotoUri = photoUri;
				captureImageInt.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(captureImageInt, PackageManager.MATCH_DEFAULT_ONLY);
				// Grants read and write access on the content URI to every package that resolves
				// the capture intent, so whichever camera app the user picks can write the photo.
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					getContext().grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				startActivityForResult(captureImageInt, REQUEST_CAPTURE_IMAGE);
			} catch (IOException e) {
				MessageHelper.showActivityToastById(getActivity(), R.string.open_photo_failed, Toast.LENGTH_SHORT);
			}
		}
	}

	private void pickFromGallery() {
		Intent galleryPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Checks that a gallery app exists. If starting still fails, the error path runs
		// showError, which also hides the profile content.
		if (galleryPhotoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			try {
				startActivityForResult(galleryPhotoIntent, REQUEST_GET_IMAGE);
			} catch (ActivityNotFoundException e) {
				showError(e);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled. A cancelled camera or gallery leaves the current
		// avatar and path unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CAPTURE_IMAGE:
					// The camera writes into the URI passed as EXTRA_OUTPUT and may return no
					// data, so the URI is read back from cameraImageHelper instead of from the
					// result intent, or from the saved copy after recreation.
					Uri photoUri = cameraImageHelper.getPhotoUri();
					if (photoUri == null) {
						photoUri = pendingPhotoUri;
					}
					if (photoUri != null) {
						Glide.with(getActivity()).load(photoUri).into(ivUserImage);
						getPresenter().setAvatarPath(photoUri.toString());
					}
					break;
				case REQUEST_GET_IMAGE:
					// The gallery returns the chosen image's URI in the result intent. It is
					// passed to the presenter and loaded into the avatar view.
					if (data.getData() != null) {
						Uri fullPhotoUri = data.getData();
						getPresenter().setAvatarPath(fullPhotoUri.toString());
						Glide.with(getActivity()).load(data.getData()).into(ivUserImage);
					}
					break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only one permission is ever requested, so the first result decides. A denial shows a
		// toast and no picker opens.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			pickFromGallery();
		} else {
			MessageHelper.showActivityToastById(getActivity(), R.string.no_permission_for_choosing_photo, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns true only when access is already granted. Otherwise it either shows the warning
	 * dialog, if a rationale is due, or asks the system directly, and returns false in both cases.
	 */
	public boolean checkStoragePermission() {
		int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				// no permission for choosing a photo
				showErrorDialog(R.string.no_permission_for_choosing_photo);
			} else {
				requestPermissions(
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						REQUEST_STORAGE_PERMISSIONS
				);
			}
			return false;
		}
		return true;
	}

	/** OK on the storage warning asks for the permission again. */
	@Override
	public void onRequestResult(int requestCode) {
		// The OK press on the warning dialog lands here and repeats the system permission request,
		// whose answer comes back through onRequestPermissionsResult.
		requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSIONS);
	}

	private void showErrorDialog(@StringRes int resId) {
		MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.warning, getString(resId));
		// The target fragment lets the dialog call onRequestResult. The dialog is added to
		// getFragmentManager(), the same manager this fragment belongs to, as setTargetFragment
		// requires.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), "DIALOG_ERROR");
	}

	@OnTextChanged(R.id.etUsername)
	public void onEtUsernameChanged(CharSequence s) {
		// Clears the error as soon as the user types, so a message from showUsernameRequired does
		// not stay after the field is corrected.
		etUsername.setError(null);
	}

	@OnTextChanged(R.id.etUserEmail)
	public void onEtUserEmailChanged(CharSequence s) {
		etUserEmail.setError(null);
	}

	@Override
	public void showUsernameRequired() {
		etUsername.setError(getString(R.string.user_profile_empty_username_err));
	}

	private void setupToolbar() {
		// Installs the fragment toolbar as the action bar. The options menu is then invalidated so
		// onCreateOptionsMenu runs again and the settings action is added. initViews calls this
		// only when no action bar exists, while refreshToolbar always calls it.
		if (toolbar != null) {
			toolbar.setTitle(R.string.profile_title);
			((MainActivity) getActivity()).setSupportActionBar(toolbar);
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onRefresh() {
		// The spinner is turned on explicitly and stays on until hideProgress turns it off.
		swipeRefreshLayout.setRefreshing(true);
		getPresenter().loadProfile(false);
	}

	@Override
	public void onNegativeFeedback() {
		EditTextDialogFragment dialog = RateView.getNegativeDialog();
		// Request code 4 sends the typed feedback back through onTextResult to reportUser.
		dialog.setTargetFragment(this, 4);
		dialog.show(getFragmentManager(), EditTextDialogFragment.class.getSimpleName());
	}

	@Override
	public void onPositiveConfirmed() {
		RateAppHelper.openRateAppPage(getActivity());
	}

	@Override
	public void refreshToolbar() {
		setupToolbar();
	}

	@OnClick(R.id.cardViewGlobalRank)
	public void onClBaseClick() {
		// A tap on the global rank card opens the learning drops screen.
		Intent intent = new LearningDropsActivity.LearningDropsStarter(getActivity());
		startActivity(intent);
	}

	@Override
	public void onBadgeClick(BadgeModel badge) {
		// The badge dialog goes into the child manager, so it is removed along with this fragment.
		AchievementDialogFragment
				.newInstance(badge)
				.show(getChildFragmentManager(), AchievementDialogFragment.class.getSimpleName());
	}

	@OnClick(R.id.ivAkuHelp)
	public void ivAkuHelpClick() {
		// The tooltip layout is inflated without a parent. The end margin on its background view
		// reserves 20 dp, and the tooltip is modal and closes on any touch.
		View tooltipView = LayoutInflater.from(getContext()).inflate(R.layout.tooltip, null, false);
		final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tooltipView.findViewById(R.id.rlBackground).getLayoutParams();
		layoutParams.setMarginEnd((int) AppUtils.dpToPx(20f, getContext()));

		SimpleTooltip.Builder tooltipBuilder = new SimpleTooltip.Builder(getActivity());
		tooltipBuilder.anchorView(ivAkuHelp);
		tooltipBuilder.showArrow(false);
		tooltipBuilder.contentView(tooltipView, R.id.tooltipText);
		tooltipBuilder.modal(true);
		tooltipBuilder.padding(0);
		tooltipBuilder.margin(0);
		tooltipBuilder.text(getString(R.string.tooltip_user_profile_aku));

		tooltipBuilder.dismissOnOutsideTouch(true);
		tooltipBuilder.dismissOnInsideTouch(true);
		SimpleTooltip tooltip = tooltipBuilder.build();
		tooltip.show();
	}

	@OnClick(R.id.ivGritHelp)
	public void ivGritHelpClick() {
		// Same tooltip setup as the Aku help, with a background color and the grit help text.
		View tooltipView = LayoutInflater.from(getContext()).inflate(R.layout.tooltip, null, false);
		final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tooltipView.findViewById(R.id.rlBackground).getLayoutParams();
		layoutParams.setMarginEnd((int) AppUtils.dpToPx(20f, getContext()));

		SimpleTooltip.Builder tooltipBuilder = new SimpleTooltip.Builder(getActivity());
		tooltipBuilder.anchorView(ivGritHelp);
		tooltipBuilder.showArrow(false);
		tooltipBuilder.backgroundColor(ContextCompat.getColor(getContext(), R.color.tutorial_background));
		tooltipBuilder.contentView(tooltipView, R.id.tooltipText);
		tooltipBuilder.padding(0);
		tooltipBuilder.margin(0);
		tooltipBuilder.modal(true);
		tooltipBuilder.text(getString(R.string.tooltip_grit_help));
		tooltipBuilder.dismissOnOutsideTouch(true);
		tooltipBuilder.dismissOnInsideTouch(true);
		SimpleTooltip tooltip = tooltipBuilder.build();
		tooltip.show();
	}
}

/*
 * Outer settings fragment that nests a SettingsFragment in R.id.fragmentSettings, installs the
 * toolbar as the action bar, and shows a banner counting courses left to select. That count is
 * first read from stored premium data in initViews, then updated by CoursesChangedEvent, which it
 * registers for in onViewCreated and unregisters from in onDestroy. It also drives a rate view:
 * dismissing hides it, a positive confirm opens the rate page, and negative feedback opens a text
 * dialog whose result comes back through onTextResult and is sent as an error report. onYes and
 * onNo handle confirm-dialog request code 3 by logging analytics, and onYes also opens the store
 * listing.
 */
package pl.milerio.view.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.AppUtils;
import app.helpers.MessageHelper;
import app.helpers.RateAppHelper;
import app.helpers.events.CoursesChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.BaseActivity;
import pl.milerio.base.BaseFragment;
import pl.milerio.base.MilerioApplication;
import pl.milerio.component.rate.RateView;
import pl.milerio.component.rate.RateViewListener;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.model.IdModel;
import pl.milerio.dialogs.ConfirmDialogFragment;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.ProgressDialogFragment;
import pl.milerio.view.component.SelectCoursesBanner;
import pl.milerio.view.main.MainActivityListener;

import retrofit2.Call;

public class SettingsFragmentContainer extends BaseFragment implements MainActivityListener, RateViewListener, EditTextDialogFragment.TextResultListener, ConfirmDialogFragment.ConfirmListener {

    /**
     * Set as the feedback dialog's target request code, so that onTextResult can route the typed
     * text to sendDontLikeReport.
     */
    private static final int REQUEST_FEEDBACK = 4;
    @BindView(R.id.rateSwipeView)
    RateView rateView;
    @BindView(R.id.selectCoursesBanner)
    SelectCoursesBanner selectCoursesBanner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The argument keys differ from the activity's intent extras: the scroll section is stored
     * under "SCROLL_POSITION", which onViewCreated reads back for the child fragment.
     */
    public static SettingsFragmentContainer newInstance(String scrollSection, String callingFragmentName) {
        Bundle args = new Bundle();

        args.putString("SCROLL_POSITION", scrollSection);
        args.putString("KEY_CALLING_FRAGMENT_NAME", callingFragmentName);
        SettingsFragmentContainer fragment = new SettingsFragmentContainer();
        fragment.setArguments(args);

        return fragment;
    }

    private void updateCoursesBanner() {
        // Without stored premium data the banner is given 0, the same value as having no courses
        // to select.
        if (MilerioApplication.getInstance().getUserPreferences().getUserPremium() != null) {
            setCoursesCount(MilerioApplication.getInstance().getUserPreferences().getUserPremium().getCoursesToSelect());
        } else {
            selectCoursesBanner.setCountOrHide(0);
        }
    }

    private void setCoursesCount(int count) {
        selectCoursesBanner.setCountOrHide(count);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onTextResult(String text, int requestCode) {
        // Any request code other than REQUEST_FEEDBACK is ignored.
        switch (requestCode) {
            case REQUEST_FEEDBACK:
                sendDontLikeReport(text);
                break;
        }
    }

    @Override
    public void onPositiveConfirmed() {
        rateView.setVisibility(View.GONE);
        RateAppHelper.openRateAppPage(getActivity());
    }

    @Override
    public void refreshToolbar() {
        getActivity().setTitle(R.string.nav_settings);
    }

    @Override
    public void onDismissed() {
        rateView.setVisibility(View.GONE);
    }

    @Override
    public void onNegativeFeedback() {
        rateView.setVisibility(View.GONE);
        // Setting this fragment as target with REQUEST_FEEDBACK is what lets the dialog deliver
        // its text to onTextResult here.
        EditTextDialogFragment dialog = RateView.getNegativeDialog();
        dialog.setTargetFragment(this, REQUEST_FEEDBACK);
        dialog.show(getFragmentManager(), EditTextDialogFragment.class.getSimpleName());
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        AppUtils.attachInsetsListener(v, toolbar);
        updateCoursesBanner();
    }

    /**
     * Shows a progress dialog in the child fragment manager and then enqueues the report. The
     * cancel, error and success callbacks each dismiss it, and only success shows a toast. The
     * text is suffixed with "#DontLikeApp", and the debug info is built from the calling-fragment
     * name in the arguments.
     */
    public void sendDontLikeReport(final String text) {
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(getString(R.string.please_wait));
        progressDialog.show(getChildFragmentManager(), "progressDialogFragment");

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, EnrichmentService>() {
            @Override
            public void onCanceled() {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Exception exception) {
                progressDialog.dismiss();
            }

            @Override
            public Call<IdModel> createCall(EnrichmentService service) {
                // Read when the call is created, so it uses the arguments given to newInstance.
                String source = getArguments().getString("KEY_CALLING_FRAGMENT_NAME");

                // Users without an auth token report through the unauthenticated endpoint
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())) {
                    return service.reportErrorNoAuth(text + "#DontLikeApp",
                            "user", AppUtils.buildDebugInfo(source));
                } else {
                    return service.reportError(text + "#DontLikeApp",
                            "user", AppUtils.buildDebugInfo(source));
                }
            }

            @Override
            public void onSuccess(IdModel result) {
                progressDialog.dismiss();
                MessageHelper.showActivityToastById(getActivity(), R.string.report_error_success, Toast.LENGTH_SHORT);
            }
        }, EnrichmentService.class);
    }

    public void showRateView() {
        rateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onYes(int requestCode) {
        switch (requestCode) {
            // Only request code 3 is handled; any other code does nothing.
            case 3:
                Analytics.trackEvent(Analytics.Category.RATE_BANNER, Analytics.Action2.CLICK, "Rate", "rate_banner_click_rate", null);
                Analytics.sendAnalyticsEvent("fb_mobile_rate");

                // The quiz-summary rate event is logged at most once, because it requires
                // hasSentAdlRateEvent to be false and then marks it sent, and only after at least
                // one learning day.
                if (MilerioApplication.getInstance().getUserPreferences().getLearningDays() >= 1 && !MilerioApplication.getInstance().getUserPreferences().hasSentAdlRateEvent()) {
                    Analytics.trackEvent(Analytics.Category.QUIZ_SUMMARY, Analytics.Action2.SHOW, "rate_adl", "learnbox_summary_show_adl_rate_banner", null);
                    (MilerioApplication.getInstance().getUserPreferences()).markSentAdlRateEvent();
                }
                (MilerioApplication.getInstance().getUserPreferences()).setRatedPositively();

                // The market scheme targets a store app. If nothing handles it, the exception is
                // swallowed and nothing opens, but the user is still marked as having rated
                // positively above.
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // No app can handle the market link
                }
                break;
        }
    }

    @Override
    public void onNo(int requestCode) {
        switch (requestCode) {
            case 3:
                Analytics.trackEvent(Analytics.Category.RATE_BANNER, Analytics.Action2.CLICK, "I cant", "rate_banner_click_i_cant", null);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking registration first keeps this harmless when onViewCreated never registered the
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so the banner view can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesChangedEvent event) {
        setCoursesCount(event.getCount());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // As in the activity, the child fragment is added only on a fresh creation, because a
        // restored state already contains it.
        if (savedInstanceState == null) {
            Fragment fragment = SettingsFragment.newInstance(getArguments().getString("SCROLL_POSITION"), getArguments().getString("KEY_CALLING_FRAGMENT_NAME"));
            getChildFragmentManager().beginTransaction().add(R.id.fragmentSettings, fragment).commit();
        }

        // onViewCreated can run again when the view is recreated while the fragment lives on, so
        // registering is guarded to avoid a duplicate subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rateView.setListener(this);
        // The rate view starts hidden, and in this class showRateView is the only call that shows
        // it.
        rateView.setVisibility(View.GONE);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getActivity().setTitle(R.string.nav_settings);
    }
}

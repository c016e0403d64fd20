/*
 * Shows a dismissible banner offering to install another app. The install button opens its store
 * page. The hide button slides the banner away by animating its bottom margin, notifies the
 * optional DismissListener and saves the dismissal time in user preferences.
 * shouldShowInstallPrompt later reads that time back.
 */
package pl.milerio.view.installVocapp;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.helpers.VocAppInstaller;

import pl.milerio.base.MilerioApplication;

public class InstallVocappFragment extends Fragment {

	@BindView(R.id.llContainer)
	LinearLayout llContainer;
	/**
	 * Cleared by the first hide, so repeated taps neither rerun the animation nor notify and save
	 * again.
	 */
	boolean canHide = true;

	public static int hideIntervalHours = 72;

	// notified when the prompt gets hidden
	public interface DismissListener {
		void onDismiss();
	}
	public DismissListener dismissListener;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.install_vocapp_view, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@OnClick(R.id.btInstall)
	public void onTvInstallVocappClicked() {
		VocAppInstaller.openVocAppStore(getContext());
	}

	@OnClick(R.id.btHide)
	public void onBtHideClicked() {
		if (!canHide) {
			return;
		}
		// The bottom margin goes from 0 to minus the container height in 300 ms, so a 120 px
		// banner ends at -120, shifted by its full height.
		ValueAnimator map = ValueAnimator.ofInt(0, llContainer.getHeight() * -1).setDuration(300);
		map.addUpdateListener(this::updateBottomMarginAnimated);

		AnimatorSet set = new AnimatorSet();
		set.play(map);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
		canHide = false;
		if (this.dismissListener != null) {
			this.dismissListener.onDismiss();
		}
		MilerioApplication.getInstance().getUserPreferences().setVocappBannerDismissedDate(new Date());
	}

	private void updateBottomMarginAnimated(ValueAnimator animator) {
		Integer value = (Integer) animator.getAnimatedValue();
		// Assumes the parent is a RelativeLayout; requestLayout makes the new margin take effect
		// on each frame.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContainer.getLayoutParams();
		params.bottomMargin = value;
		llContainer.requestLayout();
	}

	public static boolean shouldShowInstallPrompt() {
		Date lastHidden = MilerioApplication.getInstance().getUserPreferences().getVocappBannerDismissedDate();
		if (lastHidden == null) {
			return true;
		} else {
			Date now = new Date();
			long diffInMs = now.getTime() - lastHidden.getTime();
			// toHours truncates, so 72 h 59 min gives 72 and keeps the prompt hidden; it shows
			// again from 73 whole hours.
			long diffInHours = TimeUnit.MILLISECONDS.toHours(diffInMs);
			return diffInHours > hideIntervalHours;
		}
	}
}

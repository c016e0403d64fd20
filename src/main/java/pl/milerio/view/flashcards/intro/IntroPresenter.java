/*
 * Keeps one auto-advance timer for the intro. startAutoAdvance disposes any running timer and
 * schedules a single tick on the main thread after the given number of seconds. cancelAutoAdvance
 * disposes the timer, and onStop cancels it as well.
 */
package pl.milerio.view.flashcards.intro;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import pl.milerio.base.mvp.ModelPresenter;

public class IntroPresenter extends ModelPresenter<IntroView> {
	private Disposable timer;

	public IntroPresenter(IntroView model) {
		super(model);
		logError("Intro");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		cancelAutoAdvance();
	}

	public void startAutoAdvance(int second) {
		cancelAutoAdvance();

		// A timer emits only once, so each start gives at most one page turn; the fragment
		// restarts it after every move.
		timer = Observable.timer(second, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onTick);
	}

	public void cancelAutoAdvance() {
		if( timer != null) {
			timer.dispose();
        }
	}

	/**
	 * Calls goToNextPage only while a timer is stored and its isDisposed() check is false.
	 */
	private void onTick(Long l) {
		if (timer != null && !timer.isDisposed()) {
			getModel().goToNextPage();
		}
	}
}

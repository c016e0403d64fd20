package pl.milerio.view.flashcards.intro;

import d.d.o;
import d.d.v.b.a;

import java.util.concurrent.TimeUnit;

import pl.milerio.base.mvp.ModelPresenter;

public class IntroPresenter extends ModelPresenter<IntroView> {
	private d.d.w.b timer;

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

	/**
	 * Any previous timer goes through cancelAutoAdvance before a new one is stored. The value is
	 * passed with TimeUnit.SECONDS.
	 */
	public void startAutoAdvance(int second) {
		cancelAutoAdvance();

		timer = o.v(second, TimeUnit.SECONDS)
				.o(a.a())
				.q(this::onTick);
	}

	public void cancelAutoAdvance() {
		if( timer != null) {
			timer.j();
        }
	}

	/**
	 * Calls goToNextPage only while a timer is stored and its h() check is false.
	 */
	private void onTick(Long l) {
		if (timer != null && !timer.h()) {
			getModel().goToNextPage();
		}
	}
}

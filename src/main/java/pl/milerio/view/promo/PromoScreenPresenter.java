package pl.milerio.view.promo;

import pl.milerio.base.mvp.ModelPresenter;

/**
 * Presenter of the unlock-pro screen. The fragment itself runs the rewarded ad, so this only holds
 * the view.
 */
public class PromoScreenPresenter extends ModelPresenter<UnlockProView> {

    public PromoScreenPresenter(UnlockProView view) {
        super(view);
    }
}

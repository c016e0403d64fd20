package pl.milerio.view.promo;

/**
 * View of PromoScreenPresenter, implemented by UnlockProFragment. The presenter calls nothing on it
 * yet.
 */
public interface UnlockProView {
}

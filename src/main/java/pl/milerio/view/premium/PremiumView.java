package pl.milerio.view.premium;

import java.util.List;

import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;

public interface PremiumView {
    /**
     * priceNumerical is null and price is empty when the store query did not succeed.
     */
    void showPrices(List<PriceModel> priceModel, PremiumsModel selectedPremium, Double priceNumerical, String price);
    void showProgress(int messageResId);
    void dismissProgress();
    void selectCourses(int courses);
    void setPromoEnabled(boolean isPromoEnabled);
    void refreshPromo();
    void showError(Exception exception);
    /**
     * A promo request in the launching intent alone turns promo pricing on.
     */
    boolean isPromoRequested();
}

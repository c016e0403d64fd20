package pl.milerio.connection.model;

import java.util.List;

/**
 * Prices response: the prices and the items linking them to products.
 */
public class PricesContainerModel {

    private List<PriceItemModel> items;

    private List<PriceModel> prices;

    public List<PriceItemModel> getItems() {
        return items;
    }

    public List<PriceModel> getPrices() {
        return prices;
    }
}

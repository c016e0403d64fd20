/*
 * Holds one price option and derives a monthly figure from it. calculateMonthlyPrice reads period
 * and price together. isForeverPeriod reads period with a null-tolerant check. copy gives callers
 * an independent instance to change. The Parceler wrapper for this class reads and writes the
 * fields through these getters and setters.
 */
package pl.milerio.connection.model;

/**
 * A price option of a course or of premium. price is in hundredths of the currency (1999 is
 * 19.99). period is "month", "quarter", "half", "year", "2years" or "forever"; system is the
 * payment system ("payu", "paypal", or Google Play); type "LIFETIME" marks a one-time purchase.
 */
public class PriceModel {

    private String currency;

    private String currencySymbol;

    private int id;

    /**
     * A primitive int, so it cannot be absent and defaults to 0, unlike the nullable Long
     * oldPrice.
     */
    private int oldMonthPrice;

    /**
     * Null when there is no earlier price. The parcel wrapper writes a presence flag for it.
     */
    private Long oldPrice;

    private String period;

    /**
     * Nullable. calculateMonthlyPrice unboxes it, so it must be set before that call.
     */
    private Long price;

    private boolean promoMegapack;

    private boolean promoPeriod;

    private boolean promoSubscription;

    private boolean standardMegapack;

    private boolean subscription;

    private String system;

    private String type;

    /**
     * Price per month in whole currency units, e.g. 2997 for a quarter gives 9.99. "forever" and
     * unknown periods count as one month. period and price must be set.
     */
    public double calculateMonthlyPrice() {
        int months;
        // A switch on a null String throws NullPointerException. Labels match exactly, so "Year"
        // falls to the default case.
        switch (period) {
            case "quarter":
                months = 3;
                break;
            case "half":
                months = 6;
                break;
            case "year":
                months = 12;
                break;
            case "2years":
                months = 24;
                break;
            // Covers "month", "forever" and any unmatched value. The divisor is 1, so 9999 gives
            // 99.99.
            default:
                months = 1;
                break;
        }
        // The double 100d makes the division floating point. For a year, 11988 becomes 119.88,
        // then 9.99 after dividing by 12. Long division by 100 would instead cut 11988 down to
        // 119.
        return price / 100d / months;
    }

    /**
     * A new instance with the same values, so changing it leaves this one untouched.
     */
    public PriceModel copy() {
        // Copying fields one by one is enough because each is a primitive or an immutable String
        // or Long.
        PriceModel copy = new PriceModel();
        copy.currency = currency;
        copy.currencySymbol = currencySymbol;
        copy.id = id;
        copy.oldMonthPrice = oldMonthPrice;
        copy.oldPrice = oldPrice;
        copy.period = period;
        copy.price = price;
        copy.promoMegapack = promoMegapack;
        copy.promoPeriod = promoPeriod;
        copy.promoSubscription = promoSubscription;
        copy.standardMegapack = standardMegapack;
        copy.subscription = subscription;
        copy.system = system;
        copy.type = type;
        return copy;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getId() {
        return id;
    }

    public int getOldMonthPrice() {
        return oldMonthPrice;
    }

    public Long getOldPrice() {
        return oldPrice;
    }

    public String getPeriod() {
        return period;
    }

    public Long getPrice() {
        return price;
    }

    public String getSystem() {
        return system;
    }

    public String getType() {
        return type;
    }

    public boolean isForeverPeriod() {
        // Calling equals on the literal makes a null period give false instead of throwing. The
        // match is case-sensitive.
        return "forever".equals(period);
    }

    public boolean isPromoMegapack() {
        return promoMegapack;
    }

    public boolean isPromoPeriod() {
        return promoPeriod;
    }

    public boolean isPromoSubscription() {
        return promoSubscription;
    }

    public boolean isStandardMegapack() {
        return standardMegapack;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOldMonthPrice(int oldMonthPrice) {
        this.oldMonthPrice = oldMonthPrice;
    }

    public void setOldPrice(Long oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setPromoMegapack(boolean promoMegapack) {
        this.promoMegapack = promoMegapack;
    }

    public void setPromoPeriod(boolean promoPeriod) {
        this.promoPeriod = promoPeriod;
    }

    public void setPromoSubscription(boolean promoSubscription) {
        this.promoSubscription = promoSubscription;
    }

    public void setStandardMegapack(boolean standardMegapack) {
        this.standardMegapack = standardMegapack;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package app.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The struck-through "old" price shown next to a price is twice the price, ending in 9. */
public class PriceUtilsTest {

    @Test
    public void oldPriceIsTwiceThePriceEndingInNine() {
        assertEquals(39.99, PriceUtils.roundPrice(19.99), 0.0001);
        assertEquals(29.9, PriceUtils.roundPrice(14.90), 0.0001);
        assertEquals(8.0, PriceUtils.roundPrice(4.00), 0.0001);
    }
}

package app.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The widget interval is stored as an enum name; an unknown stored name falls back to one hour. */
public class ReminderIntervalTest {

    @Test
    public void storedNameGivesItsIntervalAndUnknownNamesOneHour() {
        assertEquals(180, ReminderInterval.fromName("HOUR_3").minutes());
        assertEquals(ReminderInterval.HOUR_1, ReminderInterval.fromName("EVERY_WEEK"));
    }
}

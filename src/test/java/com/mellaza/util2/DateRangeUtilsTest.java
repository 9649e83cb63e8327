/*
 * Checks DateRangeUtils.overlaps with Calendars parsed from "yyyy-MM-dd HH:mm" text in the default
 * time zone, passed in through the overlaps and cal helpers.
 */
package com.mellaza.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** DateRangeUtils.overlaps compares times of day: dates are ignored, bounds may come in either order, touching ends overlap. */
public class DateRangeUtilsTest {
    private static boolean overlaps(String fromA, String toA, String fromB, String toB) throws Exception {
        return DateRangeUtils.Companion.overlaps(cal(fromA), cal(toA), cal(fromB), cal(toB));
    }

    private static Calendar cal(String dateTime) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime));
        return calendar;
    }

    @Test
    public void rangesOverlapByTimeOfDayWhateverTheirDates() throws Exception {
        // 08:00–10:00 and 09:00–12:00 share 09:00–10:00, even though the two dates are years
        // apart.
        assertTrue(overlaps("2024-03-05 08:00", "2024-03-05 10:00", "2019-07-01 09:00", "2019-07-01 12:00"));
        // The ranges leave a half-hour gap, from 10:00 to 10:30, so they do not overlap.
        assertFalse(overlaps("2024-03-05 08:00", "2024-03-05 10:00", "2024-03-05 10:30", "2024-03-05 12:00"));
    }

    @Test
    public void touchingEndsOverlapAndReversedBoundsAreOrdered() throws Exception {
        // 10:00 ends one range and starts the other, and that single shared minute counts as
        // overlap.
        assertTrue(overlaps("2024-03-05 08:00", "2024-03-05 10:00", "2024-03-05 10:00", "2024-03-05 12:00"));
        assertTrue(overlaps("2024-03-05 10:00", "2024-03-05 12:00", "2024-03-05 08:00", "2024-03-05 10:00"));
        // Both ranges are given end first. Ordered, they are 08:00–10:00 and 09:00–12:00, which
        // overlap.
        assertTrue(overlaps("2024-03-05 10:00", "2024-03-05 08:00", "2024-03-05 12:00", "2024-03-05 09:00"));
    }
}

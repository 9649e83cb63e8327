/*
 * Tests whether two date ranges overlap, after passing each endpoint through
 * CalendarKt.withEpochDate.
 */
package com.mellaza.util2;

import com.mellaza.image.CalendarKt;

import java.util.Calendar;

public final class DateRangeUtils {
    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public final boolean overlaps(Calendar innerA, Calendar innerB, Calendar outerA, Calendar outerB) {
            Calendar from = CalendarKt.withEpochDate(innerA);
            Calendar to = CalendarKt.withEpochDate(innerB);
            Calendar start = CalendarKt.withEpochDate(outerA);
            Calendar end = CalendarKt.withEpochDate(outerB);
            // Each pair is ordered with min and max, so endpoints may be passed in either order.
            long timeFrom = Math.min(from.getTimeInMillis(), to.getTimeInMillis());
            long timeTo = Math.max(from.getTimeInMillis(), to.getTimeInMillis());
            long timeStart = Math.min(start.getTimeInMillis(), end.getTimeInMillis());
            long timeEnd = Math.max(start.getTimeInMillis(), end.getTimeInMillis());
            // Bounds are inclusive, so ranges that only touch count as overlapping: 1..5 and 5..9
            // give 1 <= 9 and 5 >= 5, which is true.
            return timeFrom <= timeEnd && timeTo >= timeStart;
        }
    }
}

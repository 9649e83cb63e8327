/*
 * Sorts five searched offers with each SortOrder and compares the resulting id order. The rows
 * differ in start time, route distance and city names so that each key yields its own order, and a
 * fixed search date anchors the day-based relevance weighting.
 */
package com.mellaza.appcontext;

import static com.mellaza.appcontext.SampleOffers.ids;
import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.mellaza.TestBackend;
import com.mellaza.appcontext.SampleOffers.Row;
import com.mellaza.common.models.offer.Offer;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SortOrder on searched offers (listed out of order: S, N, L, F, E). */
@RunWith(RobolectricTestRunner.class)
public class SortOrderTest {
    static {
        TestBackend.start();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Month index 2 is March, so the search date is the day of S, F and E; N lies 3 days later and
     * L lies 10 days later.
     */
    private final Date searchDate = new GregorianCalendar(2024, 2, 5).getTime();

    private Offer[] sorted(SortOrder order) throws Exception {
        Offer[] offers = SampleOffers.search(
                new Row("S", "2024-03-05 08:00:00", "2024-03-05 10:00:00", 2, 10, 100, 100, "Bremen", "Trier"),
                new Row("N", "2024-03-08 08:00:00", "2024-03-08 10:00:00", 2, 10, 5, 5, "Aachen", "Passau"),
                new Row("L", "2024-03-15 08:00:00", "2024-03-15 10:00:00", 2, 10, 0, 0, "Dresden", "Rostock"),
                new Row("F", "2024-03-05 09:00:00", "2024-03-05 10:00:00", 2, 10, 260, 260, "Chemnitz", "Stuttgart"),
                new Row("E", "2024-03-05 06:00:00", "2024-03-05 10:00:00", 2, 10, 100, 100, "Essen", "Ulm"));
        return order.sortOffers(context, offers, searchDate);
    }

    @Test
    public void relevanceWeighsDistanceAgainstDaysCappedAtFiveThenEarlierStart() throws Exception {
        // S, E 1.6 (E starts earlier); N 1.98 - 3 days 0.6; L 2 - 5 (of 10) days 1.0; F 2 - 1.04 km part
        assertArrayEquals(new String[]{"E", "S", "N", "L", "F"}, ids(sorted(SortOrder.RELEVANCE)));
    }

    @Test
    public void timeStartDestinationAndAccuracySortByTheirKeys() throws Exception {
        // TIME orders by earliest start: E 06:00, S 08:00 and F 09:00 on the search day, then N,
        // then L.
        assertArrayEquals(new String[]{"E", "S", "F", "N", "L"}, ids(sorted(SortOrder.TIME)));
        // START goes by departure city name: Aachen, Bremen, Chemnitz, Dresden, Essen.
        assertArrayEquals(new String[]{"N", "S", "F", "L", "E"}, ids(sorted(SortOrder.START)));
        // DESTINATION goes by arrival city name: Passau, Rostock, Stuttgart, Trier, Ulm.
        assertArrayEquals(new String[]{"N", "L", "F", "S", "E"}, ids(sorted(SortOrder.DESTINATION)));
        // equal origin distance: by id
        assertArrayEquals(new String[]{"L", "N", "E", "S", "F"}, ids(sorted(SortOrder.ACCURACY)));
    }
}

/*
 * Runs OfferFilter's filtering and parceling against offers that SampleOffers.search builds from
 * rows, with every offer on the same Berlin–Hamburg route. JUnit 4 creates a new test instance for
 * each test method, so each test gets a fresh filter, and removing CAR in one test does not affect
 * the others. The Robolectric runner supplies a working android.os.Parcel.
 */
package com.mellaza.appcontext;

import static com.mellaza.appcontext.SampleOffers.ids;
import static com.mellaza.appcontext.SampleOffers.search;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.mellaza.TestBackend;
import com.mellaza.appcontext.SampleOffers.Row;
import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.offer.Offer;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OfferFilter on searched offers: transport types, time of day, origin/destination radius; kept through a parcel. */
@RunWith(RobolectricTestRunner.class) // Parcel
public class OfferFilterTest {
    static {
        // Runs once when the class loads, before any test calls search.
        TestBackend.start();
    }

    // a filter from 09:30 to 12:00 (set on another day than the offers), 20 km around the origin, 40 km around the destination
    private final OfferFilter filter = new OfferFilter(ServiceType.CARGO, new GregorianCalendar(2020, 0, 1, 9, 30).getTime(),
            new GregorianCalendar(2020, 0, 1, 12, 0).getTime(), 20, 40);

    /**
     * Every offer gets the same fixed 10 as its own radius, which the distance test adds to the
     * filter's radii.
     */
    private static Row row(String id, String start, String end, int transportType, double originKm, double destinationKm) {
        return new Row(id, start, end, transportType, 10, originKm, destinationKm, "Berlin", "Hamburg");
    }

    @Test
    public void onlyOffersOfTheChosenTransportTypesPass() throws Exception {
        Offer[] offers = search(row("A", "2024-03-05 09:00:00", "2024-03-05 11:00:00", 2, 0, 0),
                row("B", "2024-03-05 09:00:00", "2024-03-05 11:00:00", 1, 0, 0),
                row("C", "2024-03-05 09:00:00", "2024-03-05 11:00:00", 6, 0, 0));
        // With the filter's starting transport types, all three type codes (2, 1 and 6) pass.
        assertArrayEquals(new String[]{"A", "B", "C"}, ids(filter.filterOffers(offers)));

        filter.getTransportTypes().remove(TransportType.CAR);
        // Only B drops out, so in this test type code 1 is CAR.
        assertArrayEquals(new String[]{"A", "C"}, ids(filter.filterOffers(offers)));
    }

    @Test
    public void offersPassWhoseStartWindowOverlapsTheFilterTimeOfDay() throws Exception {
        Offer[] offers = search(row("A", "2024-03-05 08:00:00", "2024-03-05 10:00:00", 2, 0, 0),
                row("B", "2024-03-05 13:00:00", "2024-03-05 14:00:00", 2, 0, 0),
                row("C", "2024-03-09 11:00:00", "2024-03-09 11:30:00", 2, 0, 0));
        // A (08:00–10:00) overlaps 09:30–12:00, but B (13:00) starts after it ends. C falls on
        // another date, yet its 11:00–11:30 lies inside the window, so only the time of day
        // counts.
        assertArrayEquals(new String[]{"A", "C"}, ids(filter.filterOffers(offers)));
    }

    @Test
    public void distancesMustStayBelowTheFilterRadiusPlusTheOffersRadius() throws Exception {
        // offer radius 10: origin (rounded) below 30 km, destination below 50 km
        Offer[] offers = search(row("A", "2024-03-05 09:00:00", "2024-03-05 11:00:00", 2, 29.4, 49.9),
                row("B", "2024-03-05 09:00:00", "2024-03-05 11:00:00", 2, 29.6, 10),
                row("C", "2024-03-05 09:00:00", "2024-03-05 11:00:00", 2, 10, 50.0));
        // The limits are 20+10=30 km and 40+10=50 km. A passes with 29.4→29 and 49.9. B fails
        // because 29.6 rounds to 30, and C fails because 50.0 is not below 50.
        assertArrayEquals(new String[]{"A"}, ids(filter.filterOffers(offers)));
    }

    @Test
    public void theChosenTransportTypesSurviveAParcel() {
        filter.getTransportTypes().remove(TransportType.CAR);
        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the first byte written.
        parcel.setDataPosition(0);
        OfferFilter restored = OfferFilter.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(TransportType.TRUCK, TransportType.BUS, TransportType.TRAIN, TransportType.PLANE, TransportType.SHIP),
                restored.getTransportTypes());
        // The radius is read after the transport types, so this checks that the fields are read
        // back in the order they were written.
        assertEquals(40, restored.getDestinationRadius());
    }
}

/*
 * Parses API-shaped JSON snippets with the app's parsers and checks the models they yield:
 * coordinate arrays, the date format, id-based enums with their fallbacks, and the search and
 * detail wrappers, which join offers to details by id. Most tests go through ApiJson.parse; the
 * JWT test uses GsonProvider's Gson instead.
 */
package com.mellaza.appcontext.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.mellaza.appcontext.GsonProvider;
import com.mellaza.common.models.Border;
import com.mellaza.common.models.Location2D;
import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.UnitEnum;
import com.mellaza.common.models.api.JwtPayload;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.offer.OfferPriceType;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.common.models.offer.OfferStatus;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import static com.mellaza.network.ApiJson.parse;

/** The JSON adapters, read through the app's own Gson instances (ApiServices' and GsonProvider's). */
public class JsonAdaptersTest {
    /**
     * Shared detail list: d1 gives its transport type and unit as bare ids and d2 as id/name
     * objects, so one parse reads both enum forms.
     */
    private static final String DETAILS = """
            [{"id": "d1", "status": 0, "price_type": 1, "profile": {"id": 5}, "transport_type": 1, "unit": 7, "stations": []},
             {"id": "d2", "status": 1, "price_type": 2, "profile": {"id": 5}, "transport_type": {"id": 2, "name": "truck"},
              "unit": {"id": 4, "name": "tons"}, "stations": []}]""";

    @Test
    public void locationAndBorderReadLatLonArrays() throws Exception {
        // The array is read as latitude first, then longitude.
        assertEquals(new Location2D(52.52, 13.40), parse("[52.52, 13.40]", Location2D.class));
        assertEquals(new Border(new Location2D[]{new Location2D(52.5, 13.4), new Location2D(53.55, 9.99), new Location2D(48.1, 11.6)}),
                parse("[[52.5, 13.4], [53.55, 9.99], [48.1, 11.6]]", Border.class));
    }

    @Test
    public void dateReadsTheApiFormat() throws Exception {
        // The API date string has no zone and is compared with a calendar in the default zone, so
        // it is read as local time.
        assertEquals(new GregorianCalendar(2024, 2, 5, 14, 30, 15).getTime(), parse("\"2024-03-05 14:30:15\"", Date.class));
    }

    @Test
    public void enumsReadTheirIdsWithFallback() throws Exception {
        assertEquals(TransportType.BUS, parse("3", TransportType.class));
        assertEquals(TransportType.SHIP, parse("{\"id\": 6, \"name\": \"ship\"}", TransportType.class));
        // An unknown id falls back to TRUCK here. Units fall back to NO_INFO, status id 7 reads as
        // INACTIVE, and price type 9 gives null with no fallback.
        assertEquals(TransportType.TRUCK, parse("99", TransportType.class));
        assertEquals(UnitEnum.SEATS, parse("7", UnitEnum.class));
        assertEquals(UnitEnum.KG, parse("{\"id\": 5, \"name\": \"kg\"}", UnitEnum.class));
        assertEquals(UnitEnum.NO_INFO, parse("99", UnitEnum.class));
        assertEquals(OfferStatus.ACTIVE, parse("1", OfferStatus.class));
        assertEquals(OfferStatus.INACTIVE, parse("7", OfferStatus.class));
        assertEquals(OfferPriceType.PER_UNIT, parse("2", OfferPriceType.class));
        assertNull(parse("9", OfferPriceType.class));
    }

    @Test
    public void offerSearchJoinsDetailsAndExpandsRoutesIntoForwardStationPairs() throws Exception {
        OfferSearchWrapper search = parse("""
                {"offers": [{"id": "F1", "detail_id": "d2", "start_min": "2024-03-05 08:00:00", "start_max": "2024-03-05 10:00:00"},
                            {"id": "F2", "detail_id": "d1", "start_min": "2024-03-06 08:00:00", "start_max": "2024-03-06 10:00:00"}],
                 "details": %s,
                 "routes": [{"id": "F1",
                   "origin": [{"index": 0, "distance": 1.0, "real_distance": 1.5}, {"index": 1, "distance": 2.0, "real_distance": 2.5}],
                   "destination": [{"index": 1, "distance": 2.0, "real_distance": 2.5}, {"index": 2, "distance": 3.0, "real_distance": 3.5}]}],
                 "default_radius": 50}""".formatted(DETAILS), OfferSearchWrapper.class);

        // F2 has no route; F1's route gives every origin before a destination, each as its own offer
        String[] pairs = Arrays.stream(search.getOffers())
                .map(o -> o.getId() + ":" + o.getOrigin().getIndex() + ">" + o.getDestination().getIndex()).toArray(String[]::new);
        // F2 is dropped because it has no route. F1 pairs each origin with each destination of
        // higher index, giving 0>1, 0>2 and 1>2, but not 1>1.
        assertArrayEquals(new String[]{"F1:0>1", "F1:0>2", "F1:1>2"}, pairs);
        // The third pair's destination is station 2, and its real_distance (3.5) is kept, not its
        // distance (3.0).
        assertEquals(3.5, search.getOffers()[2].getDestination().getRealDistance(), 0);
        assertEquals(50, search.getDefaultRadius());

        Offer offer = search.getOffers()[0];
        // The earliest date comes from start_min.
        assertEquals(new GregorianCalendar(2024, 2, 5, 8, 0).getTime(), offer.getEarliestDateValue());
        // F1's detail_id d2 picks the second details entry, whose object-form enums read as TRUCK
        // and TONS.
        OfferDetails detail = offer.getDetail();
        assertEquals("d2", detail.getId());
        assertEquals(OfferStatus.ACTIVE, detail.getStatus());
        assertEquals(OfferPriceType.PER_UNIT, detail.getPriceType());
        assertEquals(TransportType.TRUCK, detail.getTransportType());
        assertEquals(UnitEnum.TONS, detail.getUnit());
        // The details array stays in response order, so index 0 is d1, with status 0 and price
        // type 1.
        assertEquals(OfferStatus.INACTIVE, search.getDetails()[0].getStatus());
        assertEquals(OfferPriceType.OVERALL, search.getDetails()[0].getPriceType());
    }

    @Test
    public void offerDetailsJoinsEachOfferToItsDetailById() throws Exception {
        // F3 names a detail id that is absent from the list.
        OfferDetailWrapper wrapper = parse("""
                {"offers": [{"id": "F1", "detail_id": "d2", "start_min": "2024-03-05 08:00:00", "start_max": "2024-03-05 10:00:00"},
                            {"id": "F2", "detail_id": "d1", "start_min": "2024-03-06 08:00:00", "start_max": "2024-03-06 10:00:00"},
                            {"id": "F3", "detail_id": "d9", "start_min": "2024-03-07 08:00:00", "start_max": "2024-03-07 10:00:00"}],
                 "details": %s}""".formatted(DETAILS), OfferDetailWrapper.class);

        Offer[] offers = wrapper.getOffers();
        assertEquals("d2", offers[0].getDetail().getId());
        assertEquals(OfferStatus.ACTIVE, offers[0].getDetail().getStatus());
        assertEquals(OfferPriceType.PER_UNIT, offers[0].getDetail().getPriceType());
        assertEquals("d1", offers[1].getDetail().getId());
        assertEquals(TransportType.CAR, offers[1].getDetail().getTransportType());
        // A detail_id with no match leaves the offer's detail null instead of failing the parse.
        assertNull(offers[2].getDetail());
        // The latest date comes from start_max, here F2's 10:00.
        assertEquals(new GregorianCalendar(2024, 2, 6, 10, 0).getTime(), offers[1].getLatestDateValue());
    }

    @Test
    public void jwtSubPayloadReadsAnObjectOrAJsonString() {
        Gson gson = GsonProvider.getGson();
        // Here sub is a JSON object with a numeric id, and the id still reads as the string "42".
        assertEquals("42", gson.fromJson("{\"sub\": {\"id\": 42}, \"exp\": 2, \"iat\": 1}", JwtPayload.class).getSubPayload().getId());
        // Here sub is a string holding JSON, which is parsed a second time into the same payload.
        assertEquals("42", gson.fromJson("{\"sub\": \"{\\\"id\\\": \\\"42\\\"}\", \"exp\": 2, \"iat\": 1}", JwtPayload.class)
                .getSubPayload().getId());
    }
}

package com.mellaza.appcontext;

import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.network.ApiJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Offers as a search returns them: a sample search response, one route per offer, parsed by the app's Gson. */
final class SampleOffers {
    /**
     * No instances; only static helpers.
     */
    private SampleOffers() {
    }

    /** One offer from city {@code from} to city {@code to}, its detail's transport type id and radius, the route's real distances. */
    record Row(String id, String startMin, String startMax, int transportType, int radius, double originKm, double destinationKm,
               String from, String to) {
    }

    /**
     * Each row gives one offer, one detail "d" + id and one route with origin index 0 and
     * destination index 1. Each offer therefore expands to exactly one station pair.
     */
    static Offer[] search(Row... rows) throws Exception {
        List<String> offers = new ArrayList<>(), details = new ArrayList<>(), routes = new ArrayList<>();
        for (Row r : rows) {
            // Row ids must be unique because the detail id is built from them, and the parser
            // joins offers to details by that id.
            offers.add("{\"id\": \"%s\", \"detail_id\": \"d%s\", \"start_min\": \"%s\", \"start_max\": \"%s\"}"
                    .formatted(r.id(), r.id(), r.startMin(), r.startMax()));
            details.add(("{\"id\": \"d%s\", \"status\": 1, \"profile\": {\"id\": 1}, \"transport_type\": %d, \"unit\": 4, \"radius\": %d,"
                    + " \"stations\": [{\"index\": 0, \"waypoint\": {\"city\": {\"id\": 1, \"label\": \"%s\"}}},"
                    + " {\"index\": 1, \"waypoint\": {\"city\": {\"id\": 2, \"label\": \"%s\"}}}]}")
                    .formatted(r.id(), r.transportType(), r.radius(), r.from(), r.to()));
            // %s prints a double through its toString, e.g. 29.4 becomes "29.4". Only
            // real_distance varies; distance stays 0.
            routes.add(("{\"id\": \"%s\", \"origin\": [{\"index\": 0, \"distance\": 0, \"real_distance\": %s}],"
                    + " \"destination\": [{\"index\": 1, \"distance\": 0, \"real_distance\": %s}]}")
                    .formatted(r.id(), r.originKm(), r.destinationKm()));
        }
        // List.toString joins the elements as "[a, b]". Since every element is already a JSON
        // object, the result is a valid JSON array.
        String json = "{\"offers\": %s, \"details\": %s, \"routes\": %s, \"default_radius\": 50}".formatted(offers, details, routes);
        // The JSON goes through ApiJson, the same parser the app uses, so the offers come out of
        // the real adapters.
        return ApiJson.parse(json, OfferSearchWrapper.class).getOffers();
    }

    static String[] ids(Offer[] offers) {
        return Arrays.stream(offers).map(Offer::getId).toArray(String[]::new);
    }
}

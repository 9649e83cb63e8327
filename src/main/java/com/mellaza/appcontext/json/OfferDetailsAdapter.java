/*
 * Gson deserializer that decodes an OfferDetailWrapper with its own Gson and then links each offer
 * to its detail: the details array is indexed by id, and each offer receives the entry that
 * matches its detail id.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.UnitEnum;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.offer.OfferPriceType;
import com.mellaza.common.models.offer.OfferStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public final class OfferDetailsAdapter implements JsonDeserializer<OfferDetailWrapper> {
    public static final CompanionObject Companion = new CompanionObject();

    /**
     * Private Gson with this package's enum adapters and the yyyy-MM-dd HH:mm:ss date format; it
     * registers no adapter for OfferDetailWrapper, so decoding through it does not call back into
     * this class.
     */
    private final static Gson gson = new GsonBuilder()
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .registerTypeAdapter(OfferStatus.class, new OfferStatusAdapter())
        .registerTypeAdapter(OfferPriceType.class, new OfferPriceTypeAdapter())
        .registerTypeAdapter(UnitEnum.class, new UnitEnumAdapter())
        .registerTypeAdapter(TransportType.class, new TransportTypeAdapter())
        .create();

    @Override
    public OfferDetailWrapper deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        final OfferDetailWrapper wrapper = gson.fromJson(json, OfferDetailWrapper.class);

        // Kotlin's toMap keeps the last pair for a repeated key, so if two details share an id the
        // later one wins.
        final Map<?, OfferDetails> details = MapsKt.toMap(
                Arrays.stream(wrapper.getDetails())
                        .map(detail -> TuplesKt.to(detail.getId(), detail))
                        .collect(Collectors.toList()));

        for (Offer offer : wrapper.getOffers()) {
            // An offer whose detail id matches no detail gets null as its detail.
            offer.setDetail(details.get(offer.getDetailId()));
        }

        return wrapper;
    }


    public final static class CompanionObject {
        private CompanionObject() {}
    }
}

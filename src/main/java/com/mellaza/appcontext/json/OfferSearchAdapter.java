/*
 * Gson deserializer that decodes an OfferSearchWrapper with a private Gson carrying this package's
 * enum adapters and date format, then calls createOffersFromRoutes on the result before returning
 * it.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.UnitEnum;
import com.mellaza.common.models.offer.OfferPriceType;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.common.models.offer.OfferStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class OfferSearchAdapter implements JsonDeserializer<OfferSearchWrapper> {

    public static final CompanionObject Companion = new CompanionObject();

    /**
     * Same registrations as the Gson in OfferDetailsAdapter; it has no adapter for
     * OfferSearchWrapper itself, so decoding through it does not call back into this class.
     */
    private final static Gson gson = new GsonBuilder()
        .registerTypeAdapter(OfferStatus.class, new OfferStatusAdapter())
        .registerTypeAdapter(OfferPriceType.class, new OfferPriceTypeAdapter())
        .registerTypeAdapter(UnitEnum.class, new UnitEnumAdapter())
        .registerTypeAdapter(TransportType.class, new TransportTypeAdapter())
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .create();

    @Override
    public OfferSearchWrapper deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final OfferSearchWrapper wrapper = gson.fromJson(json, OfferSearchWrapper.class);
        // A null or JSON null input makes fromJson return null, so this call then throws a
        // NullPointerException.
        wrapper.createOffersFromRoutes();

        return wrapper;
    }

    public final static class CompanionObject {
        private CompanionObject() {}
    }
}

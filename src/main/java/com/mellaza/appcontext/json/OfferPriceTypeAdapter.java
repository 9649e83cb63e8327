/*
 * Converts OfferPriceType to and from its integer id in JSON, with the lookup done by
 * OfferPriceType.Companion.getFromId.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.offer.OfferPriceType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class OfferPriceTypeAdapter implements JsonDeserializer<OfferPriceType>, JsonSerializer<OfferPriceType> {
    @Override
    public OfferPriceType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // JSON null, objects, arrays and non-numeric strings make getAsInt throw; what an unknown
        // id yields is up to getFromId.
        return OfferPriceType.Companion.getFromId(json.getAsInt());
    }

    @Override
    public JsonElement serialize(OfferPriceType src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonPrimitive value = new JsonPrimitive(src == null ? null : Integer.valueOf(src.getId()));
        return value;
    }
}

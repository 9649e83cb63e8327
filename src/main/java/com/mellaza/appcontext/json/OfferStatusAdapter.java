/*
 * Maps OfferStatus to and from its integer id in JSON, resolving ids through
 * OfferStatus.Companion.getFromId and writing getId back out as a number.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.offer.OfferStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class OfferStatusAdapter implements JsonDeserializer<OfferStatus>, JsonSerializer<OfferStatus> {
    @Override
    public OfferStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only numeric input works: JSON null, objects and arrays make getAsInt throw, unlike
        // TransportTypeAdapter, which also accepts an object carrying an id.
        return OfferStatus.Companion.getFromId(json.getAsInt());
    }

    @Override
    public JsonElement serialize(OfferStatus src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src == null ? null : Integer.valueOf(src.getId()));
    }
}

/*
 * Gson deserializer that reads a GeoCodeModel from a JSON object with the keys lat, lng, source,
 * modified and fromcache, passing them to the constructor in that order; a null element yields
 * null.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.api.GeoCodeModel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class GeoCodeAdapter implements JsonDeserializer<GeoCodeModel> {
    @Override
    public GeoCodeModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
        if (json == null) return null;

        final JsonObject obj = json.getAsJsonObject();
        // Every key is required: a missing one makes get return null and the following getAs call
        // throw a NullPointerException.
        final double latitude = obj.get("lat").getAsDouble();
        final double longitude = obj.get("lng").getAsDouble();
        final String source = obj.get("source").getAsString();
        final int timeModified = obj.get("modified").getAsInt();
        final boolean fromCache = obj.get("fromcache").getAsBoolean();

        return new GeoCodeModel(latitude, longitude, source, timeModified, fromCache);
    }
}

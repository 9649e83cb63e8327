/*
 * Gson deserializer that reads a Location2D from a JSON array, taking index 0 as latitude and
 * index 1 as longitude.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.Location2D;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Adapter for reading a {@link Location2D} object from a JSON array ([LAT, LONG] format)
 */
public final class LocationAdapter implements JsonDeserializer<Location2D> {
    @Override
    public Location2D deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null)
            return null;

        // For [48.1, 11.5] this gives latitude 48.1 and longitude 11.5; extra elements are
        // ignored, and an array with fewer than two makes get throw.
        final JsonArray coordinates = json.getAsJsonArray();
        final double latitude = coordinates.get(0).getAsDouble();
        final double longitude = coordinates.get(1).getAsDouble();

        return new Location2D(latitude, longitude);
    }
}

/*
 * Gson deserializer that builds a Border from a JSON array, converting each element to a
 * Location2D through the supplied context, so whichever Location2D adapter the calling Gson has
 * registered decides how each point is read.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.Border;
import com.mellaza.common.models.Location2D;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Class to read a {@link Border} from a JSON array of {@link Location2D}'s
 */
public final class BorderAdapter implements JsonDeserializer<Border> {
    @Override
    public Border deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null) {
            throw new JsonParseException("Received null as json");
        }

        if (context == null) {
            throw new JsonParseException("Received null as context");
        }

        // Input that is not an array makes getAsJsonArray throw, and an empty array passes an
        // empty buffer to Border.
        final JsonArray data = json.getAsJsonArray();
        final Location2D[] buffer = new Location2D[data.size()];

        // Order is kept: element pos of the JSON array fills buffer[pos].
        for (int pos = 0; pos < buffer.length; ++pos) {
            buffer[pos] = context.deserialize(data.get(pos), Location2D.class);
        }

        return new Border(buffer);
    }
}

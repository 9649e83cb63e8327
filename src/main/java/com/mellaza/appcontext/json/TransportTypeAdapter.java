/*
 * Reads a TransportType from either a bare id or an object that holds the id in its id field, and
 * writes it as an object with id and name, so the written shape can be read back.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.TransportType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class TransportTypeAdapter implements JsonDeserializer<TransportType>, JsonSerializer<TransportType> {

    @Override
    public TransportType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null)
            return null;

        // Both 3 and {"id":3} resolve through getTransportTypeById(3); any name field is ignored
        // when reading, and an object without id makes getAsInt fail on null.
        return TransportType.Companion.getTransportTypeById((
                        json.isJsonPrimitive()
                            ? json
                            : json.getAsJsonObject().get("id")
                ).getAsInt());
    }

    @Override
    public JsonElement serialize(TransportType src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) return JsonNull.INSTANCE;

        final JsonObject obj = new JsonObject();

        obj.addProperty("id", src.getId());
        // name() is the Java enum constant name, so that is the name written out.
        obj.addProperty("name", src.name());

        return obj;
    }
}

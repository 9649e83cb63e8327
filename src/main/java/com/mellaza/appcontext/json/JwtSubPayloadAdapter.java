/*
 * Gson deserializer for JwtSubPayload that accepts either a JSON object or a string containing
 * JSON text, decoding both with the shared Gson from GsonHolder rather than the calling context.
 */
package com.mellaza.appcontext.json;

import com.mellaza.common.models.api.JwtSubPayload;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class JwtSubPayloadAdapter implements JsonDeserializer<JwtSubPayload> {
    @Override
    public JwtSubPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) {
            throw new JsonParseException("Received null as json");
        }

        if (context == null) {
            throw new JsonParseException("Received null as context");
        }

        if (json.isJsonObject()) {
            // The shared Gson has no custom adapters, so none of those registered on the calling
            // Gson apply to the payload fields.
            return GsonHolder.getGson().fromJson(json, JwtSubPayload.class);
        }

        // The payload may also arrive as a string holding the JSON text
        return GsonHolder.getGson().fromJson(json.getAsString(), JwtSubPayload.class);
    }
}

/*
 * Holds one shared Gson, built once at class load with JwtSubPayloadAdapter registered for
 * JwtSubPayload; updateToken parses JWT payloads through it.
 */
package com.mellaza.appcontext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellaza.appcontext.json.JwtSubPayloadAdapter;
import com.mellaza.common.models.api.JwtSubPayload;

public final class GsonProvider {
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(JwtSubPayload.class, new JwtSubPayloadAdapter()).create();

    public static final Gson getGson() {
        return gson;
    }
}

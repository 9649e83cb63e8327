package com.mellaza.appcontext;

import com.mellaza.appcontext.json.JwtSubPayloadAdapter;
import com.mellaza.common.models.api.JwtSubPayload;

public final class GsonProvider {
    private static final c.f.b.f_2 gson = new c.f.b.g_2().c(JwtSubPayload.class, new JwtSubPayloadAdapter()).b();

    public static final c.f.b.f_2 getGson() {
        return gson;
    }
}

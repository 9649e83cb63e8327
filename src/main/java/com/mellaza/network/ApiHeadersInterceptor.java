package com.mellaza.network;

import f.b0;
import f.h0;
import f.j0;

import java.io.IOException;

public final class ApiHeadersInterceptor implements b0 {
    private final String language;

    public ApiHeadersInterceptor(String language) {
        this.language = language;
    }

    @Override
    public j0 a(b0.a_2 chain) throws IOException {
        h0.a_2 builder = chain.g().h().a("Accept-Version", ApiConstants.getFallbackPrefix());
        String lang = language;
        if (lang != null) {
            builder.a("Accept-Language", lang);
        }
        j0 response = chain.d(builder.b());
        return response;
    }
}

/*
 * OkHttp interceptor that copies each outgoing request, adds an Accept-Version header taken from
 * ApiConstants and, when a language was given, an Accept-Language header, then passes the request
 * on down the chain.
 */
package com.mellaza.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class ApiHeadersInterceptor implements Interceptor {
    private final String language;

    public ApiHeadersInterceptor(String language) {
        this.language = language;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder().addHeader("Accept-Version", ApiConstants.getFallbackPrefix());
        String lang = language;
        // With a null language the Accept-Language header is left out entirely.
        if (lang != null) {
            builder.addHeader("Accept-Language", lang);
        }
        Response response = chain.proceed(builder.build());
        return response;
    }
}

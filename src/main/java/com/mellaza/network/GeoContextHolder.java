package com.mellaza.network;

import com.google.maps.GeoApiContext;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;

public final class GeoContextHolder {
    private static GeoApiContext geoContext;
    // The class is named apart from its field so that Kotlin resolves X.Companion to the field (Kotlin prefers a nested class of that name)
    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public final GeoApiContext getOrCreateGeoContext() {
            GeoApiContext context = GeoContextHolder.getGeoContext();
            if (context == null) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("proxy.app.example", 8888));
                // Without an override the requests go through the proxy to the default Google host
                String baseUrl = System.getProperty("mellaza.directions.baseUrl");
                String apiKey = System.getProperty("mellaza.directions.apiKey", "");
                GeoContextHolder.setGeoContext(baseUrl == null ? new GeoApiContext.Builder().apiKey(apiKey).proxy(proxy).build() : withBaseUrl(new GeoApiContext.Builder().apiKey(apiKey), baseUrl).build());
                context = GeoContextHolder.getGeoContext();
            }
            return context;
        }

        // GeoApiContext.Builder.baseUrlOverride is package-private in google-maps-services
        private final GeoApiContext.Builder withBaseUrl(GeoApiContext.Builder builder, String baseUrl) {
            try {
                Method method = GeoApiContext.Builder.class.getDeclaredMethod("baseUrlOverride", String.class);
                method.setAccessible(true);
                return (GeoApiContext.Builder) method.invoke(builder, baseUrl);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final GeoApiContext getGeoContext() {
        return geoContext;
    }

    public static final void setGeoContext(GeoApiContext geoApiContext) {
        geoContext = geoApiContext;
    }
}

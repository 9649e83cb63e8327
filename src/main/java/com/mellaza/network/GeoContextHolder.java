package com.mellaza.network;

import com.google.maps.GeoApiContext;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class GeoContextHolder {
    private static GeoApiContext geoContext;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final GeoApiContext getOrCreateGeoContext() {
            GeoApiContext context = GeoContextHolder.getGeoContext();
            if (context == null) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("proxy.app.example", 8888));
                GeoContextHolder.setGeoContext(new GeoApiContext.Builder().apiKey("").proxy(proxy).build());
                context = GeoContextHolder.getGeoContext();
            }
            return context;
        }
    }

    public static final GeoApiContext getGeoContext() {
        return geoContext;
    }

    public static final void setGeoContext(GeoApiContext geoApiContext) {
        geoContext = geoApiContext;
    }
}

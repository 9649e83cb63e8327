package com.mellaza;

import backend.BackendServer;

/** Starts the backend stand-in once and points the app's service addresses at it, before the app starts. */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("mellaza.api.baseUrl", server.baseUrl());
            System.setProperty("mellaza.geo.baseUrl", server.baseUrl());
            System.setProperty("mellaza.directions.baseUrl", server.baseUrl());
        }
        return server;
    }
}

/*
 * Holds the main API base URL, read once at class load from the mellaza.api.baseUrl system
 * property, and the value sent as the Accept-Version header.
 */
package com.mellaza.network;

public final class ApiConstants {
    private static final String fallbackPrefix;
    private static final String baseUrl = System.getProperty("mellaza.api.baseUrl", "https://api.app.example/");

    static {
        fallbackPrefix = "";
    }

    public static final String getFallbackPrefix() {
        return fallbackPrefix;
    }

    public static final String getBaseUrl() {
        return baseUrl;
    }
}

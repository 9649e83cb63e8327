/*
 * Shares one Gson instance, created once at class load, through a static getter.
 */
package com.mellaza.exceptions;

import com.google.gson.Gson;

public final class GsonHolder {
    private static final Gson gson = new Gson();

    public static final Gson getGson() {
        return gson;
    }
}

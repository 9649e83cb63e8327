/*
 * Holds one default Gson instance, shared by every caller of getGson.
 */
package com.mellaza.appcontext.json;

import com.google.gson.Gson;

public final class GsonHolder {
    public static Gson getGson() {
        return gson;
    }

    private final static Gson gson = new Gson();
}

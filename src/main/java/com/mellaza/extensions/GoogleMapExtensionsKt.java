/*
 * Applies the raw JSON resource map_style to a GoogleMap, reading it through the given context.
 */
package com.mellaza.extensions;

import android.content.Context;

import com.mellaza.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

public final class GoogleMapExtensionsKt {
    public static final void applyMapStyle(GoogleMap map, Context ctx) {
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, R.raw.map_style));
    }
}

/*
 * Sets the given PolylineOptions to width 2 and the color below, returning the same options for
 * chaining.
 */
package com.mellaza.extensions;

import com.google.android.gms.maps.model.PolylineOptions;

public final class PolylineExtensionsKt {
    // -65536 is Color.RED.
    public static final PolylineOptions applyRedStyle(PolylineOptions options) {
        PolylineOptions styled = options.width(2.0f).color(-65536);
        return styled;
    }
}

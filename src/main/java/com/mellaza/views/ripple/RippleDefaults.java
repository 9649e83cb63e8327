/*
 * Holds the shared corner radius of 10 dp used for rectangular ripple backgrounds.
 */
package com.mellaza.views.ripple;

import com.mellaza.common.models.DPSize;

public final class RippleDefaults {
    private static final DPSize cornerRadius = new DPSize(10.0f);

    public static final DPSize getCornerRadius() {
        return cornerRadius;
    }
}

/*
 * Holds three style resource IDs as fixed integer constants.
 */
package com.mellaza.views;

public final class StyleIds {
    public static final int styleIdOne = 2131951849;
    public static final int styleIdTwo = 2131951850;
    public static final int styleIdThree = 2131951851;
}

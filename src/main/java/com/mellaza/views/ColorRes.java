/*
 * Gives the views names for color resource ids; each field holds the id, not the resolved color.
 */
package com.mellaza.views;

import com.mellaza.R;

// Color resources of the views
public final class ColorRes {
    public static final int boldTextColor = R.color.bold_text;
    public static final int headerBackground = R.color.header_background;
    public static final int tint = R.color.tint;
    public static final int waypointText = R.color.waypoint_text;
}

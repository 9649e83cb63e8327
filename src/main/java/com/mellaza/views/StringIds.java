package com.mellaza.views;

import com.mellaza.R;

public final class StringIds {
    public static final int stringIdOne = 2131820565;

    // Named string resources
    public static final int language_not_selected = R.string.language_not_selected;
    public static final int missingRouteLabel = R.string.missing_route_label;
    public static final int sector_not_selected = R.string.sector_not_selected;
}

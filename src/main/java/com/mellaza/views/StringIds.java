/*
 * Collects string resource IDs under local names so views can reach them through one class. Every
 * constant except stringIdOne copies the value of a generated R.string field. stringIdOne is a
 * fixed integer that is not tied to R, so it does not change when the resources change.
 */
package com.mellaza.views;

import com.mellaza.R;

public final class StringIds {
    public static final int stringIdOne = 2131820565;

    // Named string resources
    public static final int language_not_selected = R.string.language_not_selected;
    public static final int missingRouteLabel = R.string.missing_route_label;
    public static final int sector_not_selected = R.string.sector_not_selected;

    public static final int PROVIDER_ANONYMOUS = R.string.provider_anonymous;
    public static final int account_type_business = R.string.account_type_business;
    public static final int account_type_private = R.string.account_type_private;
    public static final int arrival = R.string.arrival;
    public static final int departure = R.string.departure;
    public static final int continentPlaceholder = R.string.continent_placeholder;
    public static final int departureHint = R.string.departure_hint;
    public static final int editProfileCountry = R.string.edit_profile_country;
    public static final int stringIdTimeRange = R.string.time_range;
    public static final int username_format = R.string.username_format;
    public static final int username_unknown = R.string.username_unknown;
}

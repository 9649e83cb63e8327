/*
 * Callback interface that delivers the Country chosen in a selection.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.station.waypoint.Country;

public interface CountrySelectListener {
    void onCountrySelected(Country country);
}

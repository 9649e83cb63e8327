/*
 * Callback interface notified with the new Country whenever it changes.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.station.waypoint.Country;

public interface CountryListener {
    void onCountryChanged(Country country);
}

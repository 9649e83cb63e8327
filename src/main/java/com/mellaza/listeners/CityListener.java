/*
 * Callback interface with one method that receives the City that was selected.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.station.waypoint.City;

public interface CityListener {
    void onCitySelected(City city);
}

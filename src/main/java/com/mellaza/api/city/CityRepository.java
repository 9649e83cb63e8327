/*
 * Asynchronous city lookup by continent, country and search text, resolving a Deferred with a City
 * array.
 */
package com.mellaza.api.city;

import com.mellaza.common.models.station.waypoint.City;
import com.mellaza.common.models.station.waypoint.Continent;
import com.mellaza.common.models.station.waypoint.Country;

import nl.komponents.kovenant.Deferred;

public interface CityRepository {
    public Deferred<City[], Exception> getCities(Continent continent, Country country, String query);
}

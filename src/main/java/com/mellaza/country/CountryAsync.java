/*
 * Asynchronous country fetches, either all or for one Continent, each settling a Kovenant Deferred
 * with a Country array or an Exception.
 */
package com.mellaza.country;

import com.mellaza.common.models.station.waypoint.Continent;
import com.mellaza.common.models.station.waypoint.Country;

import nl.komponents.kovenant.Deferred;

public interface CountryAsync {

    Deferred<Country[], Exception> fetchAll();
    Deferred<Country[], Exception> fetchByContinent(Continent continent);
}

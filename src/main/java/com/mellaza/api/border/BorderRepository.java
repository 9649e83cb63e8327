/*
 * Fetches borders asynchronously for a country or a continent, resolving a Deferred with a Border
 * array.
 */
package com.mellaza.api.border;

import com.mellaza.common.models.Border;
import com.mellaza.common.models.station.waypoint.Continent;
import com.mellaza.common.models.station.waypoint.Country;

import nl.komponents.kovenant.Deferred;

public interface BorderRepository {
    public Deferred<Border[], Exception> getBorders(Country country, Continent continent);
}

/*
 * Declares an asynchronous lookup of one Continent by id, settled through a Kovenant Deferred or
 * failed with an Exception.
 */
package com.mellaza.continent;

import com.mellaza.common.models.station.waypoint.Continent;

import nl.komponents.kovenant.Deferred;

public interface ContinentAsync {

    Deferred<Continent, Exception> fetchById(int id);
}

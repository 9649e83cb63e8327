package com.mellaza.data.directions;

import com.mellaza.common.models.Location2D;
import com.google.maps.model.DirectionsResult;

import nl.komponents.kovenant.Deferred;

/**
 * Directions come back as the maps library's DirectionsResult, delivered asynchronously through a
 * Deferred.
 */
public interface DirectionsRepository {

    /*
    *   Retrieve the directions between the origin and the destination.
    */
    Deferred<DirectionsResult, Exception> getDirections(Location2D origin, Location2D destination, Location2D[] waypoints);
}

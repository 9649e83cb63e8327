/*
 * Gets a driving route that leaves now and passes through the given waypoints, using the Google
 * Maps Directions API. The request runs on a Kovenant background task. Its success or failure is
 * copied into a separate deferred, which is returned to the caller at once.
 */
package com.mellaza.data.directions

import com.mellaza.common.models.Location2D
import com.mellaza.util.location.toLatLng
import com.mellaza.network.GeoContextHolder
import com.google.maps.DirectionsApi
import com.google.maps.model.DirectionsResult
import com.google.maps.model.TravelMode
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

class DirectionsFetcher : DirectionsRepository {
    override fun getDirections(origin: Location2D,
                               destination: Location2D,
                               waypoints: Array<Location2D>): Deferred<DirectionsResult, Exception> {

        val deferredCustom = deferred<DirectionsResult, Exception>()

        // The blocking await() runs on Kovenant's worker context, so getDirections returns before
        // the network request completes.
        task {

            DirectionsApi.newRequest(GeoContextHolder.Companion.getOrCreateGeoContext())
                    .mode(TravelMode.DRIVING)
                    .departureTimeNow()
                    .origin(origin.toLatLng())
                    .waypoints(*waypoints.map { it.toLatLng() }.toTypedArray())
                    .destination(destination.toLatLng())
                    .await()

        } success {

            deferredCustom.resolve(it)

        } fail {

            // Any exception thrown while building or awaiting the request reaches the caller as a
            // rejection.
            deferredCustom.reject(it)
        }

        return deferredCustom
    }
}

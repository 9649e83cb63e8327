package com.mellaza.extensions

import com.mellaza.ServiceLocator
import com.mellaza.common.models.Border
import com.mellaza.common.models.Location2D
import com.mellaza.common.models.search.SearchRange
import com.mellaza.common.models.station.Station
import com.mellaza.common.models.station.waypoint.WayPoint
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred

/*
 * Where a waypoint or an offer's station lies on the map. A city is a point; a country or a
 * continent is an area with borders, whose position is found by geocoding its name.
 * Whatever has no border (a city, the whole world) or no position (the whole world) fails.
 */

fun wayPointBorders(wayPoint: WayPoint): Deferred<Array<Border>, Exception> {
    // Only country and continent ranges query the repository; every other range is rejected at
    // once.
    return when (wayPoint.getSearchRange()) {
        SearchRange.COUNTRY, SearchRange.CONTINENT ->
            ServiceLocator.Companion.borderRepository.getBorders(wayPoint.getCountry(), wayPoint.getContinent())
        else -> failed(IllegalArgumentException("no borders for ${wayPoint.getSearchRange()}"))
    }
}

fun stationBorders(station: Station): Deferred<Array<Border>, Exception> {
    // A station without a waypoint gives a rejected deferred, never null.
    return station.wayPoint?.let { wayPointBorders(it) } ?: failed(IllegalArgumentException("station without waypoint"))
}

fun wayPointLocation(wayPoint: WayPoint): Deferred<Location2D, Exception> {
    val city = wayPoint.getWaypointCity()
    // A city resolves immediately, without a geocoding request.
    if (city != null) {
        return deferred<Location2D, Exception>().apply { resolve(city.location) }
    }
    // The country label wins over the continent label; with neither, the result is rejected.
    val name = wayPoint.getCountry()?.getLabel() ?: wayPoint.getContinent()?.getLabel()
        ?: return failed(IllegalArgumentException("no location for ${wayPoint.getSearchRange()}"))
    val location = deferred<Location2D, Exception>()
    ServiceLocator.Companion.geoCodeRepository.geocode(name).promise
        .success { location.resolve(it.toLocation2D()) }
        .fail { location.reject(it) }
    return location
}

fun stationLocation(station: Station): Deferred<Location2D, Exception> {
    return station.wayPoint?.let { wayPointLocation(it) } ?: failed(IllegalArgumentException("station without waypoint"))
}

/**
 * Already rejected, so callers handle every failure in the same fail path.
 */
private fun <V> failed(error: Exception): Deferred<V, Exception> =
    deferred<V, Exception>().apply { reject(error) }

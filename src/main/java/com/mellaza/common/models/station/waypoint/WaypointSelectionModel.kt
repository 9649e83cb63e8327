package com.mellaza.common.models.station.waypoint

/**
 * The route being entered: departure, arrival and the stops in between (a stop not yet chosen is null).
 */
class WaypointSelectionModel(
    var departureWayPoint: WayPoint? = null,
    var arrivalWayPoint: WayPoint? = null,
    var additionalWaypoints: MutableList<WayPoint?> = mutableListOf()
)

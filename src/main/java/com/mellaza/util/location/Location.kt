package com.mellaza.util.location

import com.google.maps.model.LatLng
import com.mellaza.common.models.Location2D

/**
 * The location as a LatLng of the Google Maps web services (directions).
 */
fun Location2D.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

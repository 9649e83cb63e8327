package com.mellaza.util2

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.mellaza.R
import com.mellaza.common.models.Border
import com.mellaza.common.models.Location2D
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

class CoordinateUtils {
    companion object {
        // Geographic center of Germany, the app's home country
        private const val COUNTRY_CENTER_LATITUDE = 51.1657
        private const val COUNTRY_CENTER_LONGITUDE = 10.4515

        // Zoom levels of Google Maps: at zoom z the world is 2^z tiles wide
        private const val MAX_ZOOM = 15
        private const val EARTH_CIRCUMFERENCE_KM = 40075.0

        /**
         * The position to show and to search around when neither a waypoint nor the user's
         * location is known.
         */
        @JvmStatic
        fun countryCenter(): Location2D {
            return Location2D(COUNTRY_CENTER_LATITUDE, COUNTRY_CENTER_LONGITUDE)
        }

        /**
         * The center of the box around the locations, and the zoom level at which the box fits one
         * map tile.
         */
        @JvmStatic
        fun centerAndZoom(locations: Array<Location2D>): Pair<Int, Location2D> {
            val minLat = locations.minOf { it.latitude }
            val maxLat = locations.maxOf { it.latitude }
            val minLon = locations.minOf { it.longitude }
            val maxLon = locations.maxOf { it.longitude }
            val center = Location2D((minLat + maxLat) / 2, (minLon + maxLon) / 2)

            // Mercator: the share of the world's height and width the box takes
            val latFraction = (mercatorY(maxLat) - mercatorY(minLat)) / (2 * PI)
            val lonFraction = (maxLon - minLon) / 360.0
            val fraction = max(latFraction, lonFraction)
            val zoom = if (fraction <= 0.0) MAX_ZOOM else floor(log2(1 / fraction)).toInt()
            return Pair(zoom.coerceIn(0, MAX_ZOOM), center)
        }

        /**
         * The location and the zoom level at which a circle of the given radius (km) around it fits
         * one map tile.
         */
        @JvmStatic
        fun getCenterDistance(location: Location2D, radiusKm: Int): Pair<Int, Location2D> {
            val tileWidthKm = EARTH_CIRCUMFERENCE_KM * cos(Math.toRadians(location.latitude))
            val zoom = if (radiusKm <= 0) MAX_ZOOM else floor(log2(tileWidthKm / (2.0 * radiusKm))).toInt()
            return Pair(zoom.coerceIn(0, MAX_ZOOM), location)
        }

        /**
         * One outlined, lightly filled polygon per border.
         */
        @JvmStatic
        fun bordersToPolygons(context: Context, borders: Array<Border>): List<PolygonOptions> {
            val strokeColor = ContextCompat.getColor(context, R.color.map_border_stroke)
            val fillColor = ContextCompat.getColor(context, R.color.map_border_fill)
            return borders.filter { it.locations.isNotEmpty() }.map { border ->
                PolygonOptions()
                    .addAll(border.locations.map { LatLng(it.latitude, it.longitude) })
                    .strokeColor(strokeColor)
                    .strokeWidth(2f)
                    .fillColor(fillColor)
            }
        }

        private fun mercatorY(latitude: Double): Double {
            val lat = Math.toRadians(min(max(latitude, -85.0), 85.0))
            return ln(tan(PI / 4 + lat / 2))
        }
    }
}

package com.mellaza.util2

import com.mellaza.common.models.Location2D

class CoordinateUtils {
    companion object {
        // Geographic center of Germany, the app's home country
        private const val COUNTRY_CENTER_LATITUDE = 51.1657
        private const val COUNTRY_CENTER_LONGITUDE = 10.4515

        /**
         * The position to show and to search around when neither a waypoint nor the user's
         * location is known.
         */
        @JvmStatic
        fun countryCenter(): Location2D {
            return Location2D(COUNTRY_CENTER_LATITUDE, COUNTRY_CENTER_LONGITUDE)
        }
    }
}

package com.mellaza.common.models.station

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The role of a station in a prepared (search result) route.
 */
@Parcelize
enum class PreparedStationType : Parcelable {
    /**
     * Parcelable, so a value can go into a Bundle as it is.
     */
    DEPARTURE,
    ARRIVAL,
    WAYPOINT
}

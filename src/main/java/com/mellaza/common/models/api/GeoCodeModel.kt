/*
 * Maps a geocoding JSON result with Gson, where the JSON key lng fills the lon property.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName
import com.mellaza.common.models.Location2D

data class GeoCodeModel(
    @SerializedName("lat")
    val lat: Double,

    @SerializedName("lng")
    val lon: Double,

    @SerializedName("source")
    val source: String,

    @SerializedName("modified")
    val modified: Int,

    @SerializedName("fromcache")
    val fromCache: Boolean,
) {
    /**
     * Keeps only the coordinates, passing lat then lon to Location2D and dropping source, modified
     * and fromCache.
     */
    fun toLocation2D()= Location2D(lat, lon)
}

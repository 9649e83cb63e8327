package com.mellaza.common.models.offer

import android.os.Parcel
import android.os.Parcelable
import com.mellaza.common.models.station.StationInfo
import com.google.gson.annotations.SerializedName

/**
 * Data class representing a route with origin and destination stations
 *
 * @property id Unique identifier for the route
 * @property origin Array of origin station information
 * @property destination Array of destination station information
 */
data class Route(
    @SerializedName("id") val id: String,
    @SerializedName("origin") val origin: Array<StationInfo>,
    @SerializedName("destination") val destination: Array<StationInfo>
) : Parcelable {

    /**
     * Arrays compare by identity by default, so the station arrays are compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Route

        if (id != other.id) return false
        if (!origin.contentEquals(other.origin)) return false
        if (!destination.contentEquals(other.destination)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + origin.contentHashCode()
        result = 31 * result + destination.contentHashCode()
        return result
    }

    /**
     * Companion object for Parcelable implementation
     */
    companion object CREATOR : Parcelable.Creator<Route> {
        /**
         * Fields are read in the order writeToParcel writes them: the id, then the origin count
         * and items, then the destination count and items. A null id throws here.
         */
        override fun createFromParcel(parcel: Parcel) = Route(
            id = parcel.readString()!!,
            origin = Array(parcel.readInt()) { StationInfo.createFromParcel(parcel) },
            destination = Array(parcel.readInt()) { StationInfo.createFromParcel(parcel) }
        )

        override fun newArray(size: Int) = arrayOfNulls<Route>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write ID
        dest.writeString(id)

        // Write origin array
        dest.writeInt(origin.size)
        // Stations are written inline with no class name, so the reader must call
        // StationInfo.createFromParcel in the same order.
        origin.forEach { it.writeToParcel(dest, flags) }

        // Write destination array
        dest.writeInt(destination.size)
        destination.forEach { it.writeToParcel(dest, flags) }
    }
}

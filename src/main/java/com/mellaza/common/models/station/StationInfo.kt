/*
 * Holds an index with distance and realDistance values parsed from JSON under the given Gson
 * names, and makes them parcelable. deepCopy returns a new instance with the same primitive
 * values.
 */
package com.mellaza.common.models.station

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StationInfo(@SerializedName("index") val index: Int,
                       @SerializedName("distance") val distance: Double,
                       @SerializedName("real_distance") val realDistance: Double
)  : Parcelable {

    fun deepCopy(): StationInfo {
        return StationInfo(index, distance, realDistance)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(index)
        out.writeDouble(distance)
        out.writeDouble(realDistance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StationInfo> {
        override fun createFromParcel(parcel: Parcel): StationInfo {
            // Kotlin evaluates arguments left to right, so the int and then distance and
            // realDistance are read in the order writeToParcel writes them.
            return StationInfo(parcel.readInt(), parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<StationInfo?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Pairs a Station with a PreparedStationType and makes the pair parcelable. deepCopy duplicates
 * the station through Station.deepCopy but reuses the same type value. The Parcel constructor
 * reads the station and then the type, the order writeToParcel writes them, and it asserts that
 * both are non-null.
 */
package com.mellaza.common.models.station

import android.os.Parcel
import android.os.Parcelable

data class PreparedStation(
    val station: Station,
    val type: PreparedStationType
): Parcelable {

    fun deepCopy(): PreparedStation {
        return PreparedStation(station.deepCopy(), type)
    }

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Station::class.java.classLoader)!!,
        parcel.readParcelable<PreparedStationType>(PreparedStationType::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(station, flags)
        parcel.writeParcelable(type, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR is compiled to a static CREATOR field, which is what Android looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<PreparedStation> {
        override fun createFromParcel(parcel: Parcel): PreparedStation {
            return PreparedStation(parcel)
        }

        override fun newArray(size: Int): Array<PreparedStation?> {
            return arrayOfNulls(size)
        }
    }
}

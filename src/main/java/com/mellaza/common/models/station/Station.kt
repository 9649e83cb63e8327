/*
 * Models a station with the Gson JSON names index, waypoint, meeting_point and the start offset
 * range, and derives search, label and API values from its optional waypoint. When wayPoint is
 * null, searchRange falls back to WORLDWIDE, the label to the worldwide string resource, and
 * geoCodeApiName and offerApiParam to null. Parcelling writes and reads the five fields in
 * declaration order.
 */
package com.mellaza.common.models.station

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mellaza.appcontext.StringResIds
import com.mellaza.common.models.search.SearchRange
import com.mellaza.common.models.station.waypoint.WayPoint

data class Station(
    @SerializedName("index") val index: Int,
    @SerializedName("waypoint") val wayPoint: WayPoint?,
    @SerializedName("meeting_point") val meetingPoint: String?,
    @SerializedName("start_offset_min") val minStartOffset: Int,
    @SerializedName("start_offset_max") val maxStartOffset: Int
) : Parcelable {

    /**
     * Only the waypoint needs its own deepCopy; the string and ints are immutable and can be
     * shared.
     */
    fun deepCopy(): Station {
        return Station(index, wayPoint?.deepCopy(), meetingPoint, minStartOffset, maxStartOffset)
    }
    /**
     * wayPoint and meetingPoint may come back null, and the read order mirrors writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(WayPoint::class.java.classLoader),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    val searchRange: SearchRange
        get() {
            return wayPoint?.getSearchRange() ?: SearchRange.WORLDWIDE
        }

    fun getWayPointLabel(context: Context, includeCountryName: Boolean, includeContinentName: Boolean): String {
        return wayPoint?.getLabel(includeCountryName, includeContinentName, context) ?: context.getString(StringResIds.worldwide)
    }

    val geoCodeApiName: String?
        get() {
            return if(wayPoint == null){
                null
            }else{
                // The smart cast on wayPoint works because it is a val. The country label is
                // preferred, the continent label is used otherwise, and the result is null if
                // neither exists.
                wayPoint.getCountry()?.getLabel() ?: wayPoint.getContinent()?.getLabel()
            }
        }

    val offerApiParam: Map<String, Any>?
        get() {
            return wayPoint?.getOfferApiParam()
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeParcelable(wayPoint, flags)
        parcel.writeString(meetingPoint)
        parcel.writeInt(minStartOffset)
        parcel.writeInt(maxStartOffset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Station> {
            override fun createFromParcel(parcel: Parcel): Station {
                return Station(parcel)
            }

            override fun newArray(size: Int): Array<Station?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds a placeholder with index 0, no meeting point and both offsets at 0 around the
         * given waypoint.
         */
        fun templateWithWaypoint(wayPoint: WayPoint?): Station{
            return Station(0,wayPoint,null,0,0)
        }
    }
}

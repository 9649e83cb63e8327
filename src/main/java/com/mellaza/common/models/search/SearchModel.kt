/*
 * Holds search criteria (two optional waypoints, a service category, a date with a day tolerance
 * and fallback positions) and turns them into request parameter maps. apiParams builds
 * waypoint-based parameters, while locationApiParams builds a centre point and radius, taking the
 * departure location first, then userLocation, then countryPosition. The model is Parcelable:
 * writeToParcel and the Parcel constructor must handle the same eight values in the same order.
 * userLocation and radius live in the class body, so the constructor assigns them only after the
 * six primary fields have been read.
 */
package com.mellaza.common.models.search

import android.os.Parcel
import android.os.Parcelable
import com.mellaza.appcontext.ServiceType
import com.mellaza.util2.CoordinateUtils
import com.mellaza.common.models.Location2D
import com.mellaza.common.models.station.waypoint.City
import com.mellaza.common.models.station.waypoint.WayPoint
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Only primary constructor properties take part in the generated equals, hashCode, toString and
 * copy, so two models that differ only in userLocation or radius compare equal, and copy resets
 * those two to their defaults.
 */
data class SearchModel(var departureWayPoint: WayPoint? = null,
                       var arrivalWayPoint: WayPoint? = null,
                       var category: ServiceType,
                       var date: Date,
                       var toleranceDays: Int,
                       var countryPosition: Location2D) : Parcelable {

    companion object {
        private const val defaultTolerance = 3

        /**
         * Evaluated once when the companion is initialised, so every default model shares this
         * same position instance.
         */
        private val defaultCountryPosition = CoordinateUtils.countryCenter()

        fun defaultSearchModel(): SearchModel {
            // Both waypoints are left null and the date is the current moment.
            return SearchModel(category = ServiceType.SEAT, date = Date(), toleranceDays = defaultTolerance,  countryPosition = defaultCountryPosition)
        }

        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for the creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchModel> {
            override fun createFromParcel(parcel: Parcel): SearchModel {
                return SearchModel(parcel)
            }

            override fun newArray(size: Int): Array<SearchModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    var userLocation: Location2D? = null

    /**
     * Used only when the location search centres on the departure location or userLocation, and
     * the country fallback uses 800 instead.
     */
    var radius: Int = 50

    val arrivalCity: City?
        get() {
            return arrivalWayPoint?.getWaypointCity()
        }

    val departureCity: City?
        get() {
            return departureWayPoint?.getWaypointCity()
        }

    /**
     * Each waypoint contributes at most one key/value pair; the boolean is true for departure and
     * false for arrival, and if both return the same key the arrival value overwrites the
     * departure one.
     */
    val apiParams: Map<String,Any>
        get() {
            val params = HashMap<String, Any>()
            departureWayPoint?.getSearchApiParam(true)?.let {
                params[it.first] = it.second
            }
            arrivalWayPoint?.getSearchApiParam(false)?.let {
                params[it.first] = it.second
            }
            // A fresh formatter on each call means no SimpleDateFormat instance is shared between
            // threads; it formats in the default time zone.
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
            val dateStr = dateFormatter.format(this.date)
            params["date"] = dateStr

            params["tolerance"] = toleranceDays


            return params
        }

    /**
     * Every branch lambda ends in an assignment and so yields Unit, never null, so the elvis chain
     * moves on only when its receiver is null. For example, with no departure waypoint and
     * userLocation set, lat and lon come from userLocation with radius 50.
     */
    val locationApiParams: Map<String,Any>
        get() {
            val params = HashMap<String, Any>()
            // Departure location first, then the user's location, then the whole country
            departureWayPoint?.getLocationSearchApiParam()?.let {
                params["lat"] = it.latitude
                params["lon"] = it.longitude
                params["radius"] = radius
            } ?: userLocation?.let {
                params["lat"] = it.latitude
                params["lon"] = it.longitude
                params["radius"] = radius
            } ?: run {
                params["lat"] = countryPosition.latitude
                params["lon"] = countryPosition.longitude
                params["radius"] = 800
            }

            val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
            val dateStr = dateFormatter.format(this.date)
            params["date"] = dateStr

            params["tolerance"] = toleranceDays


            return params
        }

    /**
     * Reads in exactly the order writeToParcel writes. The double-bang on fromTypeId throws if the
     * stored id maps to no ServiceType, and countryPosition must not be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WayPoint::class.java.classLoader),
        parcel.readParcelable(WayPoint::class.java.classLoader),
        ServiceType.Companion.fromTypeId(parcel.readInt())!!,
        Date(parcel.readLong()),
        parcel.readInt(),
        parcel.readParcelable(Location2D::class.java.classLoader)!!
    ) {
        // These two reads must stay after the six primary values, matching their position at the
        // end of writeToParcel.
        userLocation = parcel.readParcelable(Location2D::class.java.classLoader)
        radius = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(departureWayPoint, flags)
        parcel.writeParcelable(arrivalWayPoint, flags)
        // The category is stored as its type id and rebuilt through fromTypeId, and the date is
        // stored as epoch milliseconds.
        parcel.writeInt(category.getTypeId())
        parcel.writeLong(date.time)
        parcel.writeInt(toleranceDays)
        parcel.writeParcelable(countryPosition, flags)
        parcel.writeParcelable(userLocation, flags)
        parcel.writeInt(radius)
    }

    override fun describeContents(): Int {
        return 0
    }

}

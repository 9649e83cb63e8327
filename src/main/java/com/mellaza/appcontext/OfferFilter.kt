/*
 * Holds offer search criteria, narrows an array of offers to those that match, and lets the
 * criteria travel through Android parcels. filterOffers runs three passes in turn: transport type,
 * then time window, then distance. Each pass builds a new list, so the caller's array is left as
 * it was. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mellaza.appcontext

import android.os.Parcel
import android.os.Parcelable
import com.mellaza.util2.DateRangeUtils
import com.mellaza.common.models.TransportType
import com.mellaza.common.models.offer.Offer
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

class OfferFilter(var category: ServiceType, var earliestTime: Date, var latestTime: Date, var originRadius: Int,
                  var destinationRadius: Int): Parcelable{

    /**
     * Reads the fields in the order writeToParcel writes them: the type id, two timestamps, two
     * radii, then the transport type ids.
     */
    constructor(parcel: Parcel): this(ServiceType.Companion.fromTypeId(parcel.readInt())!!, Date(parcel.readLong()), Date(parcel.readLong()),
        parcel.readInt(), parcel.readInt()) {
        // The property initializer has already filled transportTypes with every value, so the list
        // is cleared before the parceled ids replace it.
        transportTypes.clear()
        parcel.createIntArray()!!.mapTo(transportTypes) { TransportType.Companion.getTransportTypeById(it) }
    }

    /**
     * Starts with every TransportType value, so a new filter lets any transport type through.
     */
    val transportTypes = TransportType.values().toMutableList()


    fun filterOffers(list: Array<Offer>) = filterByOriginRadius(filterByTime(filterByTransportType(list))).
        toTypedArray()

    private fun filterByTransportType(offers: Array<Offer>): List<Offer> {
        val filteredOffers = arrayListOf<Offer>()

        for(offer in offers)
            if(transportTypes.contains(offer.detail?.transportType))
                filteredOffers.add(offer)

        return filteredOffers
    }

    private fun filterByTime(offers: List<Offer>): List<Offer> {
        val earliestTimeCal = Calendar.getInstance().also { it.time = earliestTime }
        val latestTimeCal = Calendar.getInstance().also { it.time = latestTime }

        val filteredOffers = arrayListOf<Offer>()

        for(offer in offers){
            // An offer is kept when its date span overlaps the filter window, as
            // DateRangeUtils.overlaps judges it on Calendar values.
            val rangeStart = Calendar.getInstance().also { it.time = offer.earliestDate }
            val rangeEnd = Calendar.getInstance().also { it.time = offer.latestDate }

            if(DateRangeUtils.Companion.overlaps(rangeStart, rangeEnd, earliestTimeCal, latestTimeCal))
                filteredOffers.add(offer)
        }

        return filteredOffers
    }

    private fun filterByOriginRadius(offers: List<Offer>): List<Offer> {
        val filteredOffers = arrayListOf<Offer>()

        for(offer in offers){
            // An offer with no detail, origin or destination is dropped.
            val detail = offer.detail ?: continue
            val origin = offer.origin ?: continue
            val destination = offer.destination ?: continue

            // The offer's own radius widens both limits, and the check is strict. With
            // originRadius 5 and detail.radius 2 the limit is 7, and an origin distance of 6.6
            // rounds to 7 and is rejected.
            val originProbedRadius = originRadius + detail.radius
            val destinationProbedRadius = destinationRadius + detail.radius

            if(origin.realDistance.roundToInt() < originProbedRadius && destination.realDistance < destinationProbedRadius)
                filteredOffers.add(offer)
        }

        return filteredOffers
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(category.typeId)
        parcel.writeLong(earliestTime.time)
        parcel.writeLong(latestTime.time)
        parcel.writeInt(originRadius)
        parcel.writeInt(destinationRadius)
        parcel.writeIntArray(transportTypes.map { it.id }.toIntArray())
    }

    companion object CREATOR : Parcelable.Creator<OfferFilter> {
        override fun createFromParcel(parcel: Parcel): OfferFilter {
            return OfferFilter(parcel)
        }

        override fun newArray(size: Int): Array<OfferFilter?> {
            return arrayOfNulls(size)
        }
    }
}

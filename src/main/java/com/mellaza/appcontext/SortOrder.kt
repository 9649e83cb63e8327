/*
 * Defines the sort choices for a list of offers, each with a display label and a sorting routine.
 * sortOffers dispatches on the constant and returns a new sorted array, leaving the input
 * untouched.
 */
package com.mellaza.appcontext

import android.content.Context
import com.mellaza.R
import com.mellaza.common.models.offer.Offer
import java.util.Date
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.round

enum class SortOrder {
    RELEVANCE, TIME, START, DESTINATION, ACCURACY;

    // Higher for nearby stations and for offers starting close to the search date
    private fun relevanceOf(offer: Offer, searchDate: Date): Float {
        val origin = offer.origin ?: return 0f
        val destination = offer.destination ?: return 0f

        val start = origin.realDistance
        val end = destination.realDistance
        // Counts whole days, truncated by integer division, so 2.5 days counts as 2. The cap below
        // limits the penalty to 1.
        val days: Long = abs(searchDate.time - offer.earliestDate.time) / 1000 / 86400

        // Each started 10 units of combined distance costs 0.02. For example, start 12 and end 25
        // give ceil(3.7) = 4, so 2 - 0.08 = 1.92, and with 2 days the result is 1.52.
        val placeRelevance = 2 - 0.02 * ceil((start + end) / 10.0)
        val timeRelevance = 0.2 * round((if (days > 5L) 5L else days).toDouble())

        return (placeRelevance - timeRelevance).toFloat()
    }

    /**
     * Offers without an origin sort after all others.
     */
    private fun distanceOf(offer: Offer) = offer.origin?.realDistance ?: Double.MAX_VALUE

    fun getLabel(context: Context): String = when (this) {
        RELEVANCE -> context.getString(R.string.relevance)
        TIME -> context.getString(R.string.time)
        START -> context.getString(R.string.start)
        DESTINATION -> context.getString(R.string.end)
        ACCURACY -> context.getString(R.string.accuracy)
    }

    fun sortOffers(context: Context, offerList: Array<Offer>, searchDate: Date) = when (this) {
        RELEVANCE -> sortByRelevance(offerList, searchDate)
        TIME -> sortByEarliestDate(offerList)
        START -> sortByDeparture(offerList, context)
        DESTINATION -> sortByArrival(offerList, context)
        ACCURACY -> sortByDistance(offerList)
    }

    /**
     * Relevance is negated for descending order. Ties fall back to earliest date, then id, so
     * equal offers keep a fixed order.
     */
    private fun sortByRelevance(offers: Array<Offer>, searchDate: Date) = offers.
        sortedWith(compareBy<Offer>({ -relevanceOf(it, searchDate) }, { it.earliestDate }, { it.id })).toTypedArray()

    private fun sortByEarliestDate(offers: Array<Offer>) = offers.
        sortedWith(compareBy<Offer> { it.earliestDate }).toTypedArray()

    /**
     * An offer lacking detail or departure yields a null label, which compareBy places before any
     * label.
     */
    private fun sortByDeparture(offers: Array<Offer>, context: Context) = offers.
        sortedWith(compareBy<Offer> { it.detail?.departure?.getWayPointLabel(context, false, false) }).toTypedArray()

    private fun sortByArrival(offers: Array<Offer>, context: Context) = offers.
        sortedWith(compareBy<Offer> { it.detail?.arrival?.getWayPointLabel(context, false, false) }).toTypedArray()

    private fun sortByDistance(offsers: Array<Offer>) = offsers.
        sortedWith(compareBy<Offer>({ distanceOf(it) }, { it.id })).toTypedArray()
}

package com.mellaza.appcontext.time

import java.util.Calendar

/**
 * The default start of an offer's departure window: this calendar's day at 00:00.
 */
fun Calendar.getStandardCapOfferDepartureTime(): Calendar = atMinuteOfDay(0)

/**
 * The default end of an offer's departure window: this calendar's day at 23:30.
 */
fun Calendar.getStandardCapOfferArrivalTime(): Calendar = atMinuteOfDay(23 * 60 + 30)

private fun Calendar.atMinuteOfDay(minutes: Int): Calendar {
    val copy = clone() as Calendar
    copy.set(Calendar.HOUR_OF_DAY, 0)
    copy.set(Calendar.MINUTE, minutes)
    copy.set(Calendar.SECOND, 0)
    copy.set(Calendar.MILLISECOND, 0)
    return copy
}

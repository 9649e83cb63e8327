package com.mellaza.image

import java.util.Date

fun Date.copyDate(): Date {
    return Date(this.time)
}

/**
 * A new date the given number of minutes later (earlier when negative).
 */
fun Date.addMinutes(minutes: Int): Date {
    return Date(this.time + minutes * 60_000L)
}

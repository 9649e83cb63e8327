package com.mellaza.image

import java.util.Calendar

/**
 * A copy of this calendar moved to 1970-01-01, keeping the time of day, so that only times are
 * compared.
 */
fun Calendar.withEpochDate(): Calendar {
    val copy = this.clone() as Calendar
    copy.set(1970, Calendar.JANUARY, 1)
    return copy
}

/**
 * The minutes passed since midnight.
 */
fun Calendar.minutesOfDay(): Int {
    return get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)
}

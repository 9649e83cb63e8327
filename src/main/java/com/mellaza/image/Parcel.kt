/*
 * Writes a nullable Date as a presence byte followed by its epoch millis; readDate reads them back
 * in the same order.
 */
package com.mellaza.image

import android.os.Parcel
import java.util.Date

fun Parcel.writeDate(date: Date?) {
    if (date == null) {
        writeByte(0)
    } else {
        writeByte(1)
        writeLong(date.time)
    }
}

fun Parcel.readDate(): Date? {
    return if (readByte() == 0.toByte()) null else Date(readLong())
}

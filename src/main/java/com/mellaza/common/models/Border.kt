/*
 * Parcelable ordered array of Location2D points. equals and hashCode compare array contents, so
 * two borders with the same points in the same order are equal even when their arrays are
 * different objects.
 */
package com.mellaza.common.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Border(val locations: Array<Location2D>) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Border

        if (!locations.contentEquals(other.locations)) return false

        return true
    }

    override fun hashCode(): Int {
        return locations.contentHashCode()
    }
}

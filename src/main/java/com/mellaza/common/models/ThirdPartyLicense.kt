/*
 * Parcelable name and license text; ordering compares names only, case-sensitively, so "Zlib"
 * sorts before "apache".
 */
package com.mellaza.common.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ThirdPartyLicense(val name: String, val license: String) : Parcelable, Comparable<ThirdPartyLicense> {
    override fun compareTo(other: ThirdPartyLicense): Int {
        return name.compareTo(other.name)
    }
}

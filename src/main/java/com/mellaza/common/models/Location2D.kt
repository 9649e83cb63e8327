/*
 * Parcelable latitude/longitude pair with value equality generated by the data class.
 */
package com.mellaza.common.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Location2D(
    val latitude: Double,
    val longitude: Double
) : Parcelable

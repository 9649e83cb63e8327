/*
 * Lets Kotlin code call the waypoint-choosing helpers on a Fragment, each passing its arguments
 * unchanged to the static form.
 */
@file:JvmName("ChooseWaypointKotlinExtensions")

package com.mellaza.extensions

import androidx.fragment.app.Fragment

/**
 * Kotlin forms of the [ChooseWaypointExtensionsKt] helpers.
 */
fun Fragment.startChooseWaypoint(isDeparture: Boolean) {
    ChooseWaypointExtensionsKt.startChooseWaypoint(this, isDeparture)
}

fun Fragment.startChooseWaypointForCode(tag: Int) {
    ChooseWaypointExtensionsKt.startChooseWaypointForCode(this, tag)
}

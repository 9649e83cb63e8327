/*
 * Wraps the map style and red polyline helpers as Kotlin extensions. applyRedStyle returns the
 * helper's result, so it can sit inside a builder chain.
 */
@file:JvmName("MapStyleKotlinExtensions")

package com.mellaza.extensions

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Kotlin forms of the [GoogleMapExtensionsKt] and [PolylineExtensionsKt] helpers.
 */
fun GoogleMap.applyMapStyle(context: Context) {
    GoogleMapExtensionsKt.applyMapStyle(this, context)
}

fun PolylineOptions.applyRedStyle(): PolylineOptions = PolylineExtensionsKt.applyRedStyle(this)

@file:JvmName("CircleStyles")

package com.mellaza.extensions

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.CircleOptions
import com.mellaza.R

/*
 * Map circle styles: the radius around the offer's departure (blue) and arrival (red), the radius
 * around the searched departure and arrival, and the search radius of the full-screen map.
 */

fun CircleOptions.applyBlueStroke(): CircleOptions =
    strokeColor(Color.BLUE).strokeWidth(2f)

fun CircleOptions.applyRedStroke(): CircleOptions =
    strokeColor(Color.RED).strokeWidth(2f)

fun CircleOptions.applySearchDepartureFill(context: Context): CircleOptions =
    strokeWidth(0f).fillColor(ContextCompat.getColor(context, R.color.map_search_departure_fill))

fun CircleOptions.applySearchArrivalFill(context: Context): CircleOptions =
    strokeWidth(0f).fillColor(ContextCompat.getColor(context, R.color.map_search_arrival_fill))

// Red outline with a translucent red (0x33 alpha) inside
fun CircleOptions.applyRedStrokeAndFill(): CircleOptions =
    strokeColor(Color.RED).strokeWidth(2f).fillColor(Color.argb(0x33, 0xFF, 0, 0))

/*
 * Turns drawable resources into map marker icons. Each public setter picks one drawable and passes
 * it to markerIcon. markerIcon rasterises it into an ARGB bitmap at the drawable's intrinsic size
 * and wraps that as a BitmapDescriptor for MarkerOptions.icon, drawing a fresh bitmap on every
 * call.
 */
package com.mellaza.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.mellaza.R

/*
 * Map marker icons: the offer's own departure and arrival, the searched departure and arrival,
 * and the waypoints in between.
 */

fun MarkerOptions.setDepartureOfferIcon(context: Context): MarkerOptions =
    icon(markerIcon(context, R.drawable.ic_marker_offer_departure))

fun MarkerOptions.setArrivalOfferIcon(context: Context): MarkerOptions =
    icon(markerIcon(context, R.drawable.ic_marker_offer_arrival))

fun MarkerOptions.setDepartureSearchIcon(context: Context): MarkerOptions =
    icon(markerIcon(context, R.drawable.ic_marker_search_departure))

fun MarkerOptions.setArrivalSearchIcon(context: Context): MarkerOptions =
    icon(markerIcon(context, R.drawable.ic_marker_search_arrival))

fun MarkerOptions.setWaypointIcon(context: Context): MarkerOptions =
    icon(markerIcon(context, R.drawable.ic_marker_waypoint))

// Draws the (vector) drawable into a bitmap of its own size
private fun markerIcon(context: Context, @DrawableRes drawableRes: Int): BitmapDescriptor {
    // The !! throws a NullPointerException if the resource cannot be loaded. A drawable with no
    // intrinsic size (-1 or 0) makes createBitmap throw, so only drawables with a fixed size fit
    // here.
    val drawable = ContextCompat.getDrawable(context, drawableRes)!!
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The bounds match the canvas, so a 24x36 px drawable fills the 24x36 bitmap exactly.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

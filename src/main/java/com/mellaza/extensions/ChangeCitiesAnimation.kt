package com.mellaza.extensions

import android.view.View
import androidx.fragment.app.Fragment

private const val CHANGE_CITIES_DURATION = 300L

/**
 * Slides the departure and arrival buttons into each other's place and turns the swap button,
 * then puts the buttons back and lets [swapWayPoints] exchange their contents (while the fragment
 * is still added).
 */
fun Fragment.playChangeCitiesAnimation(departureButton: View, arrivalButton: View, swapButton: View, swapWayPoints: () -> Unit) {
    val distance = arrivalButton.y - departureButton.y
    swapButton.isEnabled = false
    swapButton.animate().rotationBy(180f).setDuration(CHANGE_CITIES_DURATION).start()
    arrivalButton.animate().translationY(-distance).setDuration(CHANGE_CITIES_DURATION).start()
    departureButton.animate().translationY(distance).setDuration(CHANGE_CITIES_DURATION).withEndAction {
        departureButton.translationY = 0f
        arrivalButton.translationY = 0f
        swapButton.isEnabled = true
        if (isAdded) {
            swapWayPoints()
        }
    }.start()
}

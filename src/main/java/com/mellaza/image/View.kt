package com.mellaza.image

import android.view.View
import android.view.ViewGroup

fun View.showError(error: Throwable?) {
    ViewUtils.showError(this, error)
}

fun View.showMessage(message: String) {
    ViewUtils.showMessage(this, message)
}

fun View.hideKeyboard() {
    ViewUtils.hideKeyboard(this)
}

/**
 * Clears the focus of this view and of all views inside it.
 */
fun View.clearFocusRecursively() {
    clearFocus()
    if (this is ViewGroup) {
        for (index in 0 until childCount) {
            getChildAt(index).clearFocusRecursively()
        }
    }
}

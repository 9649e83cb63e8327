package com.mellaza.image

import android.view.View
import android.view.ViewGroup

/**
 * Gives the view the full width of its parent and the height of its content.
 */
fun <T : View> T.matchWidthWrapHeight(): T {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return this
}

/*
 * Parcelable carrier pairing an update flag with an optional Bitmap; deepCopy builds a new wrapper
 * from the same two values.
 */
package com.mellaza.common.models

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageUpdateWrapper(
    val update: Boolean,
    val bitmap: Bitmap?
) : Parcelable {
    fun deepCopy(): ImageUpdateWrapper {
        return ImageUpdateWrapper(
            update, bitmap
        )
    }
}

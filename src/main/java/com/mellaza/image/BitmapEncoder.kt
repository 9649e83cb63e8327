/*
 * Prepares bitmaps in two ways: as JPEG bytes for upload, and as circular ARGB images for
 * notification avatars.
 */
package com.mellaza.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import java.io.ByteArrayOutputStream

object BitmapEncoder {
    private const val JPEG_QUALITY = 90

    /**
     * The bitmap as JPEG bytes (for uploading images).
     */
    @JvmStatic
    fun toBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
        return stream.toByteArray()
    }

    /**
     * The bitmap cut to a centered circle (for the avatar icons of notifications).
     */
    @JvmStatic
    fun toIconBitmap(bitmap: Bitmap): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        // Cuts out the centered square of the shorter side. For example, a 300x200 bitmap gives
        // size 200, an x offset of 50 and a y offset of 0.
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - size) / 2, (bitmap.height - size) / 2, size, size)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The CLAMP shader paints the square's pixels inside a circle of radius size/2 centered on
        // the output. The corners outside it stay transparent, because a new ARGB_8888 bitmap
        // starts empty.
        paint.shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val radius = size / 2f
        Canvas(output).drawCircle(radius, radius, radius, paint)
        return output
    }
}

package com.mellaza.image

import android.util.Base64

/**
 * Encodes these bytes as base64 (one line, no wrapping).
 */
fun ByteArray.encodeBase64(): String {
    return Base64.encodeToString(this, Base64.NO_WRAP)
}

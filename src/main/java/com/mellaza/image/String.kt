package com.mellaza.image

import android.util.Base64
import android.util.Patterns

/**
 * Decodes base64 (standard or URL-safe alphabet, padding optional, as in a JWT) to a UTF-8 string.
 */
fun String.decodeBase64(): String {
    val standard = this.replace('-', '+').replace('_', '/')
    return String(Base64.decode(standard, Base64.DEFAULT), Charsets.UTF_8)
}

/**
 * Encodes the UTF-8 bytes of this string as base64 (one line, no wrapping).
 */
fun String.encodeBase64String(): String {
    return this.toByteArray(Charsets.UTF_8).encodeBase64()
}

fun isValidEmail(email: String?): Boolean {
    return !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

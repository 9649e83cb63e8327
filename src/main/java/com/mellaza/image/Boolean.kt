package com.mellaza.image

/**
 * 1 for true, 0 for false (as the API expects booleans in form data).
 */
fun booleanToInt(value: Boolean): Int {
    return if (value) 1 else 0
}

/*
 * Two Context helpers: the first locale of the configuration, and a color lookup through
 * ContextCompat that works across API levels.
 */
package com.mellaza.image

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * The first locale of the context's configuration.
 */
fun Context.getPrimaryLocale(): Locale {
    return ConfigurationCompat.getLocales(resources.configuration).get(0)
}

fun Context.getColorCompat(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

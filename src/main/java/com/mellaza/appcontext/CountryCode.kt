package com.mellaza.appcontext

import java.util.Locale

/**
 * A country's ISO 3166 two-letter code (e.g. "de", as countries are named by the API) and the
 * flag that is shown before the country's label.
 */
class CountryCode private constructor(val isoCode: String) {

    /** The flag emoji of the country, built from the regional indicator letters of its code; empty when the code is not two letters. */
    fun getCode(): String {
        val letters = isoCode.uppercase(Locale.ROOT)
        if (letters.length != 2 || !letters.all { it in 'A'..'Z' }) {
            return ""
        }
        val builder = StringBuilder()
        for (letter in letters) {
            builder.appendCodePoint(REGIONAL_INDICATOR_A + (letter - 'A'))
        }
        return builder.toString()
    }

    companion object {
        private const val REGIONAL_INDICATOR_A = 0x1F1E6

        /** The country code of the country named [name] (its ISO code). */
        fun lookup(name: String?): CountryCode = CountryCode(name?.trim() ?: "")
    }
}

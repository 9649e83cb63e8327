package com.mellaza.common.models.user

import com.mellaza.R
import java.util.Locale

/**
 * The languages a profile can choose, by their API id and name (the language code), with their display text.
 */
enum class Languages(val id: Int, val code: String, val stringId: Int) {
    GERMAN(1, "de", R.string.language_german),
    ENGLISH(2, "en", R.string.language_english),
    FRENCH(3, "fr", R.string.language_french),
    ITALIAN(4, "it", R.string.language_italian),
    SPANISH(5, "es", R.string.language_spanish),
    POLISH(6, "pl", R.string.language_polish);

    /**
     * The language as the profile holds it, labelled in the device's language.
     */
    val language: Language
        get() = Language(id, code, Locale(code).displayLanguage)

    companion object {
        @JvmStatic
        fun getFromLanguageId(id: Int): Languages? = values().firstOrNull { it.id == id }
    }
}

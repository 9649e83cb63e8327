package com.mellaza.views.dialog

import android.text.InputType

/** Value types of optional information entered as text, by their backend code, with the keyboard each needs. */
enum class SqlType(val code: String, val inputType: Int) {
    VARCHAR("varchar", InputType.TYPE_CLASS_TEXT),
    REAL("real", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
    INT("int", InputType.TYPE_CLASS_NUMBER);

    companion object {
        /** The type with [code], or null for options that are chosen from a list. */
        fun fromCode(code: String?): SqlType? = values().firstOrNull { it.code == code }
    }
}

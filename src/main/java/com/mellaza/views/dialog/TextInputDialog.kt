package com.mellaza.views.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import com.mellaza.listeners.TextListener

/**
 * Dialog asking for one value of [type] (text or number keyboard) under [title]; OK hands the
 * entered text to [listener]. The dialog shows itself when created.
 */
class TextInputDialog(context: Context, title: String?, listener: TextListener, type: SqlType) {
    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val editText = EditText(context)
        editText.inputType = type.inputType
        editText.isSingleLine = true
        val container = FrameLayout(context)
        container.setPadding(padding, padding, padding, 0)
        container.addView(editText)
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onTextChanged(editText.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

package com.mellaza.views.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import com.mellaza.listeners.TextListener

/**
 * Dialog for a free text of several lines under [title], prefilled with [text]; OK hands the
 * entered text to [listener]. The dialog shows itself when created.
 */
class FreeTextDialog @JvmOverloads constructor(context: Context, title: String, listener: TextListener, text: String? = null) {
    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val editText = EditText(context)
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        editText.minLines = 3
        editText.setText(text)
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

/*
 * Builds the picker dialog in the init block and shows it at once; the secondary constructor only
 * adapts a ProgressListener to the lambda form. Positions come out, not strings: the wheel's
 * values are the indices 0 to size-1, displayedValues serve as their labels, and OK passes the
 * index. An empty list still shows a wheel with the single value 0, but OK then reports nothing.
 */
package com.mellaza.views.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.mellaza.listeners.ProgressListener

/**
 * Dialog with a wheel of [displayedValues] starting at [selectedPosition]; OK reports the chosen
 * position to [clickListener]. An optional [message] is shown above the wheel, centred when
 * [formatCenter]. The dialog shows itself when created.
 */
class NumberPickerDialog(
    context: Context,
    title: String,
    displayedValues: Array<String>,
    selectedPosition: Int,
    formatCenter: Boolean,
    clickListener: (Int) -> Unit,
    message: String? = null
) {
    private val dialog: AlertDialog

    constructor(
        context: Context,
        title: String,
        displayedValues: Array<String>,
        selectedPosition: Int,
        formatCenter: Boolean,
        listener: ProgressListener,
        message: String? = null
    ) : this(context, title, displayedValues, selectedPosition, formatCenter, { position: Int -> listener.onProgress(position) }, message)

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, 0)
        if (message != null) {
            val messageView = TextView(context)
            messageView.text = message
            messageView.gravity = if (formatCenter) Gravity.CENTER_HORIZONTAL else Gravity.START
            content.addView(messageView)
        }
        val picker = NumberPicker(context)
        picker.minValue = 0
        // Index range: with 3 values it is 0..2; with none, maxOf keeps it at 0..0, because
        // NumberPicker rejects a negative maxValue.
        picker.maxValue = maxOf(displayedValues.size - 1, 0)
        if (displayedValues.isNotEmpty()) {
            // With no values the wheel keeps its plain numeric label instead of text labels.
            picker.displayedValues = displayedValues
        }
        // Start positions outside the range are clamped: with 3 values, -1 becomes 0 and 7 becomes
        // 2.
        picker.value = selectedPosition.coerceIn(picker.minValue, picker.maxValue)
        picker.wrapSelectorWheel = false
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so no
        // keyboard opens and the value is chosen only by scrolling.
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        content.addView(picker, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (displayedValues.isNotEmpty()) {
                    // picker.value is read when OK is pressed, so this is the position the wheel
                    // shows at that moment.
                    clickListener(picker.value)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.show()
    }
}

package com.mellaza.views.dialog

import android.content.Context
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.builders.DatePickerBuilder
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener
import java.util.Calendar
import java.util.Date

/**
 * Calendar dialog (applandeo) to pick one day ([showSingleDate]) or several days, with
 * [selectedDates] preselected and the month of [initialDate] shown first. The chosen days go to
 * [onDatesSelectedListener]. The dialog shows itself when created.
 */
class DatePickerDialog(
    context: Context,
    onDatesSelectedListener: OnSelectDateListener,
    showSingleDate: Boolean,
    vararg selectedDates: Date,
    initialDate: Date
) {
    init {
        val selectedDays = selectedDates.map { date ->
            Calendar.getInstance().apply { time = date }
        }
        val initialDay = Calendar.getInstance().apply { time = initialDate }
        val builder = DatePickerBuilder(context, onDatesSelectedListener)
            .pickerType(if (showSingleDate) CalendarView.ONE_DAY_PICKER else CalendarView.MANY_DAYS_PICKER)
            .date(initialDay)
        if (selectedDays.isNotEmpty()) {
            // a one-day picker takes its day through date()
            if (showSingleDate) builder.date(selectedDays.first()) else builder.selectedDays(selectedDays)
        }
        builder.build().show()
    }
}

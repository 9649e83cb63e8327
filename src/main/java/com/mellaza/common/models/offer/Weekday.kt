package com.mellaza.common.models.offer

import com.mellaza.appcontext.StringResIds

/**
 * A day of the week (id as in the layouts' "weekday" attribute, Monday = 1) with its label.
 */
enum class Weekday(val id: Int, val labelId: Int) {
    MONDAY(1, StringResIds.monday),
    TUESDAY(2, StringResIds.tuesday),
    WEDNESDAY(3, StringResIds.wednesday),
    THURSDAY(4, StringResIds.thursday),
    FRIDAY(5, StringResIds.friday),
    SATURDAY(6, StringResIds.saturday),
    SUNDAY(7, StringResIds.sunday);

    companion object {
        @JvmStatic
        fun getWeekdayById(id: Int): Weekday? {
            return values().firstOrNull { it.id == id }
        }
    }
}

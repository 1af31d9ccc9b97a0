package com.jx.china.weather.calendarcore.utils

import java.util.Calendar

/**
 * Stands in for the month calendar's date helper.
 */
object SZCalendarUtil {

    /** Today as [year, month (1-based), day]. */
    fun getCurrentDate(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }
}

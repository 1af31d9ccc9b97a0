package com.jx.china.weather.util

import java.util.Calendar

/**
 * Stands in for the calendar date rules the calendar screens use (months 1-based).
 */
object SZCalendarUtils {

    /**
     * The week of the year, weeks starting on Sunday: the week holding January 1 is week 1, so
     * 2021.1.2 (a Saturday) is week 1 and 2021.1.3 is week 2.
     */
    fun getNumberWeek(year: Int, month: Int, day: Int): Int {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, Calendar.JANUARY, 1)
        val offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        c.set(year, month - 1, day)
        return (c.get(Calendar.DAY_OF_YEAR) - 1 + offset) / 7 + 1
    }

    /** The last day of the month, e.g. 2020.2 gives 29 and 2021.2 gives 28. */
    fun getLastDayOfMonth(year: Int, month: Int): Int {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}

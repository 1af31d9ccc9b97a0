package com.jx.china.weather.calendarcore.listener

/**
 * Stands in for the month calendar's page listener: told when SZCalendarView shows another month.
 * position is the page index, date is [year, month (1-based)] of that page.
 */
interface SZOnPagerChangeListener {
    fun onPagerChanged(position: Int, date: IntArray)
}

package com.jx.china.weather.calendarcore.bean

/**
 * Stands in for the month calendar's day bean: one day cell of SZCalendarView.
 * solar is [year, month (1-based), day]; lunar is SZLunarUtil.solarToLunar of that day.
 */
class SZDateBean(val solar: IntArray, val lunar: Array<String>)

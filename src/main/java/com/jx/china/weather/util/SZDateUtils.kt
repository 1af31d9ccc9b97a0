package com.jx.china.weather.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期工具（星期、天数）
 * Stand-in for the app's missing date helper; parsing and formatting are those of SZDateUtil.
 */
object SZDateUtils {

    private val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")

    fun dateToStr(date: Date?, pattern: String): String = SZDateUtil.dateToStr(date, pattern)

    fun strToDate(str: String?, pattern: String): Date = SZDateUtil.strToDate(str, pattern)

    /**
     * Weekday of the date part (leading "yyyy-MM-dd") of str, e.g. "2021-03-15T08:30:00+08:00"
     * gives "周一". A null or unparsable value gives "".
     */
    fun getWeekDay(str: String?): String {
        if (str == null || str.length < 10) return ""
        return try {
            val calendar = Calendar.getInstance()
            calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str.substring(0, 10)) ?: return ""
            "周" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]
        } catch (e: Exception) {
            ""
        }
    }

    /** Weekday of a date given as year, month (1-12) and day, e.g. (2021, 3, 15) gives "星期一". */
    fun getWeek(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        return "星期" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** Day number of date in the local time zone (days since 1970-01-01), so days can be subtracted; null gives 0. */
    fun getDayInt(date: Date?): Int {
        if (date == null) return 0
        val local = date.time + TimeZone.getDefault().getOffset(date.time)
        return Math.floorDiv(local, 86400000L).toInt()
    }
}

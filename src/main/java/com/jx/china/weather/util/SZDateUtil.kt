package com.jx.china.weather.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 * Stand-in for the app's missing date helper. Patterns are SimpleDateFormat patterns in the
 * default time zone.
 */
object SZDateUtil {

    /** Formats date with pattern, e.g. "HH" gives "08"; a null date gives "". */
    fun dateToStr(date: Date?, pattern: String): String {
        if (date == null) return ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    fun toLocaleString(date: Date?, pattern: String): String = dateToStr(date, pattern)

    /**
     * Parses str with pattern, e.g. ("2021-3-15", "yyyy-MM-dd"). A null or unparsable string gives
     * the current time instead of failing.
     */
    fun strToDate(str: String?, pattern: String): Date {
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(str ?: "") ?: Date()
        } catch (e: Exception) {
            Date()
        }
    }

    /** Whole calendar days from start to end: 0 on the same day, 1 when end is the next day, negative when end is earlier. */
    fun getIntervalDaysByDate(start: Date?, end: Date?): Int = SZDateUtils.getDayInt(end) - SZDateUtils.getDayInt(start)

    /**
     * Reformats the date part (leading "yyyy-MM-dd") of a weather time such as
     * "2021-03-15T08:30:00+08:00" or "2021-03-15 08:30:00", e.g. with "MM月dd日" gives "03月15日".
     * A null or unparsable value gives "".
     */
    fun getWeatherDate(str: String?, pattern: String): String {
        if (str == null || str.length < 10) return ""
        return try {
            dateToStr(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str.substring(0, 10)), pattern)
        } catch (e: Exception) {
            ""
        }
    }
}

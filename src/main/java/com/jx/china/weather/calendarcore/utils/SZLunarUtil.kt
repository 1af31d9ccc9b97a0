package com.jx.china.weather.calendarcore.utils

import com.nlf.calendar.Solar

/**
 * Stands in for the month calendar's lunar helper, on top of cn.6tail lunar.
 */
object SZLunarUtil {

    /**
     * The lunar date of a solar day as [month, day], e.g. 2021.3.15 gives ["二月", "初三"] and a
     * leap month reads "闰四月".
     */
    fun solarToLunar(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}

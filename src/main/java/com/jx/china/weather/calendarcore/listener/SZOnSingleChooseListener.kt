package com.jx.china.weather.calendarcore.listener

import android.view.View
import com.jx.china.weather.calendarcore.bean.SZDateBean

/**
 * Stands in for the month calendar's day listener: told when a day cell of SZCalendarView is tapped.
 */
interface SZOnSingleChooseListener {
    fun onSingleChoose(view: View, date: SZDateBean)
}

/*
 * Shows a spinner date picker limited to 1 January 1900 through 31 December 2100 and reports the
 * choice through OnSelectButtonListener. "OK" sends the picked date with a 1-based month, "today"
 * calls toDay(), and every button closes the dialog whether or not a listener is set.
 */
package com.jx.china.weather.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.DatePicker
import android.widget.TextView
import com.jx.china.weather.R
import java.util.Calendar

/**
 * Stands in for the date picker dialog: a spinner DatePicker opened on year/month/day (month
 * 1-based), with "today", "cancel" and "OK". Each button closes the dialog.
 */
class SZCalendarSelectDialog(context: Context, private val year: Int, private val month: Int, private val day: Int) :
    Dialog(context) {

    interface OnSelectButtonListener {
        fun toDate(year: Int, month: Int, day: Int)

        fun toDay()
    }

    private var onSelectButtonListener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        onSelectButtonListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sz_dialog_calendar_select)
        val picker = findViewById<DatePicker>(R.id.dp_date)!!
        val c = Calendar.getInstance()
        // These limits match the month calendar's page range from 1900.1 to 2100.12.
        c.set(1900, Calendar.JANUARY, 1)
        picker.minDate = c.timeInMillis
        c.set(2100, Calendar.DECEMBER, 31)
        picker.maxDate = c.timeInMillis
        // DatePicker months are 0-based, so the 1-based month is shifted down here and back up
        // when OK reports it; March arrives as 3 and is set as 2.
        picker.updateDate(year, month - 1, day)
        findViewById<TextView>(R.id.tv_today)!!.setOnClickListener {
            onSelectButtonListener?.toDay()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_ok)!!.setOnClickListener {
            onSelectButtonListener?.toDate(picker.year, picker.month + 1, picker.dayOfMonth)
            dismiss()
        }
    }
}

/*
 * Shows a month calendar as a ViewPager. Each page index maps to a year and month counted from
 * START_YEAR. Pages are built on demand, and live ones are kept in a SparseArray. The selected day
 * lives in one field: toSpecifyDate changes it, moves to its month and repaints every live page,
 * and day-cell taps go through it before calling the choose listener. Callers set the first month
 * and selected day with the chained setters, then call init(), which installs the adapter and
 * jumps to the first month.
 */
package com.jx.china.weather.calendarcore.weiget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jx.china.weather.calendarcore.bean.SZDateBean
import com.jx.china.weather.calendarcore.listener.SZOnPagerChangeListener
import com.jx.china.weather.calendarcore.listener.SZOnSingleChooseListener
import com.jx.china.weather.calendarcore.utils.SZCalendarUtil
import com.jx.china.weather.calendarcore.utils.SZLunarUtil
import com.nlf.calendar.Solar
import com.nlf.calendar.util.SolarUtil

/**
 * Stands in for the month calendar view: a ViewPager with one page per month from 1900.1 to
 * 2100.12. A page is a week header (Sunday first) and six rows of day cells; a cell shows the
 * solar day over the lunar day (the month name on the first lunar day).
 */
class SZCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Read only in init(), so setInitDate must be called before init() to take effect.
     */
    private var initDate = SZCalendarUtil.getCurrentDate()
    /**
     * [year, month, day] of the highlighted day, or null while none is chosen.
     */
    private var selected: IntArray? = null
    private var onPagerChangeListener: SZOnPagerChangeListener? = null
    private var onSingleChooseListener: SZOnSingleChooseListener? = null
    /**
     * Only the pages the ViewPager currently holds, keyed by position; filled in instantiateItem
     * and cleared in destroyItem.
     */
    private val pages = SparseArray<LinearLayout>()
    private val density = resources.displayMetrics.density

    /** The month shown first, as "year.month", e.g. "2021.3". */
    fun setInitDate(date: String): SZCalendarView {
        initDate = parse(date)
        return this
    }

    /** The day selected first, as "year.month.day", e.g. "2021.3.15". */
    fun setSingleDate(date: String): SZCalendarView {
        selected = parse(date)
        return this
    }

    fun init() {
        adapter = MonthAdapter()
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPagerChangeListener?.onPagerChanged(position, intArrayOf(START_YEAR + position / 12, position % 12 + 1))
            }
        })
        // Jumps without animation across possibly hundreds of pages, e.g. to page 1454 for 2021.3.
        setCurrentItem(position(initDate[0], initDate[1]), false)
    }

    fun setOnPagerChangeListener(listener: SZOnPagerChangeListener) {
        onPagerChangeListener = listener
    }

    fun setOnSingleChooseListener(listener: SZOnSingleChooseListener) {
        onSingleChooseListener = listener
    }

    /** Selects the day and shows its month (a month change reports to the pager listener). */
    fun toSpecifyDate(year: Int, month: Int, day: Int) {
        selected = intArrayOf(year, month, day)
        setCurrentItem(position(year, month), false)
        // Repaints all live pages, not just the new month, so the old highlight also disappears
        // from neighbouring pages the ViewPager still holds.
        for (i in 0 until pages.size()) paintPage(pages.valueAt(i))
    }

    /** Selects today and shows its month. */
    fun today() {
        val c = SZCalendarUtil.getCurrentDate()
        toSpecifyDate(c[0], c[1], c[2])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ViewPager cannot wrap its pages, so the height is the header and six rows.
        val height = dp(HEADER_DP + 6 * CELL_DP)
        // The height is fixed at (30 + 6 × 50) dp whatever the parent offers, e.g. 990 px at
        // density 3.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    /**
     * "2021.3" gives [2021, 3]; a part that is not an integer throws NumberFormatException.
     */
    private fun parse(date: String): IntArray = date.split(".").map { it.trim().toInt() }.toIntArray()

    /**
     * Inverse of the page-to-date mapping in init and the adapter: 2021, 3 gives 121 × 12 + 2 =
     * 1454, and 1454 maps back to 1900 + 1454 / 12 = 2021 and 1454 % 12 + 1 = 3.
     */
    private fun position(year: Int, month: Int) = (year - START_YEAR) * 12 + month - 1

    private fun dp(value: Int) = (value * density).toInt()

    private fun monthPage(year: Int, month: Int): LinearLayout {
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        val header = LinearLayout(context)
        for (i in WEEK.indices) {
            val tv = TextView(context)
            tv.text = WEEK[i]
            tv.gravity = Gravity.CENTER
            tv.setTextColor(if (i == 0 || i == 6) Color.parseColor("#B93D32") else Color.parseColor("#999999"))
            header.addView(tv, LinearLayout.LayoutParams(0, dp(HEADER_DP), 1f))
        }
        page.addView(header)
        // Weekday of the 1st, with 0 for Sunday, which matches the header's Sunday-first column
        // order.
        val first = Solar.fromYmd(year, month, 1).week
        val days = SolarUtil.getDaysOfMonth(year, month)
        for (r in 0 until 6) {
            val row = LinearLayout(context)
            for (c in 0 until 7) {
                // Shifts cells by the weekday of the 1st: with the 1st on a Wednesday (first = 3),
                // row 0, column 3 is day 1. Six rows give 42 cells, enough for a 31-day month
                // starting on Saturday, whose last day lands at cell 36.
                val day = r * 7 + c - first + 1
                // Cells outside the month are plain untagged views, which paintPage skips.
                val cell = if (day in 1..days) dayCell(year, month, day) else View(context)
                row.addView(cell, LinearLayout.LayoutParams(0, dp(CELL_DP), 1f))
            }
            page.addView(row)
        }
        paintPage(page)
        return page
    }

    private fun dayCell(year: Int, month: Int, day: Int): LinearLayout {
        val bean = SZDateBean(intArrayOf(year, month, day), SZLunarUtil.solarToLunar(year, month, day))
        val cell = LinearLayout(context)
        cell.orientation = LinearLayout.VERTICAL
        cell.gravity = Gravity.CENTER
        cell.tag = bean
        val solar = TextView(context)
        solar.text = day.toString()
        solar.textSize = 16f
        val lunar = TextView(context)
        // On the first lunar day the lunar month name is shown instead of the day.
        lunar.text = if (bean.lunar[1] == "初一") bean.lunar[0] else bean.lunar[1]
        lunar.textSize = 10f
        cell.addView(solar)
        cell.addView(lunar)
        // Selects and repaints before notifying, so the listener sees the calendar already showing
        // the tapped day.
        cell.setOnClickListener {
            toSpecifyDate(year, month, day)
            onSingleChooseListener?.onSingleChoose(it, bean)
        }
        return cell
    }

    /** Colours every day cell of a page: selected day filled, today in red, weekends in red. */
    private fun paintPage(page: LinearLayout) {
        val today = SZCalendarUtil.getCurrentDate()
        // Starts at 1 to skip the week header row.
        for (r in 1 until page.childCount) {
            val row = page.getChildAt(r) as LinearLayout
            for (c in 0 until row.childCount) {
                val cell = row.getChildAt(c)
                val bean = cell.tag as? SZDateBean ?: continue
                // While selected is null no cell matches, so no cell is filled.
                val isSelected = bean.solar.contentEquals(selected)
                val isToday = bean.solar.contentEquals(today)
                cell.setBackgroundColor(if (isSelected) Color.parseColor("#C49358") else Color.TRANSPARENT)
                val color = when {
                    isSelected -> Color.WHITE
                    // Columns 0 and 6 are Sunday and Saturday because the header starts on Sunday.
                    isToday || c == 0 || c == 6 -> Color.parseColor("#B93D32")
                    else -> Color.parseColor("#282828")
                }
                cell as LinearLayout
                (cell.getChildAt(0) as TextView).setTextColor(color)
                (cell.getChildAt(1) as TextView).setTextColor(if (isSelected) Color.WHITE else Color.parseColor("#999999"))
            }
        }
    }

    private inner class MonthAdapter : PagerAdapter() {
        /**
         * 201 years × 12 = 2412 pages, from 1900.1 to 2100.12.
         */
        override fun getCount() = (END_YEAR - START_YEAR + 1) * 12

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = monthPage(START_YEAR + position / 12, position % 12 + 1)
            container.addView(page)
            // A new page is already painted in monthPage, so it shows the current selection as
            // soon as it appears.
            pages.put(position, page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            pages.remove(position)
        }
    }

    companion object {
        private const val START_YEAR = 1900
        private const val END_YEAR = 2100
        private const val HEADER_DP = 30
        private const val CELL_DP = 50
        private val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }
}

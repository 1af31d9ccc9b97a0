/*
 * Drives MainActivity's calendar tab, the almanac screen, its hour detail and the yi/ji search
 * screens under Robolectric, and checks every shown text against values computed directly with the
 * lunar library (Solar, Lunar). Each test builds its activities fresh and clicks views by id. In
 * the calendar tab it calls idle() to run queued main-looper work after clicks and page changes,
 * before it reads labels. Started activities are read back through
 * shadowOf(...).nextStartedActivity and, where the next screen matters, built from that same
 * intent, so extras arrive as the app sends them. RecyclerViews and the calendar view get a size
 * through layout() before their rows are looked up.
 */
package com.jx.china.weather.ui.home

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jx.china.weather.AppRunner
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZTimeParameterBean
import com.jx.china.weather.calendarcore.bean.SZDateBean
import com.jx.china.weather.calendarcore.utils.SZCalendarUtil
import com.jx.china.weather.calendarcore.weiget.SZCalendarView
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.util.SZCalendarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    /**
     * Robolectric keeps posted main-thread work queued until the main looper is idled, so labels
     * updated from posted work are read only after this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun lunarText(y: Int, m: Int, d: Int): String {
        // Builds the text tv_lunarDay is expected to hold: the library's lunar month and lunar day
        // in Chinese, joined by 月. The month argument is 1-based, as Solar.fromYmd takes it.
        val l = Solar.fromYmd(y, m, d).lunar
        return l.monthInChinese + "月" + l.dayInChinese
    }

    /** The day cells of a calendar view (tagged with their SZDateBean), keyed "y.m.d". */
    private fun cells(root: View): Map<String, ViewGroup> {
        // Depth-first walk; because the map is a HashMap keyed by the bean's solar fields joined
        // with dots, a later tagged cell with the same date replaces an earlier one.
        val out = HashMap<String, ViewGroup>()
        fun walk(v: View) {
            val bean = v.tag
            if (bean is SZDateBean && v is ViewGroup) out[bean.solar.joinToString(".")] = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun layout(v: View) {
        // Gives the view a 1080-wide, at most 2000-high size and lays it out at its measured
        // height; a view that is never laid out has zero size, and a RecyclerView binds no rows
        // until it has been laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, 1080, v.measuredHeight)
    }

    @Test
    fun calendarTabPicksADayGoesBackToTodayAndOpensAlmanacAndLinks() {
        // setup() runs create, start, resume and visible, so the tab views exist before ll_one is
        // clicked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_one).performClick()
        idle()
        // single{} fails the test if the calendar fragment is missing or appears twice.
        val frag = main.supportFragmentManager.fragments.single { it is SZCalendarFragment }
        assertTrue(frag.isVisible)
        val root = frag.requireView()
        // Indexed as [year, 1-based month, day], as the title check below shows.
        val today = SZCalendarUtil.getCurrentDate()
        val calendar = root.findViewById<SZCalendarView>(R.id.calendarView)
        // Gives the calendar a size so its day cells exist for cells() to find.
        layout(calendar)
        val lunarDay = root.findViewById<TextView>(R.id.tv_lunarDay)
        val todayBtn = root.findViewById<View>(R.id.iv_today)
        assertEquals("${today[0]}年${today[1]}月", root.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(lunarText(today[0], today[1], today[2]), lunarDay.text.toString())
        // The back-to-today button stays hidden while today is the selected day.
        assertEquals(View.GONE, todayBtn.visibility)

        // The month shown holds every day of the month as a cell with its lunar day.
        val shown = cells(calendar)
        assertTrue(shown.keys.toString(), shown.containsKey("${today[0]}.${today[1]}.1"))
        // Picks a day other than today, so the selection really changes: on the 1st it picks the
        // 2nd, on any other date the 1st.
        val day = if (today[2] == 1) 2 else 1
        val cell = shown.getValue("${today[0]}.${today[1]}.$day")
        // A cell's first child holds the day number, e.g. "1".
        assertEquals(day.toString(), (cell.getChildAt(0) as TextView).text.toString())

        cell.performClick()
        idle()
        assertEquals(lunarText(today[0], today[1], day), lunarDay.text.toString())
        // clear() zeroes the time fields, and Calendar months are 0-based, hence today[1] - 1.
        val c = Calendar.getInstance(); c.clear(); c.set(today[0], today[1] - 1, day)
        val lunar = Lunar.fromDate(c.time)
        // Expected week line: the week number from SZCalendarUtils, then 星期 with the library's
        // weekday, then 宜忌.
        assertEquals("第" + SZCalendarUtils.getNumberWeek(today[0], today[1], day) + "周 星期" + lunar.weekInChinese + " 宜忌",
            root.findViewById<TextView>(R.id.tv_week).text.toString())
        assertEquals(lunar.yearInGanZhi + "年 " + lunar.dayInGanZhi + "日[属" + lunar.yearShengXiao + "]",
            root.findViewById<TextView>(R.id.tv_attributes).text.toString())
        // Once a day other than today is picked, the button to return to today appears.
        assertEquals(View.VISIBLE, todayBtn.visibility)

        // The lunar box opens the almanac on the picked day.
        root.findViewById<View>(R.id.ll_lunarDay).performClick()
        // nextStartedActivity hands back the latest started intent and removes it, so each started
        // screen is read once.
        val almanac = shadowOf(main).nextStartedActivity
        assertEquals(SZAlmanacActivity::class.java.name, almanac.component!!.className)
        // The almanac receives the picked date as [year, 1-based month, day].
        assertArrayEquals(intArrayOf(today[0], today[1], day), almanac.getIntArrayExtra("time"))

        // Returning to today restores today's lunar text and hides the button again.
        todayBtn.performClick()
        idle()
        assertEquals(lunarText(today[0], today[1], today[2]), lunarDay.text.toString())
        assertEquals(View.GONE, todayBtn.visibility)

        // A link tile hands its URL to the system's browser.
        root.findViewById<View>(R.id.ll_sm).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        // Only the scheme and a fixed part of the link are checked, not the whole URL.
        assertTrue(web.dataString!!, web.dataString!!.startsWith("https://") && web.dataString!!.contains("yishengbazixiangpi"))
    }

    @Test
    fun swipingToAMonthSelectsItsLastDayBackwardAndItsFirstDayForward() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_one).performClick()
        idle()
        val root = main.supportFragmentManager.fragments.single { it is SZCalendarFragment }.requireView()
        val calendar = root.findViewById<SZCalendarView>(R.id.calendarView)
        val lunarDay = root.findViewById<TextView>(R.id.tv_lunarDay)
        // Calendar.add rolls across years, so in January this gives December of the previous year.
        val c = Calendar.getInstance(); c.add(Calendar.MONTH, -1)
        // Paging the calendar back one month.
        calendar.currentItem = calendar.currentItem - 1
        idle()
        val y = c.get(Calendar.YEAR); val m = c.get(Calendar.MONTH) + 1
        // Paging back selects the last day of that month: with today in March 2024, February 2024
        // has 29 days, so the expected text is the lunar date of 2024-02-29.
        assertEquals(lunarText(y, m, c.getActualMaximum(Calendar.DAY_OF_MONTH)), lunarDay.text.toString())

        // A jump through the date dialog, then a swipe forward lands on the 1st of the next month.
        root.findViewById<View>(R.id.tv_title).performClick()
        val dialog = AppRunner.latestDialog()!!
        // DatePicker months are 0-based, so (2023, 5, 15) is 15 June 2023, which matches
        // lunarText(2023, 6, 15) below.
        dialog.findViewById<DatePicker>(R.id.dp_date).updateDate(2023, 5, 15)
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        idle()
        assertEquals(lunarText(2023, 6, 15), lunarDay.text.toString())
        // Paging forward from June 2023 lands on July and selects its 1st.
        calendar.currentItem = calendar.currentItem + 1
        idle()
        assertEquals("2023年7月", root.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(lunarText(2023, 7, 1), lunarDay.text.toString())
    }

    @Test
    fun almanacShowsTheDayItsHoursAndSteps() {
        // The almanac takes its day from the "time" extra as [year, 1-based month, day].
        val intent = Intent(RuntimeEnvironment.getApplication(), SZAlmanacActivity::class.java)
            .putExtra("time", intArrayOf(2021, 3, 1))
        val a = Robolectric.buildActivity(SZAlmanacActivity::class.java, intent).setup().get()
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        assertEquals("2021年3月1日", text(R.id.tv_title))
        assertEquals(lunarText(2021, 3, 1), text(R.id.tv_lunarDay))
        val lunar = Solar.fromYmd(2021, 3, 1).lunar
        // 1 March 2021 is a Monday in a 辛丑 (ox) year; only the prefix is checked, so any text
        // after 周一 is allowed.
        assertTrue(text(R.id.tv_ganzhi_sx_week), text(R.id.tv_ganzhi_sx_week)
            .startsWith("辛丑年 " + lunar.monthInGanZhi + "月 " + lunar.dayInGanZhi + "日【属牛】周一"))
        // The era-year label for 2021 is checked as a fixed string.
        assertEquals("黄帝纪元四千七百一十八年", text(R.id.tv_hd_year))
        // AppRunner.screen gives here something equal to the library's dayYi list, so the yi tags
        // are shown in the library's order.
        assertEquals(lunar.dayYi, AppRunner.screen(a.findViewById<View>(R.id.fl_yi_text)))
        assertEquals(lunar.dayJi, AppRunner.screen(a.findViewById<View>(R.id.fl_ji_text)))
        @Suppress("UNCHECKED_CAST")
        val hours = a.findViewById<RecyclerView>(R.id.rcv_time_yj).adapter as BaseQuickAdapter<SZTimeParameterBean, *>
        // Twelve two-hour rows, starting with the hour that begins at 23:00 of the day before.
        assertEquals(12, hours.data.size)
        assertEquals("23:00-00:59", hours.data[0].time)
        assertEquals("21:00-22:59", hours.data[11].time)
        // Each row names the double hour that the lunar library gives for that day.
        val expected = (0 until 12).map { Solar.fromYmdHms(2021, 3, 1, it * 2, 0, 0).lunar }
            .map { it.timeGan + it.timeZhi + it.timeTianShenLuck }
        // Row i is checked against the library at hour 2*i: i = 0 is 00:00, inside 23:00-00:59; i
        // = 6 is 12:00, inside 11:00-12:59; i = 11 is 22:00, inside 21:00-22:59.
        assertEquals(expected, hours.data.map { it.gan + it.hour + it.type })

        // 2021 is not a leap year, so the day before 1 March is 28 February.
        a.findViewById<View>(R.id.iv_left).performClick()
        assertEquals("2021年2月28日", text(R.id.tv_title))
        assertEquals(lunarText(2021, 2, 28), text(R.id.tv_lunarDay))
        assertEquals(Solar.fromYmd(2021, 2, 28).lunar.dayYi, AppRunner.screen(a.findViewById<View>(R.id.fl_yi_text)))
        a.findViewById<View>(R.id.iv_right).performClick()
        assertEquals("2021年3月1日", text(R.id.tv_title))
        // AppRunner.advance(2) moves time on before iv_right is clicked again; the title then goes
        // from 1 March to 2 March.
        AppRunner.advance(2)
        a.findViewById<View>(R.id.iv_right).performClick()
        assertEquals("2021年3月2日", text(R.id.tv_title))
        // 今天 in the date dialog shows today, not the day the screen was opened with.
        a.findViewById<View>(R.id.tv_title).performClick()
        // 今天 resets the screen to the real current date, whatever day the screen was opened with.
        AppRunner.latestDialog()!!.findViewById<View>(R.id.tv_today).performClick()
        val today = SZCalendarUtil.getCurrentDate()
        assertEquals("${today[0]}年${today[1]}月${today[2]}日", text(R.id.tv_title))
        AppRunner.advance(2)
        a.findViewById<View>(R.id.tv_title).performClick()
        val dialog = AppRunner.latestDialog()!!
        // 0-based month again: (2021, 2, 2) is 2 March 2021.
        dialog.findViewById<DatePicker>(R.id.dp_date).updateDate(2021, 2, 2)
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertEquals("2021年3月2日", text(R.id.tv_title))
        assertEquals(12, (a.findViewById<RecyclerView>(R.id.rcv_time_yj).adapter as BaseQuickAdapter<*, *>).data.size)

        // A swipe along the hour list only scrolls it. A tap on it opens the hour yi/ji list of the day shown.
        val list = a.findViewById<RecyclerView>(R.id.rcv_time_yj)
        layout(list)
        // Sends one gesture along the list at a fixed y of 40, each point 20 ms after the previous
        // one: the first point is DOWN, the last is UP and any between are MOVE.
        fun touch(vararg xs: Float) {
            val t = SystemClock.uptimeMillis()
            xs.forEachIndexed { i, x ->
                val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xs.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, 40f, 0))
            }
        }
        // Drops intents left over from earlier clicks, so the null check below sees only what the
        // swipe starts.
        shadowOf(a).clearNextStartedActivities()
        // DOWN at 900, MOVE to 700 and 400, UP at 400: a 500-pixel horizontal drag, which must not
        // open anything.
        touch(900f, 700f, 400f, 400f)
        assertNull(shadowOf(a).nextStartedActivity)
        AppRunner.advance(2)
        // Two points at the same x give DOWN then UP at one place, that is, a tap.
        touch(500f, 500f)
        val hourIntent = shadowOf(a).nextStartedActivity
        assertEquals(SZHourYJDetailActivity::class.java.name, hourIntent.component!!.className)
        val detail = Robolectric.buildActivity(SZHourYJDetailActivity::class.java, hourIntent).setup().get()
        @Suppress("UNCHECKED_CAST")
        val rows = detail.findViewById<RecyclerView>(R.id.rcv_hour).adapter as BaseQuickAdapter<SZTimeParameterBean, *>
        assertEquals(12, rows.data.size)
        // 12:00 on 2 March 2021 (month index 2), the hour of row 6.
        val noon = Lunar.fromDate(Calendar.getInstance().apply { clear(); set(2021, 2, 2, 12, 0) }.time)
        assertEquals(noon.timeYi, rows.data[6].yi)
        assertEquals("11:00-12:59", rows.data[6].time)
        // A row bound again to another hour, as the list does when it recycles, shows only that hour's tags.
        val hourList = detail.findViewById<RecyclerView>(R.id.rcv_hour)
        layout(hourList)
        // Needs the layout() call above; without it no view holder exists at position 0.
        val holder = hourList.findViewHolderForAdapterPosition(0)!!
        @Suppress("UNCHECKED_CAST")
        (hourList.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, 6)
        assertEquals(rows.data[6].yi, AppRunner.screen(holder.itemView.findViewById<View>(R.id.fl_yi_text)))
        assertEquals(rows.data[6].ji, AppRunner.screen(holder.itemView.findViewById<View>(R.id.fl_ji_text)))
    }

    @Test
    fun yiJiSearchOpensTheDaysThatSuitTheThing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SZAlmanacActivity::class.java)
            .putExtra("time", intArrayOf(2021, 3, 15))
        val a = Robolectric.buildActivity(SZAlmanacActivity::class.java, intent).setup().get()
        // tv_jr_search opens the yi/ji search screen.
        a.findViewById<View>(R.id.tv_jr_search).performClick()
        val searchIntent = shadowOf(a).nextStartedActivity
        assertEquals(SZYJSearchActivity::class.java.name, searchIntent.component!!.className)

        val search = Robolectric.buildActivity(SZYJSearchActivity::class.java, searchIntent).setup().get()
        val grid = search.findViewById<RecyclerView>(R.id.rv_yj)
        // The grid holds 60 items.
        assertEquals(60, grid.adapter!!.itemCount)
        layout(grid)
        // Position 1 is expected to show 嫁娶.
        val item = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(AppRunner.screen(item).contains("嫁娶"))
        item.performClick()
        val detailIntent = shadowOf(search).nextStartedActivity
        assertEquals(SZYJDetailActivity::class.java.name, detailIntent.component!!.className)
        // The item click passes type 1 together with the item text as "content".
        assertEquals(1, detailIntent.getIntExtra("type", 0))
        assertEquals("嫁娶", detailIntent.getStringExtra("content"))

        val detail = Robolectric.buildActivity(SZYJDetailActivity::class.java, detailIntent).setup().get()
        // With type 1 the detail title is 宜 followed by the content.
        assertEquals("宜嫁娶", detail.findViewById<TextView>(R.id.tv_yj_title).text.toString())
        @Suppress("UNCHECKED_CAST")
        val days = detail.findViewById<RecyclerView>(R.id.rl_day).adapter as BaseQuickAdapter<Date, *>

        // Recomputes the expected days from today over 91 days (0..90 inclusive), keeping those
        // whose dayYi contains 嫁娶 and, when weekendOnly is set, only those with library weekday 0
        // or 6, that is Sunday or Saturday.
        fun expected(weekendOnly: Boolean): List<String> {
            val out = ArrayList<String>()
            val c = Calendar.getInstance()
            for (i in 0..90) {
                val l = Lunar.fromDate(c.time)
                // Dates are compared as year-month-day strings, so the time of day in each Date
                // does not matter.
                if ((!weekendOnly || l.week == 0 || l.week == 6) && l.dayYi.contains("嫁娶")) out.add(Solar.fromDate(c.time).toYmd())
                c.add(Calendar.DAY_OF_MONTH, 1)
            }
            return out
        }
        // Weekends only at first, then every day once the switch is turned off.
        assertEquals(expected(true), days.data.map { Solar.fromDate(it).toYmd() })
        // The first listed day must itself be a weekend day whose yi list contains 嫁娶.
        assertTrue(days.data.isNotEmpty())
        val first = Lunar.fromDate(days.data[0])
        assertTrue(first.dayYi.contains("嫁娶"))
        assertTrue(first.week == 0 || first.week == 6)
        // s_v turns the weekend-only filter off, so every matching day in the range is listed.
        detail.findViewById<View>(R.id.s_v).performClick()
        assertEquals(expected(false), days.data.map { Solar.fromDate(it).toYmd() })
        // Without the weekend filter the list must be strictly longer than with it.
        assertTrue(days.data.size > expected(true).size)
    }
}

/*
 * Lists the days in a chosen date range whose lunar almanac entries contain a given activity. With
 * type 1 it checks the day's Yi list, and with any other type it checks the Ji list; it can also
 * keep only Saturdays and Sundays. initView reads the "type" and "content" extras, sets the range
 * to today through today plus 90 days and runs the first search. The start and end dialogs change
 * startDate or endDate, then call initTime to refresh the labels and the cached year, month and
 * day fields, and then call search to rebuild the list. The dialogs are seeded from those cached
 * fields.
 */
package com.jx.china.weather.ui.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jljz.ok.utils.SpanUtils
import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.adapter.SZYJAdapter
import com.jx.china.weather.dialog.SZCalendarSelectDialog
import com.jx.china.weather.ext.click
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.util.SZDateUtil
import com.jx.china.weather.util.SZDateUtils
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.util.SZStatusBarUtil
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import kotlinx.android.synthetic.main.sz_activity_yj_detail.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SZYJDetailActivity:BaseActivity() {
    private var startDateDialog: SZCalendarSelectDialog? = null
    private var endDateDialog: SZCalendarSelectDialog? = null
    /**
     * These two dates bound the search, and both ends are included. initView sets them before the
     * first initTime or search, which read them.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    var type = 1//1:宜 否则:忌
    var content: String? = null //忌/宜
    var isShowWeekend : Boolean = false//是否显示周末

    var adapter :SZYJAdapter?= null
    /**
     * Each search replaces this with a new list, which becomes the adapter's data.
     */
    var dayList : MutableList<Date>? = null

    override fun setLayoutId() = R.layout.sz_activity_yj_detail

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type",1)
        content = intent.getStringExtra("content")
        SZStatusBarUtil.setPaddingSmart(this,rl_top)

        iv_back.setOnClickListener {
            finish()
        }

        // For example, type 1 with content X gives the title 宜X; any other type gives 忌X.
        tv_yj_title.text = (if (type==1) "宜" else "忌")+content
        adapter = SZYJAdapter()

        rl_day.apply {
            layoutManager = LinearLayoutManager(this@SZYJDetailActivity,LinearLayoutManager.VERTICAL,false)
            isNestedScrollingEnabled = false
            rl_day.adapter = this@SZYJDetailActivity.adapter
        }
        /**
         * 初始化开始时间为今天
         * 初始化结束时间为当前加90天
         */
        startDate = Date()
        val ca = Calendar.getInstance()
        ca.time = startDate
        // The default end is 90 days after the start, the widest range the end-date dialog
        // accepts.
        ca.add(Calendar.DAY_OF_MONTH, 90)
        endDate = ca.time

        // This must run before either dialog opens, because the dialogs are seeded from the cached
        // fields it fills.
        initTime()
        SZRxUtils.doubleClick(ll_start_time,
            object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    showDialogStart()
                }
            }, 1)
        SZRxUtils.doubleClick(ll_end_time,
            object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    showDialogEnd()
                }
            }, 1)

        // The switch starts selected, so the first search keeps only weekend days.
        s_v.isSelected = true
        isShowWeekend = true
        s_v.click {
            // Both branches differ only in the flag; each then refreshes the labels and searches
            // again.
            s_v.isSelected = !s_v.isSelected
            if (s_v.isSelected){
                isShowWeekend = true
                initTime()
                search()
            }else{
                isShowWeekend = false
                initTime()
                search()
            }
        }

        search()
    }

    override fun initData() {

    }


    /**
     * 初始化时间
     */
    private var startYear = 2021
    /**
     * These defaults are replaced by initTime in initView before any dialog reads them. Month and
     * day are 1-based Solar values.
     */
    private var startMonth = 5
    private var startDay = 20
    private var endYear = 2021
    private var endMonth = 8
    private var endDay = 20
    @SuppressLint("SetTextI18n")
    private fun initTime(){
        val solarStart = Solar(startDate)
        startYear = solarStart.year
        startMonth = solarStart.month
        startDay = solarStart.day
        //农历
        val lunarStart = Lunar(startDate)
        // The label shows the Gregorian date with its weekday, followed by the lunar month and day
        // names.
        tv_start_time.text = "$startYear.$startMonth.$startDay 周${solarStart.weekInChinese} ${lunarStart.monthInChinese}月${lunarStart.dayInChinese}"

        val solarEnd = Solar(endDate)
        endYear = solarEnd.year
        endMonth = solarEnd.month
        endDay = solarEnd.day
        //农历
        val lunarEnd = Lunar(endDate)
        tv_end_time.text = "$endYear.$endMonth.$endDay 周${solarEnd.weekInChinese} ${lunarEnd.monthInChinese}月${lunarEnd.dayInChinese}"
    }

    /**
     * The calendar starts one day before startDate and moves forward at the top of each loop. So
     * the first day checked is startDate itself, and the loop ends after the day whose getDayInt
     * equals endDate's. For example, with a start S and an end of S+2, the days checked are S, S+1
     * and S+2.
     */
    private fun search(){
        val c = Calendar.getInstance()
        c.time = startDate
        dayList = ArrayList()
        c.add(Calendar.DAY_OF_MONTH, -1)
        while (SZDateUtils.getDayInt(endDate)>SZDateUtils.getDayInt(c.time)){
            c.add(Calendar.DAY_OF_MONTH, 1)
            val day = c.time

            val lunar = Lunar.fromDate(day)
            if (type==1){
                if (isShowWeekend){
                    // In the lunar calendar's week numbering, 0 is Sunday and 6 is Saturday.
                    if (lunar.week==0||lunar.week==6){
                        // The break after the first match means each day is added at most once.
                        for (yi in lunar.dayYi) {
                            if (yi==content) {
                                dayList!!.add(day)
                                break
                            }
                        }
                    }
                }else{
                    for (yi in lunar.dayYi) {
                        if (yi==content) {
                            dayList!!.add(day)
                            break
                        }
                    }
                }
            }else{
                if (isShowWeekend){
                    if (lunar.week==0||lunar.week==6){
                        for (ji in lunar.dayJi) {
                            if (ji==content) {
                                dayList!!.add(day)
                                break
                            }
                        }
                    }
                }else{
                    for (ji in lunar.dayJi) {
                        if (ji==content) {
                            dayList!!.add(day)
                            break
                        }
                    }
                }
            }

        }

        // A new header is inflated on each search. It shows the phrase built from type and
        // content, plus the match count in a highlighted, larger span.
        val headerView =
            LayoutInflater.from(this).inflate(R.layout.sz_item_tv_jy_amount, null, false)
        val tv = headerView.findViewById<TextView>(R.id.tv_days_amount)


        SpanUtils.with(tv)
            .append("近期"+(if (type==1) "宜" else "忌")+content+"的日子共有 ")
            .append(dayList!!.size.toString()).setForegroundColor(Color.parseColor("#C49358")).setFontSize(17,true)
            .append(" 天")
            .create()

        // The old header is removed first, so repeated searches never stack headers.
        adapter!!.removeAllHeaderView()
        adapter!!.addHeaderView(headerView)
        adapter!!.setNewInstance(dayList)
    }



    /**
     * 显示开始日期选择Dialog
     */
    private fun showDialogStart() {
        // The dialog opens on the currently shown start date.
        startDateDialog = SZCalendarSelectDialog(this, startYear, startMonth, startDay)
        startDateDialog?.setOnSelectButtonListener(object :
            SZCalendarSelectDialog.OnSelectButtonListener {
            override fun toDay() {
                startDate = Date()
                // If the new start is more than 90 days before the end, or after it, the end is
                // moved to start plus 90. For example, if the old end was 95 days after the new
                // start, it becomes exactly 90 days after.
                if (SZDateUtils.getDayInt(endDate) - SZDateUtils.getDayInt(startDate) > 90 || SZDateUtils.getDayInt(endDate) < SZDateUtils.getDayInt(startDate)) {
                    val ca = Calendar.getInstance()
                    ca.time = startDate
                    ca.add(Calendar.DAY_OF_MONTH, 90)
                    endDate = ca.time
                }
                initTime()
                search()
            }

            override fun toDate(year: Int, month: Int, day: Int) {
                // Picking a date follows the same rule as choosing today: it may push endDate out,
                // but it never rejects the choice.
                startDate = SZDateUtil.strToDate("$year-$month-$day", "yyyy-MM-dd")
                if (SZDateUtils.getDayInt(endDate) - SZDateUtils.getDayInt(startDate) > 90 || SZDateUtils.getDayInt(endDate) < SZDateUtils.getDayInt(startDate)) {
                    val ca = Calendar.getInstance()
                    ca.time = startDate
                    ca.add(Calendar.DAY_OF_MONTH, 90)
                    endDate = ca.time
                }
                initTime()
                search()
            }
        })
        startDateDialog?.setOnDismissListener {
        }
        startDateDialog?.show()
    }

    /**
     * 显示结束日期选择Dialog
     */
    private fun showDialogEnd() {
        endDateDialog = SZCalendarSelectDialog(this, endYear, endMonth, endDay)
        endDateDialog?.setOnSelectButtonListener(object :
            SZCalendarSelectDialog.OnSelectButtonListener {
            @SuppressLint("SetTextI18n")
            override fun toDay() {
                // Formatting today to yyyy-MM-dd and parsing it back drops the time of day, so the
                // stored end is today's midnight.
                val today = SZDateUtil.toLocaleString(Date(), "yyyy-MM-dd")
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val todayStart = dateFormat.parse(today)
                // Unlike the start dialog, the end dialog rejects a choice that leaves the range
                // longer than 90 days or ending before the start. It shows a toast and leaves
                // endDate unchanged.
                if (SZDateUtil.getIntervalDaysByDate(startDate, todayStart) > 90) {
                    ToastUtils.showLong("抱歉，只能查询90天之内的信息，请重新选择")
                    return
                }
                if (SZDateUtil.getIntervalDaysByDate(startDate, todayStart) < 0) {
                    ToastUtils.showLong("结束时间不能在开始时间之前，请重新选择")
                    return
                }
                endDate = todayStart
                initTime()
                search()
            }

            override fun toDate(year: Int, month: Int, day: Int) {
                // The picked date is parsed again for each check and once more when stored. All
                // three parses use the same string, so they agree.
                if (SZDateUtil.getIntervalDaysByDate(
                        startDate,
                        SZDateUtil.strToDate("$year-$month-$day", "yyyy-MM-dd")
                    ) > 90
                ) {
                    ToastUtils.showLong("抱歉，只能查询90天之内的信息，请重新选择")
                    return
                }
                if (SZDateUtil.getIntervalDaysByDate(
                        startDate,
                        SZDateUtil.strToDate("$year-$month-$day", "yyyy-MM-dd")
                    ) < 0
                ) {
                    ToastUtils.showLong("结束时间不能在开始时间之前，请重新选择")
                    return
                }
                // The date is stored only after both range checks pass; then the labels and list
                // are refreshed.
                endDate = SZDateUtil.strToDate("$year-$month-$day", "yyyy-MM-dd")
                initTime()
                search()
            }

        })
        endDateDialog?.setOnDismissListener {
        }
        endDateDialog?.show()

    }

}

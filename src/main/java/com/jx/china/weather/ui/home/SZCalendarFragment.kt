/*
 * Drives a calendar tab with a month calendar view, a header that describes the selected day, and
 * entry rows that open web pages. Every way of changing the selected day ends in dealData, which
 * stores the day and refreshes the header. These ways are tapping a day, swiping pages, the
 * back-to-today button and the picker dialog. All listeners are wired once in init(), which runs
 * from initView and again whenever the fragment is unhidden; isInit makes the later calls do
 * nothing. While the picker dialog is open, isClickOrDialog stays true, so pager changes only
 * record their position; onDismiss clears the flag.
 */
package com.jx.china.weather.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.jljz.ok.utils.LogUtils
import com.jx.china.weather.R
import com.jx.china.weather.calendarcore.bean.SZDateBean
import com.jx.china.weather.calendarcore.listener.SZOnPagerChangeListener
import com.jx.china.weather.calendarcore.listener.SZOnSingleChooseListener
import com.jx.china.weather.calendarcore.utils.SZCalendarUtil
import com.jx.china.weather.calendarcore.utils.SZLunarUtil
import com.jx.china.weather.calendarcore.weiget.SZCalendarView
import com.jx.china.weather.dialog.SZCalendarSelectDialog
import com.jx.china.weather.ui.base.BaseFragment
import com.jx.china.weather.ui.mine.SZProtectActivity
import com.jx.china.weather.ui.web.SZWebHelper
import com.jx.china.weather.util.SZCalendarUtils
import com.jx.china.weather.util.SZDateUtil
import com.jx.china.weather.util.SZDateUtils
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.util.SZStatusBarUtil
import com.nlf.calendar.Lunar
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.sz_fragment_calendar.*

import org.jetbrains.anko.internals.AnkoInternals

class SZCalendarFragment : BaseFragment(), DialogInterface.OnDismissListener {
    private var calendarSelectDialog: SZCalendarSelectDialog? = null

    /**
     * Set on the first init() call, so listeners are registered once even though both initView and
     * onHiddenChanged call init().
     */
    private var isInit = false
    /**
     * mYear, mMonth and mDay hold the selected day. Only dealData writes them; the picker dialog
     * and the lunar-day link read them.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * The pager position last seen. It starts at the calendar's first page once init() has run.
     */
    private var currentPosition = -1
    /**
     * Today's date as year, month, day. It is read when the fragment is created and again on each
     * tap of the back-to-today button.
     */
    private var cDate = SZCalendarUtil.getCurrentDate()
    /**
     * True from the title tap until the picker dialog is dismissed.
     */
    private var isClickOrDialog = false

    override fun setLayoutResId(): Int = R.layout.sz_fragment_calendar

    /**
     * Only delegates to init(), so setup is shared with onHiddenChanged.
     */
    override fun initView() {
        LogUtils.e("CalendarFragment initView")

        init()
    }

    private fun init() {
        if (isInit) return

        isInit = true
        requireActivity().let {
            SZStatusBarUtil.setPaddingSmart(it, rl_calendar_top)
            // Opens the view on today's month with today selected. The view takes dotted strings
            // built without padding: "year.month" for the page and "year.month.day" for the
            // selection.
            calendarView.setInitDate("" + cDate[0] + "." + cDate[1]).setSingleDate(
                "" + cDate[0] + "." + cDate[1] + "." + cDate[2]
            ).init()
            // This is the baseline for the direction check in onPagerChanged. Without it,
            // currentPosition would stay -1, so the first swipe in either direction would count as
            // forward and select day 1.
            currentPosition = calendarView.currentItem
            calendarView.setOnPagerChangeListener(object : SZOnPagerChangeListener {
                override fun onPagerChanged(position: Int, date: IntArray) {
                    Log.e("position", "" + position)
                    // Positions passed while the dialog is open are recorded but select no day.
                    if (isClickOrDialog) {
                        currentPosition = position
                        return
                    }
                    // A lower position means an earlier month and a higher one a later month. An
                    // equal position selects nothing new; only the stored position is updated.
                    if (position < currentPosition) {
                        setDateDefault(date[0], date[1], "past")
                    } else if (position > currentPosition) {
                        setDateDefault(date[0], date[1], "future")
                    }
                    currentPosition = position
                }
            })
            calendarView.setOnSingleChooseListener(object : SZOnSingleChooseListener {
                override fun onSingleChoose(view: View, date: SZDateBean) {
                    // Moves the view to the tapped day, then refreshes the header from the same
                    // solar year, month and day.
                    calendarView.toSpecifyDate(date.solar[0], date.solar[1], date.solar[2])
                    dealData(date.solar[0], date.solar[1], date.solar[2])
                }
            })
            // 返回当前日期
            iv_today.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // Reads today again so the button and the today check in dealData stay right
                    // if the date has changed since the fragment was created.
                    cDate = SZCalendarUtil.getCurrentDate()
                    calendarView.today()
                    dealData(cDate[0], cDate[1], cDate[2])
                }
            })
            // 日期选择
            tv_title.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // Set before the dialog opens so that page moves caused by a choice in the
                    // dialog don't snap the selection to a month's first or last day.
                    isClickOrDialog = true
                    showDialog()
                }
            })
            iv_setting.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    MobclickAgent.onEvent(requireActivity(), "setting")
                    AnkoInternals.internalStartActivity(requireActivity(), SZProtectActivity::class.java, arrayOf())
                }
            })
            // 农历
            ll_lunarDay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    val intent = Intent(activity, SZAlmanacActivity::class.java)
                    val bundle = Bundle()
                    // The almanac screen gets the selected day as an int array of year, month and
                    // day under the key "time".
                    bundle.putIntArray("time", intArrayOf(mYear, mMonth, mDay))
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
            // Fills the header for today before any user action.
            dealData(cDate[0], cDate[1], cDate[2])

            ll_botoom.visibility = View.GONE

            // Each of these rows opens a web page with its own title through SZWebHelper. The
            // click is registered through SZRxUtils.doubleClick rather than a plain listener.
            SZRxUtils.doubleClick(ll_sm, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/yishengbazixiangpi/index?channel=CHANNEL_ID",
                        "八字算命"
                    )
                }
            })
            SZRxUtils.doubleClick(ll_ys, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/bazijingpi/index?channel=CHANNEL_ID",
                        "2021运势"
                    )
                }
            })
            SZRxUtils.doubleClick(ll_hh, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/bazihehun/index?channel=CHANNEL_ID",
                        "八字合婚"
                    )
                }
            })
            SZRxUtils.doubleClick(ll_hy, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/baziyinyuan/index?channel=CHANNEL_ID",
                        "八字姻缘"
                    )
                }
            })
            SZRxUtils.doubleClick(ll_bzcy, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/yishengcaiyun/index?channel=CHANNEL_ID",
                        "八字财运"
                    )
                }
            })
            SZRxUtils.doubleClick(ll_xmfx, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/xingmingpiming/index?channel=CHANNEL_ID",
                        "姓名分析"
                    )
                }
            })
            SZRxUtils.doubleClick(ll_hdxq, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/huangdaxian/index?channel=CHANNEL_ID",
                        "黄大仙签"
                    )
                }
            })
            SZRxUtils.doubleClick(ll_zy, object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    SZWebHelper.showWeb(
                        requireActivity(),
                        "https://fortune.example/jingpinxingzuonianyun/index?channel=CHANNEL_ID",
                        "2021星座运"
                    )
                }
            })
        }
    }

    /**
     * Builds a new picker dialog on each call, seeded with the selected day. Choosing a date or
     * today moves the calendar and runs dealData, and any dismissal reaches this fragment's
     * onDismiss.
     */
    private fun showDialog() {
        activity!!.let {
            calendarSelectDialog = SZCalendarSelectDialog(it, mYear, mMonth, mDay)
            if (calendarSelectDialog != null) {
                calendarSelectDialog!!.setOnSelectButtonListener(object :
                    SZCalendarSelectDialog.OnSelectButtonListener {
                    override fun toDate(year: Int, month: Int, day: Int) {
                        calendarView.toSpecifyDate(year, month, day)
                        dealData(year, month, day)
                    }

                    override fun toDay() {
                        calendarView.today()
                        dealData(cDate[0], cDate[1], cDate[2])
                    }
                })
            }
            if (calendarSelectDialog != null) {
                calendarSelectDialog!!.setOnDismissListener(this)
            }
            if (calendarSelectDialog != null) {
                calendarSelectDialog!!.show()
            }
        }
    }

    private fun showGuide() {
    }

    /**
     * Runs init() each time the tab becomes visible; after the first setup, isInit turns this into
     * a no-op.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("CalendarFragment onHiddenChanged $hidden")
        if (!hidden) {
            init()
        }
    }

    /**
     * Chooses the day selected after a page swipe. If the new page is today's month, today is
     * selected. Otherwise a backward swipe ("past") selects the day returned by
     * SZCalendarUtils.getLastDayOfMonth and a forward swipe ("future") selects day 1. Any other
     * type string changes nothing. For example, from today's month, swiping back one month lands
     * on that month's last day rather than the same day number.
     */
    private fun setDateDefault(year: Int, month: Int, type: String) {
        if (cDate[0] == year && cDate[1] == month) {
            calendarView.today()
            dealData(cDate[0], cDate[1], cDate[2])
        } else {
            when (type) {
                "past" -> {
                    calendarView.toSpecifyDate(
                        year,
                        month,
                        SZCalendarUtils.getLastDayOfMonth(year, month)
                    )
                    dealData(
                        year,
                        month,
                        SZCalendarUtils.getLastDayOfMonth(year, month)
                    )
                }
                "future" -> {
                    calendarView.toSpecifyDate(year, month, 1)
                    dealData(year, month, 1)
                }
            }
        }
    }

    /**
     * Stores the selected day, then updates the header. The today button is hidden only when all
     * three parts match cDate; if even the day differs, as with day 1 of today's month, the button
     * shows. The stored fields change even when the null check on tv_title returns early.
     */
    private fun dealData(year: Int, month: Int, day: Int) {
        mYear = year
        mMonth = month
        mDay = day
        if (cDate[0] == mYear && cDate[1] == mMonth && cDate[2] == mDay) {
            iv_today.visibility = View.GONE
        } else {
            iv_today.visibility = View.VISIBLE
        }
        if (tv_title == null) {
            return
        }
        // The title shows only year and month, as year年month月, so it stays the same while days
        // change within a month.
        tv_title.text = year.toString() + "年" + month + "月"
        getLunarDate()
    }

    /**
     * Fills the lunar-day, week and attribute lines from mYear, mMonth and mDay, so it must run
     * after dealData has stored them. The lunar text joins the first two strings returned by
     * SZLunarUtil.solarToLunar.
     */
    private fun getLunarDate() {
        val temp =
            SZLunarUtil.solarToLunar(mYear, mMonth, mDay)
        if (tv_lunarDay == null) {
            return
        }
        tv_lunarDay.setText(temp[0] + temp[1])
        // Built as 第N周 (N from SZCalendarUtils.getNumberWeek), then the weekday from SZDateUtils,
        // then 宜忌.
        tv_week.text =
            "第" + SZCalendarUtils.getNumberWeek(
                mYear,
                mMonth,
                mDay
            ) + "周 " + SZDateUtils.getWeek(
                mYear,
                mMonth,
                mDay
            ) + " 宜忌"
        // Lunar.fromDate needs a Date, so the day is formatted as unpadded year-month-day and
        // parsed by SZDateUtil.strToDate with the pattern yyyy-MM-dd.
        val lunar =
            Lunar.fromDate(
                SZDateUtil.strToDate(
                    "$mYear-$mMonth-$mDay",
                    "yyyy-MM-dd"
                )
            )
        // Shows the year and day in stem-branch (GanZhi) form, plus the year's zodiac animal, all
        // taken from the Lunar object.
        tv_attributes.setText(
            lunar.yearInGanZhi + "年 " + lunar.dayInGanZhi + "日[属" + lunar.yearShengXiao + "]"
        )
    }

    override fun initData() {
        LogUtils.e("calendar initData")
    }

    /**
     * Clears the flag on every dismissal, whether or not a date was chosen, so later swipes select
     * default days again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        isClickOrDialog = false
    }
}

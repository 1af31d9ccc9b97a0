/*
 * Shows a Chinese almanac page for one solar date and lets the user step a day back or forward, or
 * pick a date in a dialog. Every date change goes through dealData, which stores the date in
 * mYear, mMonth and mDay and fills the title and lunar-day text. It then calls getLunarData, which
 * reads the day's stems and branches, suitable and unsuitable activities, deities and other fields
 * from a Lunar object. getLunarData also rebuilds mData with twelve two-hour entries through
 * getTimeHL, and getHourYJ shows them in a horizontal list. mData is shared with the hour detail
 * screen, and taps on that list are forwarded to the entry that opens it.
 */
package com.jx.china.weather.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jljz.ok.utils.LogUtils
import com.jx.china.weather.R
import com.jx.china.weather.adapter.SZHourAdapter
import com.jx.china.weather.bean.SZTimeParameterBean
import com.jx.china.weather.calendarcore.utils.SZCalendarUtil
import com.jx.china.weather.calendarcore.utils.SZLunarUtil
import com.jx.china.weather.dialog.SZCalendarSelectDialog
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.ui.web.SZWebHelper
import com.jx.china.weather.util.SZCalendarUtils
import com.jx.china.weather.util.SZDateUtil
import com.jx.china.weather.util.SZNumberFormat
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.view.SZFlowLayout
import com.nlf.calendar.Lunar
import com.umeng.analytics.MobclickAgent

import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.startActivity

class SZAlmanacActivity : BaseActivity() {

    /**
     * Rebuilt on every title tap in showDialog, so the picker always opens on the date currently
     * shown.
     */
    private var calendarSelectDialog: SZCalendarSelectDialog? = null
    /**
     * Twelve hour entries for the shown date, replaced with a new list on each getLunarData call.
     * It stays null if dealData returns early because views are missing, and it is passed as-is to
     * the hour detail screen.
     */
    private var mData: ArrayList<SZTimeParameterBean>? = null

    /**
     * mYear, mMonth and mDay hold the shown date with a 1-based month. dealData writes them first,
     * and day stepping, the dialog and the text builders in getLunarData read them.
     */
    private var mYear: Int = 0//年
    private var mMonth: Int = 0//月
    private var mDay: Int = 0//日
    /**
     * This is the date that the screen first shows. It is the current date unless the intent
     * supplies "time".
     */
    private var cDate: IntArray = SZCalendarUtil.getCurrentDate()

    override fun setLayoutId(): Int {
        return R.layout.sz_fragment_almanac
    }

    /**
     * Reads the start date, wires every click entry and draws the first date; dealData must run
     * after the listeners exist.
     */
    override fun initView(savedInstanceState: Bundle?) {
        LogUtils.e("lunar initView")

        SZStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top)!!)
        // The bottom area of the shared layout is hidden on this screen.
        findViewById<LinearLayout>(R.id.ll_al_bottom)!!.visibility = View.GONE

        // intent.extras must be non-null, or the !! below throws. When "time" is present it is
        // read as year, 1-based month and day in that order, as the dealData call at the end
        // shows.
        var bundle = intent.extras
        val time = bundle!!.getIntArray("time")
        if (time != null) {
            cDate = time
        }

        // A tap on the title opens the date picker dialog.
        SZRxUtils.doubleClick(findViewById<TextView>(R.id.tv_title)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                showDialog()
            }
        }, 1)

        // Both arrows move one day from the stored date through toLastOrNextDay, not from today.
        SZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_left)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //上一天
                toLastOrNextDay(-1)
            }
        }, 1)

        SZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_right)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //下一天
                toLastOrNextDay(1)
            }
        }, 1)

        // The analytics event is sent before the search screen starts.
        SZRxUtils.doubleClick(findViewById<TextView>(R.id.tv_jr_search)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //宜忌搜索view
                MobclickAgent.onEvent(this@SZAlmanacActivity, "jrcx")
                startActivity<SZYJSearchActivity>()
            }
        }, 1)

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_hour_yj)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //时宜吉凶界面
                MobclickAgent.onEvent(this@SZAlmanacActivity, "scyj")
                // Passes the current mData, so the detail screen gets the hour list of the date
                // shown at tap time. The hour list's touch listener in getHourYJ also triggers
                // this click.
                SZHourYJDetailActivity.actionStart(this@SZAlmanacActivity, mData)
            }
        }, 1)

        // This and the web entries below differ only in address and title. Each opens its address
        // in the in-app web helper under the given title and passes no third argument to
        // doubleClick, unlike the handlers above.
        SZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_ljcs)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //热门测算
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/yishengbazixiangpi/index?channel=YOUR_CHANNEL_ID", "热门测算")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_zgjm)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //周公解梦
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zxcs.fortune-b.example/forecastzhougongjiemengbundle/index.html?channel=YOUR_CHANNEL_ID", "周公解梦")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_cy)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //2021财运
                SZWebHelper.showWeb(this@SZAlmanacActivity, " https://zx.fortune-a.example/yishengcaiyun/index?channel=YOUR_CHANNEL_ID", "2021财运")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_xmpm)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //姓名批命
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/xingmingpiming/index?channel=YOUR_CHANNEL_ID", "姓名批命")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_zyyg)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //周易摇卦
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/zhouyiyaogua/index?channel=YOUR_CHANNEL_ID", "周易摇卦")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_zyqm)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //周易起名
                SZWebHelper.showWeb(this@SZAlmanacActivity, " https://zx.fortune-c.example/zhouyiqiming/index?channel=YOUR_CHANNEL_ID", "周易起名")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_xzpd)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //星座配对
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/xingzuopeidui/index?channel=YOUR_CHANNEL_ID", "星座配对")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_syxp)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //事业详批
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/shiyexiangpi/index?channel=YOUR_CHANNEL_ID", "事业详批")
            }
        })

        SZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sss)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //三生石
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/sanshengshi/index?channel=YOUR_CHANNEL_ID", "三生石")
            }
        })

        SZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_zwmgxp)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //紫微命格详批
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/ziweiminggexiangpi/index?channel=YOUR_CHANNEL_ID", "紫微命格详批")
            }
        })

        SZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_aisxyjy)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //AI手相研究院
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-d.example/shouxiangyanjiuyuan/index?channel=YOUR_CHANNEL_ID", "AI手相研究院")
            }
        })

        SZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_qcsqq)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //浅草寺求签
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/qiancaosi/index?channel=YOUR_CHANNEL_ID", "浅草寺求签")
            }
        })

        SZRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_lapd)!!, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                //恋爱配对
                SZWebHelper.showWeb(this@SZAlmanacActivity, "https://zx.fortune-a.example/lianaipeidui/index?channel=YOUR_CHANNEL_ID", "恋爱配对")
            }
        })
        // Runs last, so every listener is in place before the first date is drawn. cDate is either
        // today or the intent's "time" array.
        dealData(cDate[0], cDate[1], cDate[2])
    }

    /**
     * Nothing is loaded here; all drawing happens in initView through dealData.
     */
    override fun initData() {}

    /**
     * Steps the shown date by the given number of days using Calendar arithmetic, so month and
     * year boundaries roll over correctly.
     */
    private fun toLastOrNextDay(day: Int) {
        //获取当前时间的上一天或者下一天
        var calendar = Calendar.getInstance()
        // Rebuilds a Date from the stored fields rather than keeping a Date, so any path that set
        // mYear, mMonth and mDay is respected.
        calendar.time = SZDateUtil.strToDate("$mYear-$mMonth-$mDay", "yyyy-MM-dd")
        calendar.add(Calendar.DAY_OF_MONTH, day)//若是向前一天，day输入为-1
        // Calendar.MONTH is 0-based, so +1 restores the 1-based month dealData expects. For
        // example, stepping +1 from day 31 of month 12 gives year+1, MONTH 0 + 1 = month 1, and
        // day 1.
        dealData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Opens a fresh picker seeded with the shown date. Both of its callbacks redraw through
     * dealData.
     */
    private fun showDialog() {
        calendarSelectDialog = SZCalendarSelectDialog(this, mYear, mMonth, mDay)
        if (calendarSelectDialog != null) {
            calendarSelectDialog!!.setOnSelectButtonListener(object : SZCalendarSelectDialog.OnSelectButtonListener {
                // The today button jumps to the device's current date, whatever date is shown.
                override fun toDay() {
                    val today = SZCalendarUtil.getCurrentDate()
                    dealData(today[0], today[1], today[2])

                }

                override fun toDate(year: Int, month: Int, day: Int) {
                    dealData(year, month, day)
                }
            })
        }
        if (calendarSelectDialog != null)
            calendarSelectDialog!!.show()

    }

    /**
     * Single entry point for showing a date. It stores the date, fills the title and lunar-day
     * label, then delegates the rest to getLunarData.
     */
    private fun dealData(year: Int, month: Int, day: Int) {
        mYear = year
        mMonth = month
        mDay = day
        // The early returns come after the fields are set, so stepping and the dialog still use
        // the new date when these views are missing. In that case nothing is redrawn and mData is
        // not rebuilt.
        if (findViewById<TextView>(R.id.tv_title) == null) return
        if (findViewById<TextView>(R.id.tv_lunarDay) == null) return

        findViewById<TextView>(R.id.tv_title)!!.setText("$year" + "年" + "$month" + "月" + "$day" + "日")
        val temp = SZLunarUtil.solarToLunar(mYear, mMonth, mDay)
        // The first two elements from solarToLunar are joined to form the lunar-day label.
        findViewById<TextView>(R.id.tv_lunarDay)!!.setText(temp[0] + temp[1])
        val date = SZDateUtil.strToDate("$mYear-$mMonth-$mDay", "yyyy-MM-dd")
        // The !! throws if the date string cannot be parsed.
        getLunarData(date!!)
    }

    /**
     * Fills every almanac field from one Lunar object for the whole day. It then builds the twelve
     * hour entries from separate Lunar objects, one per sampled hour.
     */
    private fun getLunarData(date: Date) {
        val lunar = Lunar.fromDate(date)
        // Combines the year, month and day stems and branches, the year's zodiac animal, the
        // weekday in Chinese and a week number from SZCalendarUtils into one line.
        findViewById<TextView>(R.id.tv_ganzhi_sx_week)!!.setText(lunar.getYearInGanZhi() + "年 " +
                lunar.getMonthInGanZhi() + "月 " +
                lunar.getDayInGanZhi() + "日【属" + lunar.getYearShengXiao() + "】周"+lunar.getWeekInChinese()+" 第"+SZCalendarUtils.getNumberWeek(mYear,mMonth,mDay)+"周")
        // Adds 2697 to the lunar year before formatting. For example, a lunar year of 100 would
        // show 2797.
        findViewById<TextView>(R.id.tv_hd_year)!!.setText("黄帝纪元" + SZNumberFormat.formatInteger(lunar.getYear()+2697) + "年")

        //宜
        if (findViewById<SZFlowLayout>(R.id.fl_yi_text) != null) {
            // Clearing first stops tags from the previously shown day from piling up, since each
            // redraw appends fresh views.
            findViewById<SZFlowLayout>(R.id.fl_yi_text)!!.removeAllViews()
        }

        if (findViewById<SZFlowLayout>(R.id.fl_ji_text) != null) {
            findViewById<SZFlowLayout>(R.id.fl_ji_text)!!.removeAllViews()
        }

        // Each entry gets its own inflated sz_flow_txt view. Inflating with a null parent leaves
        // its layout parameters to the flow layout when it is added.
        for (value in lunar.dayYi) {
            var txtView = LayoutInflater.from(this).inflate(R.layout.sz_flow_txt, null, false)
            txtView.findViewById<TextView>(R.id.tv_value).text = value
            findViewById<SZFlowLayout>(R.id.fl_yi_text).addView(txtView)
        }
        for (value in lunar.dayJi) {
            var txtView = LayoutInflater.from(this).inflate(R.layout.sz_flow_txt, null, false)
            txtView.findViewById<TextView>(R.id.tv_value).text = value
            findViewById<SZFlowLayout>(R.id.fl_ji_text).addView(txtView)
        }
        findViewById<TextView>(R.id.tv_wuxing)!!.setText(lunar.getDayNaYin())
        // Produces text of the form "冲<animal> 煞<direction>" from the day's clash animal and sha
        // direction.
        findViewById<TextView>(R.id.tv_chongsha)!!.setText("冲" + lunar.getDayChongShengXiao() + " 煞" + lunar.getDaySha())
        //宜忌end
        findViewById<TextView>(R.id.tv_zhishen)!!.setText(lunar.getDayTianShen())
        // The mansion, its associated element and its animal are concatenated with no separator.
        findViewById<TextView>(R.id.tv_xingxiu)!!.setText(lunar.getXiu() + lunar.getZheng() + lunar.getAnimal())

        findViewById<TextView>(R.id.tv_pengzu)!!.setText(lunar.getPengZuGan() + lunar.getPengZuZhi())
        // The good-deity and bad-deity flow layouts are cleared and refilled the same way as the
        // yi and ji tags above.
        if (findViewById<SZFlowLayout>(R.id.fl_jishenyiqu) != null) {
            findViewById<SZFlowLayout>(R.id.fl_jishenyiqu)!!.removeAllViews()
        }
        for (value in lunar.dayJiShen) {
            var txtView = LayoutInflater.from(this).inflate(R.layout.sz_flow_txt, null, false)
            txtView.findViewById<TextView>(R.id.tv_value).text = value
            findViewById<SZFlowLayout>(R.id.fl_jishenyiqu).addView(txtView)
        }
        if (findViewById<SZFlowLayout>(R.id.fl_xiongshenyiji) != null) {
            findViewById<SZFlowLayout>(R.id.fl_xiongshenyiji)!!.removeAllViews()
        }
        for (value in lunar.dayXiongSha) {
            var txtView = LayoutInflater.from(this).inflate(R.layout.sz_flow_txt, null, false)
            txtView.findViewById<TextView>(R.id.tv_value).text = value
            findViewById<SZFlowLayout>(R.id.fl_xiongshenyiji).addView(txtView)
        }

        findViewById<TextView>(R.id.tv_jinritaishen)!!.setText(lunar.getDayPositionTai())
        findViewById<TextView>(R.id.tv_jianchu)!!.setText(lunar.getZhiXing() + "日")

        // A fresh list must exist before the getTimeHL calls, because those calls only add when
        // mData is non-null. Afterwards the list holds twelve entries, starting with the 23:00
        // period.
        mData = ArrayList()

        //日吉凶 12个时辰，每个时辰取其中一个时间点
        val lunar1 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 00:00", "yyyy-MM-dd HH:mm"))
        val lunar2 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 02:00", "yyyy-MM-dd HH:mm"))
        val lunar3 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 04:00", "yyyy-MM-dd HH:mm"))
        val lunar4 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 06:00", "yyyy-MM-dd HH:mm"))
        val lunar5 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 08:00", "yyyy-MM-dd HH:mm"))
        val lunar6 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 10:00", "yyyy-MM-dd HH:mm"))
        val lunar7 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 12:00", "yyyy-MM-dd HH:mm"))
        val lunar8 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 14:00", "yyyy-MM-dd HH:mm"))
        val lunar9 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 16:00", "yyyy-MM-dd HH:mm"))
        val lunar10 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 18:00", "yyyy-MM-dd HH:mm"))
        val lunar11 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 20:00", "yyyy-MM-dd HH:mm"))
        val lunar12 = Lunar.fromDate(SZDateUtil.strToDate("$mYear-$mMonth-$mDay 22:00", "yyyy-MM-dd HH:mm"))

        // Each label is paired with a time sampled at an even hour inside that period, so the stem
        // and branch computed by Lunar match the label; for example, 02:00 lies in 01:00-02:59.
        // The first period is sampled at this day's 00:00, not at the previous evening's 23:00.
        getTimeHL("23:00-00:59", lunar1)
        getTimeHL("01:00-02:59", lunar2)
        getTimeHL("03:00-04:59", lunar3)
        getTimeHL("05:00-06:59", lunar4)
        getTimeHL("07:00-08:59", lunar5)
        getTimeHL("09:00-10:59", lunar6)
        getTimeHL("11:00-12:59", lunar7)
        getTimeHL("13:00-14:59", lunar8)
        getTimeHL("15:00-16:59", lunar9)
        getTimeHL("17:00-18:59", lunar10)
        getTimeHL("19:00-20:59", lunar11)
        getTimeHL("21:00-22:59", lunar12)

        // Must come after all twelve entries are added, because it hands mData to the adapter.
        getHourYJ()

    }

    /**
     * Appends one entry built from the Lunar object for a sampled hour. The order of calls decides
     * the list order.
     */
    private fun getTimeHL(time: String, d: Lunar) {
        if (mData != null) {
            // The constructor arguments are, in order: time stem, time branch, deity luck, the
            // period label, a clash text of the form "冲<animal> (<stem><branch>) 煞<direction>",
            // four labelled direction texts, and the hour's yi and ji lists.
            mData!!.add(SZTimeParameterBean(d.getTimeGan(),
                    d.getTimeZhi(),
                    d.getTimeTianShenLuck(),
                    time,
                    "冲${d.getTimeChongShengXiao()} (${d.getTimeChongGan()}${d.getTimeChong()}) 煞${d.getTimeSha()}",
                    "财神—" +d.getTimePositionCaiDesc(),
                    "喜神—" +d.getTimePositionXiDesc(),
                    "福神—" +d.getTimePositionFuDesc(),
                    "阳贵—" +d.getTimePositionYangGuiDesc(),
                    d.getTimeYi(),
                    d.getTimeJi()))
        }

    }

    /**
     * Rebinds the horizontal hour list to the current mData and forwards taps on it to the hour
     * detail entry.
     */
    private fun getHourYJ() {
        if (findViewById<RecyclerView>(R.id.rcv_time_yj) == null) return
        // A new adapter and layout manager are created on every redraw, so no state from the
        // previous date is reused.
        val adapter = SZHourAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_yj)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcv_time_yj)!!.adapter = adapter
        adapter.setNewInstance(mData)
        // 松手时转交给时辰宜忌入口处理点击
        // A release that ends a scroll is no tap: the list is still dragging when this listener
        // sees it.
        findViewById<RecyclerView>(R.id.rcv_time_yj)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    // The cast holds because this listener is only set on rcv_time_yj.
                    if (event.action == MotionEvent.ACTION_UP && (v as RecyclerView).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        findViewById<LinearLayout>(R.id.ll_hour_yj)!!.performClick()
                    }
                }

                // Returning false leaves the event to the RecyclerView, so scrolling still works;
                // forwarding the click to ll_hour_yj is done in addition to normal handling, not
                // instead of it.
                return false
            }
        })
    }

}

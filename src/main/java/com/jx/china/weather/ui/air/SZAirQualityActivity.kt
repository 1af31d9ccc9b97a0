/*
 * Shows an air-quality screen from data handed over through a static launcher: actionStart stores
 * the current reading, the hourly and daily series and the lifestyle indices in companion fields,
 * then starts the activity, and initData reads those fields back. Two current-reading sources are
 * handled, one with integer fields and one with numeric strings. Each fills the headline index,
 * its colours, the background image set and six pollutant rows. Hourly and daily lists are shown
 * only when non-empty, and selected indices plus an air quality row fill a two-column health grid.
 */
package com.jx.china.weather.ui.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.jx.china.weather.R
import com.jx.china.weather.adapter.SZAqi24HourAdapter
import com.jx.china.weather.adapter.SZAqi5DayAdapter
import com.jx.china.weather.adapter.SZHealthParameterAdapter
import com.jx.china.weather.adapter.SZQualityParameterAdapter
import com.jx.china.weather.bean.SZHealthBean
import com.jx.china.weather.bean.SZQualityParameterBean
import com.jx.china.weather.bean.weather.SZHFAirquality1dayBean
import com.jx.china.weather.bean.weather.SZHFAirqualityBean
import com.jx.china.weather.bean.weather.SZHFIndicesBean
import com.jx.china.weather.bean.weather.SZMojiAqiBean
import com.jx.china.weather.bean.weather.SZMojiAqiForecastBean
import com.jx.china.weather.bean.weather.SZMojiLiveIndexBean
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.util.SZDateUtils
import com.jx.china.weather.util.SZWeatherTools

import java.util.ArrayList
import java.util.Date

class SZAirQualityActivity : BaseActivity() {

    /**
     * Launch data lives in companion fields rather than intent extras, so it outlives any one
     * activity instance and changes only on the next actionStart call; an instance started any
     * other way reads whatever the last call left, or nulls.
     */
    companion object {
        private var mHfAQI: SZHFAirqualityBean? = null
        private var mMojiAQI: SZMojiAqiBean? = null
        private var mAirquality1day: List<SZHFAirquality1dayBean>? = null
        private var mAqiForecast: List<SZMojiAqiForecastBean>? = null
        private var mHFIndices: List<SZHFIndicesBean>? = null
        private var mMojiLiveIndex: List<SZMojiLiveIndexBean>? = null
        /**
         * Every argument may be null; a null argument leaves its screen section unfilled or
         * hidden, since initData checks each field before use.
         */
        fun actionStart(
            context: Context,
            hfAQI: SZHFAirqualityBean?,
            mojiAQI: SZMojiAqiBean?,
            airquality1day: List<SZHFAirquality1dayBean>?,
            aqiForecast: List<SZMojiAqiForecastBean>?,
            indices: List<SZHFIndicesBean>?,
            liveIndex: Map<String, List<SZMojiLiveIndexBean>>?
        ) {
            val intent = Intent(context, SZAirQualityActivity::class.java)
            mHfAQI = hfAQI
            mMojiAQI = mojiAQI
            mAirquality1day = airquality1day
            mAqiForecast = aqiForecast
            mHFIndices = indices
            // Only the list of the last map entry is kept
            mMojiLiveIndex = null
            // With a null or empty map the field stays null, so initData adds no rows from this
            // source to the health grid.
            liveIndex?.let {
                it.forEach { (_, info) ->
                    mMojiLiveIndex = info
                }
            }
            // The intent carries no extras, so all fields above must be assigned before this call
            // for initData to see them.
            context.startActivity(intent)
        }
    }

    /**
     * Pollutant rows in display order PM2.5, PM10, SO2, NO2, O3, CO. The same list is handed to
     * the adapter and indexed by the click handler, so adapter positions and list indices always
     * match.
     */
    private val mData = ArrayList<SZQualityParameterBean>()
    /**
     * Health grid rows: the chosen lifestyle entries in source order, then one air quality row per
     * source that had entries.
     */
    private val mHealthData = ArrayList<SZHealthBean>()
    override fun setLayoutId(): Int {
        return R.layout.sz_activity_air_quality;
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(R.id.rl_air_quality_top)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rcvQualityParameter = findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        // Three columns lay six pollutant rows out as two rows of three.
        rcvQualityParameter.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        val rcvHourQuality = findViewById<RecyclerView>(R.id.rcv_hour_quality)
        rcvHourQuality.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val rcvDayQuality = findViewById<RecyclerView>(R.id.rcv_day_quality)
        // Five columns match the cap of five forecast entries applied in initData.
        rcvDayQuality.layoutManager = GridLayoutManager(this, 5)
        val rcvHealthAdvice = findViewById<RecyclerView>(R.id.rcv_health_advice)
        rcvHealthAdvice.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        findViewById<ImageView>(R.id.iv_air_circle).setOnClickListener {
            startActivity(Intent(this, SZAQIIndexActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Integer-field source: values are used as they are, with no parsing.
        if (null != mHfAQI) {
            findViewById<TextView>(R.id.tv_count).text = mHfAQI!!.index.toString()
            findViewById<TextView>(R.id.tv_count).setTextColor(SZWeatherTools.getAqiIndexColor(mHfAQI!!.index))
            findViewById<TextView>(R.id.tv_type).text = SZWeatherTools.getAirQualityText(mHfAQI!!.index)
            findViewById<TextView>(R.id.tv_type).setTextColor(SZWeatherTools.getAqiIndexColor(mHfAQI!!.index))
            findViewById<TextView>(R.id.tv_ts).text = SZWeatherTools.getAqiTipContent(mHfAQI!!.index)
            findViewById<TextView>(R.id.tv_ts).setTextColor(SZWeatherTools.getAqiIndexTextColor(mHfAQI!!.index))
            // The pattern expects a timestamp with a colon-style zone offset such as +08:00; only
            // the hour and minute are then shown, with a fixed suffix.
            val hFTime = SZDateUtils.strToDate(mHfAQI!!.date, "yyyy-MM-dd'T'HH:mm:ssXXX")
            findViewById<TextView>(R.id.tv_time).text = SZDateUtils.dateToStr(hFTime, "HH:mm") + "发布"
            setIndexBg(mHfAQI!!.index)
            mData.add(
                SZQualityParameterBean(
                    "PM2.5", "细颗粒物", mHfAQI!!.particulateMatter2_5,
                    SZWeatherTools.getPM2_5Status(mHfAQI!!.particulateMatter2_5)
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "PM10", "粗颗粒物",
                    mHfAQI!!.particulateMatter10, SZWeatherTools.getPM10Status(mHfAQI!!.particulateMatter10)
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "SO2", "二氧化硫",
                    mHfAQI!!.sulfurDioxide, SZWeatherTools.getSo2Status(mHfAQI!!.sulfurDioxide)
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "NO2", "二氧化氮",
                    mHfAQI!!.nitrogenDioxide, SZWeatherTools.getNo2Status(mHfAQI!!.nitrogenDioxide)
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "O3", "臭氧",
                    mHfAQI!!.ozone, SZWeatherTools.getO3Status(mHfAQI!!.ozone)
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "CO", "一氧化碳",
                    mHfAQI!!.carbonMonoxide, SZWeatherTools.getCOStatus(mHfAQI!!.carbonMonoxide)
                )
            )
        }

        // If both sources were supplied, this block runs second: it overwrites the texts, colours
        // and background set by the block above, and mData ends up with twelve rows, six per
        // source.
        if (null != mMojiAQI) {
            findViewById<TextView>(R.id.tv_count).text = mMojiAQI!!.value
            // An empty or null value falls back to 0, which picks the lowest colour band here and
            // the first image set in setIndexBg.
            findViewById<TextView>(R.id.tv_count).setTextColor(SZWeatherTools.getAqiIndexColor(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt()))
            findViewById<TextView>(R.id.tv_type).text = SZWeatherTools.getAirQualityText(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt())
            findViewById<TextView>(R.id.tv_type).setTextColor(SZWeatherTools.getAqiIndexColor(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt()))
            findViewById<TextView>(R.id.tv_ts).text = SZWeatherTools.getAqiTipContent(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt())
            findViewById<TextView>(R.id.tv_ts).setTextColor(SZWeatherTools.getAqiIndexTextColor(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt()))
            if (!TextUtils.isEmpty(mMojiAQI?.pubtime)) {
                val date = Date()
                // pubtime is read as epoch milliseconds. When it is empty, tv_time keeps whatever
                // text it already had.
                date.time = (mMojiAQI!!.pubtime)!!.toLong()
                findViewById<TextView>(R.id.tv_time).text = SZDateUtils.dateToStr(date, "HH:mm") + "发布"
            }
            setIndexBg(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt())
            // Concentrations arrive as strings and are parsed as decimals then truncated, so
            // "35.8" becomes 35; an empty string gives 0.
            mData.add(
                SZQualityParameterBean(
                    "PM2.5", "细颗粒物", if (TextUtils.isEmpty(mMojiAQI?.pm25C)) 0 else mMojiAQI!!.pm25C!!.toDouble().toInt(),
                    SZWeatherTools.getPM2_5Status(if (TextUtils.isEmpty(mMojiAQI?.pm25C)) 0 else mMojiAQI!!.pm25C!!.toDouble().toInt())
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "PM10", "粗颗粒物",
                    if (TextUtils.isEmpty(mMojiAQI?.pm10C)) 0 else mMojiAQI!!.pm10C!!.toDouble().toInt(),
                    SZWeatherTools.getPM10Status(if (TextUtils.isEmpty(mMojiAQI?.pm10C)) 0 else mMojiAQI!!.pm10C!!.toDouble().toInt())
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "SO2", "二氧化硫",
                    if (TextUtils.isEmpty(mMojiAQI?.so2C)) 0 else mMojiAQI!!.so2C!!.toDouble().toInt(),
                    SZWeatherTools.getSo2Status(if (TextUtils.isEmpty(mMojiAQI?.so2C)) 0 else mMojiAQI!!.so2C!!.toDouble().toInt())
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "NO2", "二氧化氮",
                    if (TextUtils.isEmpty(mMojiAQI?.no2C)) 0 else mMojiAQI!!.no2C!!.toDouble().toInt(),
                    SZWeatherTools.getNo2Status(if (TextUtils.isEmpty(mMojiAQI?.no2C)) 0 else mMojiAQI!!.no2C!!.toDouble().toInt())
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "O3", "臭氧",
                    if (TextUtils.isEmpty(mMojiAQI?.o3C)) 0 else mMojiAQI!!.o3C!!.toDouble().toInt(),
                    SZWeatherTools.getO3Status(if (TextUtils.isEmpty(mMojiAQI?.o3C)) 0 else mMojiAQI!!.o3C!!.toDouble().toInt())
                )
            )
            mData.add(
                SZQualityParameterBean(
                    "CO", "一氧化碳",
                    if (TextUtils.isEmpty(mMojiAQI?.coC)) 0 else mMojiAQI!!.coC!!.toDouble().toInt(),
                    SZWeatherTools.getCOStatus(if (TextUtils.isEmpty(mMojiAQI?.coC)) 0 else mMojiAQI!!.coC!!.toDouble().toInt())
                )
            )
        }

        // The hourly section stays hidden unless the list has at least one entry.
        if (null != mAirquality1day) {
            if (mAirquality1day!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_hour_quality).visibility = View.VISIBLE
                val aqi24HourAdapter = SZAqi24HourAdapter()
                findViewById<RecyclerView>(R.id.rcv_hour_quality).adapter = aqi24HourAdapter
                aqi24HourAdapter.setNewInstance(mAirquality1day as MutableList<SZHFAirquality1dayBean>)
                // Scrolls to the last entry, so the horizontal list opens at its end rather than
                // its start.
                findViewById<RecyclerView>(R.id.rcv_hour_quality).scrollToPosition(mAirquality1day!!.size - 1)
            }
        }

        if (null != mAqiForecast) {
            if (mAqiForecast!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.VISIBLE
                val aqi5DayAdapter = SZAqi5DayAdapter()
                findViewById<RecyclerView>(R.id.rcv_day_quality).adapter = aqi5DayAdapter
                // subList is a view over the stored list, not a copy; with seven forecast entries,
                // indices 0 to 4 are shown and the rest dropped.
                if (mAqiForecast!!.size > 5) {
                    aqi5DayAdapter.setNewInstance((mAqiForecast as MutableList<SZMojiAqiForecastBean>).subList(0, 5))
                } else {
                    aqi5DayAdapter.setNewInstance(mAqiForecast as MutableList<SZMojiAqiForecastBean>)
                }
            }
        }

        val mAdapter = SZQualityParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).adapter = mAdapter
        mAdapter.setNewInstance(mData)
        // position indexes mData directly, so the detail screen gets the exact row that was
        // tapped.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            SZAirQualityDetailActivity.actionStart(this@SZAirQualityActivity, mData[position])
        }

        // Only entries with ID 13, 25 or 29 produce rows, each with its own icon, in the order
        // they appear; all other IDs are ignored. addData also drops any entry not dated today.
        mHFIndices?.let { mHFIndices ->
            if (mHFIndices.isNotEmpty()) {
                mHFIndices.forEach { bean ->
                    when (bean.ID) {
                        13 -> {
                            addData(bean, R.mipmap.air_fishing)
                        }
                        25 -> {
                            addData(bean, R.mipmap.air_cold)
                        }
                        29 -> {
                            addData(bean, R.mipmap.air_sports)
                        }
                    }
                }
                // Added after the index rows, and only when the index list is non-empty; its text
                // comes from the integer-field reading.
                mHealthData.add(
                    SZHealthBean(
                        "空气质量指数", SZWeatherTools.getAirQualityText(
                            mHfAQI!!.index
                        ), R.mipmap.air_quality
                    )
                )
            }

        }

        // Codes 28, 12 and 26 map to the same three icons used for the IDs above; name and status
        // are copied straight from each bean with no date check.
        mMojiLiveIndex?.let { liveIndex ->
            if (liveIndex.isNotEmpty()) {
                liveIndex.forEach {
                    when (it.code) {
                        28 -> {
                            mHealthData.add(SZHealthBean(it.name, it.status, R.mipmap.air_fishing))
                        }
                        12 -> {
                            mHealthData.add(SZHealthBean(it.name, it.status, R.mipmap.air_cold))
                        }
                        26 -> {
                            mHealthData.add(SZHealthBean(it.name, it.status, R.mipmap.air_sports))
                        }
                    }
                }
                // An empty or null value falls back to 0, as in the headline block.
                mHealthData.add(
                    SZHealthBean(
                        "空气质量指数", SZWeatherTools.getAirQualityText(
                            if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI!!.value!!.toInt()
                        ), R.mipmap.air_quality
                    )
                )
            }

        }

        // The adapter is attached even when mHealthData is empty, which leaves the grid with no
        // rows.
        val mHealthAdapter = SZHealthParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_health_advice).adapter = mHealthAdapter
        mHealthAdapter.setNewInstance(mHealthData)

    }

    /**
     * Keeps an entry only if its localDateTime falls on today's calendar day, comparing both as
     * yyyy-MM-dd strings; an entry dated the next day formats differently and adds nothing.
     */
    private fun addData(liveBean: SZHFIndicesBean, iconRes: Int) {
        val indexDate = SZDateUtils.strToDate(liveBean.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        val hFTime = SZDateUtils.dateToStr(indexDate, "yyyy-MM-dd")
        val currentTime = SZDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (currentTime == hFTime) {
            mHealthData.add(SZHealthBean(liveBean.name, liveBean.category, iconRes))
        }
    }

    /**
     * Picks one of six image sets for the background, circle and rank views by index band: up to
     * 50 (including 0 and negatives), 51–100, 101–150, 151–200, 201–300, and above 300. Because
     * num is an Int, the bands leave no gaps, and an index of 120, for example, selects the third
     * set.
     */
    private fun setIndexBg(num: Int) {
        if (num <= 50) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg1)
            findViewById<ImageView>(R.id.iv_air_circle).setImageResource(R.mipmap.iv_air_circle1)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air1)
        } else if (51 <= num && 100 >= num) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg2)
            findViewById<ImageView>(R.id.iv_air_circle).setImageResource(R.mipmap.iv_air_circle2)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air2)
        } else if (101 <= num && 150 >= num) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg3)
            findViewById<ImageView>(R.id.iv_air_circle).setImageResource(R.mipmap.iv_air_circle3)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air3)
        } else if (151 <= num && 200 >= num) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg4)
            findViewById<ImageView>(R.id.iv_air_circle).setImageResource(R.mipmap.iv_air_circle4)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air4)
        } else if (201 <= num && 300 >= num) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg5)
            findViewById<ImageView>(R.id.iv_air_circle).setImageResource(R.mipmap.iv_air_circle5)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air5)
        } else if (300 < num) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.mipmap.iv_air_bg6)
            findViewById<ImageView>(R.id.iv_air_circle).setImageResource(R.mipmap.iv_air_circle6)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.mipmap.icon_air6)
        }
    }
}

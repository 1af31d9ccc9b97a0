/*
 * Runs the home weather pages and the air-quality screens under Robolectric against AppRunner's
 * server, and checks the SZWeatherTools band, status and desktop-weather helpers directly.
 * launch() saves the given cities, reads AppRunner.server, builds MainActivity and lets 2500 of
 * AppRunner's time settle, after which each saved city has one SZHomeCityWeatherFragment page. The
 * page tests read those pages through pages(), open air quality from a page's AQI text and follow
 * the chain of started activities by building each one from its intent. The helper tests pass edge
 * values to SZWeatherTools and compare the returned texts, colors, drawables and saved forecasts.
 */
package com.jx.china.weather.ui.home

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jx.china.weather.AppRunner
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZHealthBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jx.china.weather.bean.weather.SZWeather
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.ui.adress.SZCityManagerActivity
import com.jx.china.weather.ui.air.SZAQIIndexActivity
import com.jx.china.weather.ui.air.SZAirQualityActivity
import com.jx.china.weather.ui.air.SZAirQualityDetailActivity
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.util.SZWeatherTools
import com.jx.china.weather.view.SZCustomViewPager
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherAndAirTest {

    private fun launch(vararg cities: Pair<String, String>): MainActivity {
        // Cities are saved in argument order before MainActivity is built.
        cities.forEach { SZCityUtils.insertCity(SZAdressManagerBean(it.first, it.second)) }
        // The property is read only for whatever its getter does, before MainActivity is built.
        AppRunner.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the app's async weather loading finish before any page is read.
        AppRunner.settle(2500)
        return main
    }

    /**
     * Pages are the child fragments of the single SZHomeFragment; single() fails the test if there
     * is not exactly one home fragment.
     */
    private fun pages(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<SZHomeFragment>().single()
        .childFragmentManager.fragments.filterIsInstance<SZHomeCityWeatherFragment>()

    private fun items(page: SZHomeCityWeatherFragment, id: Int) = page.requireView().findViewById<RecyclerView>(id).adapter!!.itemCount

    private fun title(main: MainActivity) = main.findViewById<TextView>(R.id.tvHeadAddress).text.toString()

    @Test
    fun savedCitiesFillTheirPagesAndPagingChangesTheTitle() {
        val main = launch("北京市" to "110000", "上海市" to "310000")
        val pages = pages(main)
        assertEquals(2, pages.size)
        pages.forEach { page ->
            val v = page.requireView()
            assertEquals(View.VISIBLE, v.findViewById<View>(R.id.sv_weather).visibility)
            assertEquals(View.GONE, v.findViewById<View>(R.id.tv_weather_state).visibility)
            // The current temperature reads like "25°" or "-3°": an optional minus, digits and a
            // degree sign.
            assertTrue(v.findViewById<TextView>(R.id.tv_now_temp).text.matches(Regex("-?\\d+°")))
            assertTrue(items(page, R.id.rcv_24h) > 0)
            assertTrue(items(page, R.id.rcv_15day) > 0)
            assertTrue(items(page, R.id.rcv_live_index) > 0)
        }
        assertEquals("北京市", title(main))
        // Turning to the second page must switch the header title to that page's city.
        main.findViewById<SZCustomViewPager>(R.id.viewpager).currentItem = 1
        AppRunner.settle(300)
        assertEquals("上海市", title(main))
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_net_error).visibility)
    }

    @Test
    fun noSavedCityShowsTheErrorLayoutAndAppName() {
        val main = launch()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_net_error).visibility)
        assertEquals(main.getString(R.string.app_name), title(main))
        assertEquals(0, pages(main).size)

        // Back from the empty city manager sends the change event, which the home takes without error.
        val failures = Failures().also { EventBus.getDefault().register(it) }
        // llAddress opens the city manager; building it from the started intent gives it the
        // extras the home screen sent.
        main.findViewById<View>(R.id.llAddress).performClick()
        val manager = Robolectric.buildActivity(SZCityManagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Going back from the manager sends the change event that the home screen handles.
        manager.onBackPressed()
        AppRunner.advance(1)
        // EventBus.getDefault() is process-wide, so the collector is unregistered before the
        // checks.
        EventBus.getDefault().unregister(failures)
        // An empty list means no subscriber threw while the event was handled.
        assertEquals(listOf<Throwable>(), failures.errors)
        assertEquals(main.getString(R.string.app_name), title(main))
    }

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber method throws; this collector
     * keeps those throwables so the test can assert that none occurred. EventBus needs the class
     * and method to be public, as Kotlin makes them by default.
     */
    class Failures {
        val errors = ArrayList<Throwable>()
        @Subscribe
        fun on(e: SubscriberExceptionEvent) {
            errors.add(e.throwable)
        }
    }

    @Test
    fun unknownCityShowsTheFailureNotAnEmptyPage() {
        // A city code the server has no weather for, so the page must show the failure text in
        // place of the weather scroll view.
        val main = launch("无名市" to "999999")
        val v = pages(main).single().requireView()
        assertEquals(View.GONE, v.findViewById<View>(R.id.sv_weather).visibility)
        val state = v.findViewById<TextView>(R.id.tv_weather_state)
        assertEquals(View.VISIBLE, state.visibility)
        assertEquals(main.getString(R.string.weather_failed), state.text.toString())
    }

    /** Opens air quality from a page's AQI entry, as the user does, and returns the screen. */
    private fun openAir(main: MainActivity, page: Int): SZAirQualityActivity {
        // The AQI text must be visible before it is clicked, because a click on a hidden entry
        // would prove nothing.
        val aqi = pages(main)[page].requireView().findViewById<TextView>(R.id.tv_now_aqi)
        assertEquals(View.VISIBLE, aqi.visibility)
        aqi.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SZAirQualityActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(SZAirQualityActivity::class.java, next).setup().get()
    }

    private fun checkAir(air: SZAirQualityActivity, value: String, level: String) {
        assertEquals(value, air.findViewById<TextView>(R.id.tv_count).text.toString())
        assertEquals(level, air.findViewById<TextView>(R.id.tv_type).text.toString())
        // value must be numeric, since it is converted with toInt() to look up the expected tip.
        assertEquals(SZWeatherTools.getAqiTipContent(value.toInt()), air.findViewById<TextView>(R.id.tv_ts).text.toString())
        val rcv = air.findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        assertEquals(6, rcv.adapter!!.itemCount)
        // An EXACTLY 2000-high measure gives room for all six rows; childCount only counts rows
        // that were laid out.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rcv.layout(0, 0, 1080, 2000)
        // Order is not checked; containsAll only needs all six pollutant names to be among the
        // shown rows.
        val names = (0 until rcv.childCount).map { rcv.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertTrue(names.toString(), names.containsAll(listOf("PM2.5", "PM10", "SO2", "NO2", "O3", "CO")))

        // Clicking the first pollutant row opens its detail screen.
        rcv.getChildAt(0).performClick()
        assertEquals(SZAirQualityDetailActivity::class.java.name, shadowOf(air).nextStartedActivity.component!!.className)

        air.findViewById<View>(R.id.iv_air_circle).performClick()
        val index = shadowOf(air).nextStartedActivity
        assertEquals(SZAQIIndexActivity::class.java.name, index.component!!.className)
        val bands = Robolectric.buildActivity(SZAQIIndexActivity::class.java, index).setup().get()
        assertEquals(6, bands.findViewById<RecyclerView>(R.id.rcv_aqi_index).adapter!!.itemCount)
    }

    private fun healthRows(air: SZAirQualityActivity): List<String?> {
        @Suppress("UNCHECKED_CAST")
        val adapter = air.findViewById<RecyclerView>(R.id.rcv_health_advice).adapter as BaseQuickAdapter<SZHealthBean, *>
        // Titles of the health-advice rows, compared across the two air screens below.
        return adapter.data.map { it.title }
    }

    @Test
    fun airQualityFromAMojiPageThenFromAnHFPage() {
        // 上海市 is saved first, so it is page 0 and 北京市 is page 1.
        val main = launch("上海市" to "310000", "北京市" to "110000")
        val moji = openAir(main, 0)
        checkAir(moji, "55", "良")
        val mojiRows = healthRows(moji)
        // The AQI advice row appears exactly once.
        assertEquals(1, mojiRows.count { it == "空气质量指数" })

        // The HF page lists only its own health rows, none left from the Moji page before it.
        val hf = openAir(main, 1)
        checkAir(hf, "62", "良")
        val hfRows = healthRows(hf)
        assertEquals(hfRows.toString(), 1, hfRows.count { it == "空气质量指数" })
        // Apart from the shared AQI row, no title from the first screen may appear on the second.
        assertTrue(hfRows.toString(), hfRows.none { it != "空气质量指数" && it in mojiRows })
    }

    @Test
    fun windFromWestSouthwestIsSouthwest() {
        // WSW maps to 西南.
        assertEquals("西南", SZWeatherTools.getWindDir("WSW"))
    }

    @Test
    fun aqiBandsChangeAtTheirEdges() {
        // Each pair is a value and its band text at a band edge: 50 is still 优 and 51 is 良, -1
        // also gives 优, 100000 still gives 爆表 and 100001 gives 其他.
        val edges = listOf(-1 to "优", 0 to "优", 50 to "优", 51 to "良", 100 to "良", 101 to "轻度污染", 150 to "轻度污染",
            151 to "中度污染", 200 to "中度污染", 201 to "重度污染", 300 to "重度污染", 301 to "严重污染", 500 to "严重污染",
            501 to "爆表", 100000 to "爆表", 100001 to "其他")
        edges.forEach { (n, text) -> assertEquals("aqi $n", text, SZWeatherTools.getAirQualityText(n)) }
        // Passing 1 as the second argument gives the short form of the band name, e.g. 轻度 for 101.
        assertEquals("轻度", SZWeatherTools.getAirQualityText(101, 1))
        assertEquals("严重", SZWeatherTools.getAirQualityText(500, 1))

        // Colors and background drawables are listed in band order; both ends of every band are
        // checked, with the last band covering 301 to 600.
        val colors = listOf("#11D593", "#FFD212", "#FF911E", "#FF524F", "#A053B1", "#AF2F58").map { Color.parseColor(it) }
        val bgs = listOf(R.drawable.shape_aqi_one, R.drawable.shape_aqi_two, R.drawable.shape_aqi_three,
            R.drawable.shape_aqi_four, R.drawable.shape_aqi_five, R.drawable.shape_aqi_six)
        val bandEdges = listOf(listOf(0, 50), listOf(51, 100), listOf(101, 150), listOf(151, 200), listOf(201, 300), listOf(301, 600))
        bandEdges.forEachIndexed { band, ns ->
            ns.forEach { n ->
                assertEquals("color $n", colors[band], SZWeatherTools.getAqiIndexColor(n))
                assertEquals("bg $n", bgs[band], SZWeatherTools.getAqiIndexBg(n))
            }
        }
        // The tip text must change across the 50/51 and 300/301 edges.
        assertNotEquals(SZWeatherTools.getAqiTipContent(50), SZWeatherTools.getAqiTipContent(51))
        assertNotEquals(SZWeatherTools.getAqiTipContent(300), SZWeatherTools.getAqiTipContent(301))
        // PM2.5 changes from 优 to 良 between 35 and 36.
        assertEquals("优", SZWeatherTools.getPM2_5Status(35))
        assertEquals("良", SZWeatherTools.getPM2_5Status(36))
        assertEquals("良", SZWeatherTools.getPM10Status(150))
        // A reading above the top band is still the worst band.
        assertEquals(listOf("严重污染", "严重污染", "严重污染", "严重污染", "严重污染", "严重污染"), listOf(SZWeatherTools.getPM2_5Status(501),
            SZWeatherTools.getPM10Status(601), SZWeatherTools.getSo2Status(2101), SZWeatherTools.getNo2Status(3841),
            SZWeatherTools.getCOStatus(151), SZWeatherTools.getO3Status(1201)))
    }

    @Test
    fun desktopWeatherKeepsTomorrowsRangeFromEitherSource() {
        // Parses the JSON into SZWeather, saves it as the desktop weather for 上海市, reads it back
        // and returns the temperature text of each saved forecast entry.
        fun saved(json: String): List<String?> {
            SZWeatherTools.setDesktopWeather(Gson().fromJson(json, SZWeather::class.java), "上海市")
            return SZWeatherTools.getDesktopWeather()!!.forecast!!.map { it.temp }
        }
        // One forecast day with night 18 and day 26; %s in the Moji template below is replaced by
        // one or more copies of it.
        val day = """{"predictDate":"2021-03-02","updatetime":"2021-03-02 08:00:00","conditionIdDay":"1","tempDay":"26","tempNight":"18"}"""
        val moji = """{"weatherProvider":"moji","mojiData":{"condition":{"icon":"1","temp":"25","sunRise":"2021-03-01 06:00:00",
            "sunSet":"2021-03-01 18:00:00","updatetime":"2021-03-01 08:00:00"},"forecast":[%s]}}"""
        // With a single forecast day nothing is kept, so the list is empty.
        assertEquals(listOf<String?>(), saved(moji.format(day)))
        // With two days one entry is kept, written as night～day: 18～26°.
        assertEquals(listOf("18～26°"), saved(moji.format("$day,$day")))
        val hf = """{"weatherProvider":"hf","hfData":{"forecastsDaily":{"dailyForecasts":[{"date":"2021-03-01T07:00:00+08:00",
            "sun":{"rise":"2021-03-01T06:00:00+08:00","set":"2021-03-01T18:00:00+08:00"},"day":{"icon":1},"night":{"icon":33},
            "temperature":{"minimum":{"value":50},"maximum":{"value":68}}}]}}}"""
        // The one HF daily forecast gives one entry, and the expected 10～20° matches 50 and 68
        // converted from Fahrenheit: (50−32)×5/9 = 10 and (68−32)×5/9 = 20.
        assertEquals(listOf("10～20°"), saved(hf))
    }
}

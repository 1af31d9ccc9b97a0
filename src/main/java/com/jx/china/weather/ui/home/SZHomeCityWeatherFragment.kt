/*
 * Loads and draws one city's weather. initView sets up the three lists and starts observing the
 * view model's weather LiveData, then initData makes the request, and each result either fills the
 * page through showWeather or shows the failure text. When both sources are present, the HF data
 * (type 1) wins over Moji (type 2), and both are mapped into the same hour, day and index beans.
 * After drawing, the city object passed in is updated and saved.
 */
package com.jx.china.weather.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jx.china.weather.R
import com.jx.china.weather.adapter.SZLiveIndexAdapter
import com.jx.china.weather.adapter.SZWeather15DayAdapter
import com.jx.china.weather.adapter.SZWeather24HourAdapter
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZLiveIndexBean
import com.jx.china.weather.bean.SZWeather15DayBean
import com.jx.china.weather.bean.SZWeather24HBean
import com.jx.china.weather.bean.weather.SZWeather
import com.jx.china.weather.ui.air.SZAirQualityActivity
import com.jx.china.weather.ui.base.BaseFragment
import com.jx.china.weather.util.SZChannelUtil
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.util.SZDateUtils
import com.jx.china.weather.util.SZWeatherTools
import com.jx.china.weather.vm.SZWeatherViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * One page of SZHomeFragment: the weather of one saved city (current conditions, 24 hours,
 * 15 days, life indexes, air quality entry), or a failure message that retries on tap.
 */
class SZHomeCityWeatherFragment : BaseFragment() {

    /**
     * Null only when the fragment was not built through getInstance; request then shows the
     * failure text and makes no call.
     */
    private var city: SZAdressManagerBean? = null
    private lateinit var viewModel: SZWeatherViewModel
    private val hourAdapter = SZWeather24HourAdapter()
    private val dayAdapter = SZWeather15DayAdapter()
    private val indexAdapter = SZLiveIndexAdapter()

    companion object {
        // Pattern for HF hourly times with an offset, e.g. "2021-03-15T08:00:00+08:00" is parsed
        // and then formatted with "HH" in the device time zone.
        private const val HF_TIME = "yyyy-MM-dd'T'HH:mm:ssXXX"

        // type is the page kind SZHomeFragment asks for (1: home); the city is kept by reference
        // so the weather saved into it (type, iconId, weatherRange) is what the city manager sees.
        fun getInstance(type: Int, city: SZAdressManagerBean): SZHomeCityWeatherFragment {
            val fragment = SZHomeCityWeatherFragment()
            fragment.city = city
            return fragment
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.sz_fragment_home_city_weather
    }

    override fun initView() {
        val view = requireView()
        view.findViewById<RecyclerView>(R.id.rcv_24h).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.rcv_24h).adapter = hourAdapter
        view.findViewById<RecyclerView>(R.id.rcv_15day).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rcv_15day).adapter = dayAdapter
        view.findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager = GridLayoutManager(context, 3)
        view.findViewById<RecyclerView>(R.id.rcv_live_index).adapter = indexAdapter
        // The state text doubles as the retry button, since it is only visible while no weather is
        // shown.
        view.findViewById<TextView>(R.id.tv_weather_state).setOnClickListener { request() }
        // This must be set here because BaseFragment always runs initView before initData, and
        // request uses viewModel.
        viewModel = getViewModel()
        // Observing with viewLifecycleOwner drops the observer with the view. A result that is not
        // an SZWeather, or that carries neither source, counts as a failure.
        viewModel.weather.observe(viewLifecycleOwner) {
            if (it is SZWeather && (it.hfData != null || it.mojiData != null)) showWeather(it) else showState(R.string.weather_failed)
        }
    }

    override fun initData() {
        request()
    }

    private fun request() {
        val code = city?.code
        // A missing or empty city code cannot be requested, so the failure text is shown at once.
        if (code.isNullOrEmpty()) {
            showState(R.string.weather_failed)
            return
        }
        // Loading text shows first; the observer later replaces it with the page or the failure
        // text.
        showState(R.string.loading)
        viewModel.getWeatherInfo(
            mutableMapOf<String, Any>("channel" to SZChannelUtil.getChannel(requireContext())),
            mutableMapOf<String, Any>("cityCode" to code)
        )
    }

    private fun showState(text: Int) {
        // Hiding the scroll view keeps old weather from showing under a loading or failure
        // message.
        requireView().findViewById<View>(R.id.sv_weather).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_weather_state).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_weather_state).setText(text)
    }

    private fun showWeather(weather: SZWeather) {
        val view = requireView()
        val hours = mutableListOf<SZWeather24HBean>()
        val days = mutableListOf<SZWeather15DayBean>()
        val indexes = mutableListOf<SZLiveIndexBean>()
        val type: Int
        val icon: Int
        val aqi: Int?
        val hf = weather.hfData
        val moji = weather.mojiData
        // HF wins whenever it is present. The else branch relies on the observer's check that
        // mojiData is non-null when hfData is null, which is why moji!! holds there.
        if (hf != null) {
            type = 1
            // Only the first current condition is used; a missing one leaves icon 0 and the
            // temperature as "--".
            val now = hf.currentconditions?.firstOrNull()
            icon = now?.weatherIcon ?: 0
            view.findViewById<ImageView>(R.id.iv_now_icon).setImageResource(SZWeatherTools.getHFWeatherIcon(icon))
            view.findViewById<TextView>(R.id.tv_now_temp).text = "${now?.temperature?.metric?.value?.toInt() ?: "--"}°"
            view.findViewById<TextView>(R.id.tv_now_text).text = now?.weatherText
            view.findViewById<TextView>(R.id.tv_now_detail).text = "湿度${now?.relativeHumidity}%  ${SZWeatherTools.getWindDir(now?.wind?.direction ?: "")}风${now?.wind?.level}级"
            hf.forecastsHourly?.forEach {
                // An unparsable time falls back to the current time in strToDate, so that entry is
                // labelled with the current hour.
                val hour = SZDateUtils.dateToStr(SZDateUtils.strToDate(it.dateTime, HF_TIME), "HH")
                hours.add(SZWeather24HBean(1, hour, it.weatherIcon, it.iconPhrase, it.temperature?.value ?: 0.0, SZWeatherTools.getWindDir(it.wind?.direction ?: ""), it.wind?.level))
            }
            hf.forecastsDaily?.dailyForecasts?.forEach {
                // HF days carry no AQI text, hence the null last argument.
                days.add(SZWeather15DayBean(1, it.date, SZDateUtils.getWeekDay(it.date), it.day?.icon ?: 0, it.day?.iconPhrase,
                    toCelsius(it.temperature?.maximum?.value), toCelsius(it.temperature?.minimum?.value), null))
            }
            hf.indices?.forEach { indexes.add(SZLiveIndexBean(it.name, it.category, R.mipmap.ic_live_index)) }
            aqi = hf.airquality?.index
        } else {
            type = 2
            val now = moji!!.condition
            icon = now?.icon?.toIntOrNull() ?: 0
            view.findViewById<ImageView>(R.id.iv_now_icon).setImageResource(SZWeatherTools.getMojiWeatherIcon(icon))
            view.findViewById<TextView>(R.id.tv_now_temp).text = "${now?.temp ?: "--"}°"
            view.findViewById<TextView>(R.id.tv_now_text).text = now?.condition
            view.findViewById<TextView>(R.id.tv_now_detail).text = "湿度${now?.humidity}%  ${now?.windDir}风${now?.windLevel}级"
            moji.hourly?.forEach {
                hours.add(SZWeather24HBean(2, it.hour, it.iconDay?.toIntOrNull() ?: 0, it.condition, it.temp?.toDoubleOrNull() ?: 0.0, it.windDir, it.windlevel))
            }
            moji.forecast?.forEach { day ->
                val dayAqi = moji.aqiForecast?.firstOrNull { it.date == day.predictDate }
                days.add(SZWeather15DayBean(2, day.predictDate, SZDateUtils.getWeekDay(day.predictDate), day.conditionIdDay?.toIntOrNull() ?: 0,
                    day.conditionDay, day.tempDay?.toIntOrNull() ?: 0, day.tempNight?.toIntOrNull() ?: 0, dayAqi?.let { SZWeatherTools.getAirQualityText(it.value) }))
            }
            // Only the last group of the live index map is shown; a missing or empty map leaves
            // the grid empty.
            moji.liveIndex?.values?.lastOrNull()?.forEach { indexes.add(SZLiveIndexBean(it.name, it.status, R.mipmap.ic_live_index)) }
            aqi = moji.aqi?.value?.toIntOrNull()
        }
        hourAdapter.setNewInstance(hours)
        dayAdapter.setNewInstance(days)
        indexAdapter.setNewInstance(indexes)

        // Moji's list starts with yesterday, so today is its second day.
        val today = days.getOrNull(if (type == 1) 0 else 1)
        // min and max keep the range ordered whatever the day and night values are, e.g. tempDay
        // 18 and tempNight 26 give "18~26°". Without a day for today the range is empty.
        val range = if (today == null) "" else "${Math.min(today.tempDay, today.tempNight)}~${Math.max(today.tempDay, today.tempNight)}°"
        view.findViewById<TextView>(R.id.tv_now_range).text = range

        val tvAqi = view.findViewById<TextView>(R.id.tv_now_aqi)
        // Hidden when the source gives no parsable index, so its click listener cannot be reached.
        tvAqi.visibility = if (aqi == null) View.GONE else View.VISIBLE
        if (aqi != null) {
            tvAqi.text = "空气${SZWeatherTools.getAirQualityText(aqi)} $aqi"
            tvAqi.setTextColor(SZWeatherTools.getAqiIndexColor(aqi))
        }
        tvAqi.setOnClickListener {
            // Each source's data is passed as is; any part from a null source goes as null.
            SZAirQualityActivity.actionStart(requireContext(), hf?.airquality, moji?.aqi, hf?.airquality1day, moji?.aqiForecast, hf?.indices, moji?.liveIndex)
        }

        view.findViewById<TextView>(R.id.tv_weather_state).visibility = View.GONE
        view.findViewById<View>(R.id.sv_weather).visibility = View.VISIBLE

        // Saved for the city manager's row of this city.
        city?.let {
            it.type = type
            it.iconId = icon
            it.weatherRange = range
            SZCityUtils.updateCityBean(it)
        }
    }

    // HF daily temperatures are °F.
    private fun toCelsius(f: Double?): Int = (((f ?: 32.0) - 32.0) / 1.8).toInt()
}

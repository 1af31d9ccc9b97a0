package com.jx.china.weather.bean

/**
 * Stand-in for one row of the 15-day list (SZWeather15DayAdapter): type 1 HF, 2 Moji; time is the
 * day's date; airLevel is the AQI text or null when unknown.
 */
class SZWeather15DayBean(
    val type: Int,
    val time: String?,
    val weekDay: String?,
    val iconDay: Int,
    val weatherText: String?,
    val tempDay: Int,
    val tempNight: Int,
    val airLevel: String?
)

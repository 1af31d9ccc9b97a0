package com.jx.china.weather.bean

/**
 * Stand-in for one row of the 24-hour list (SZWeather24HourAdapter): type 1 HF, 2 Moji; time is
 * the hour "HH"; weatherIcon the provider's icon code.
 */
class SZWeather24HBean(
    val type: Int,
    val time: String?,
    val weatherIcon: Int,
    val weather: String?,
    val tem: Double,
    val windDirection: String?,
    val windLevel: String?
)

package com.jx.china.weather.bean.weather

/**
 * Stand-in for one day of the Moji AQI forecast: date as "yyyy-MM-dd" and its AQI value.
 */
class SZMojiAqiForecastBean {
    var date: String? = null
    var value: Int = 0
}

package com.jx.china.weather.bean

/**
 * Stand-in for the current conditions saved as desktop weather (SZWeatherTools.setDesktopWeather).
 */
class ConditionBean {
    var address: String? = null
    var weatherIcon: Int = 0
    var temp: String? = null
    var weatherText: String? = null
    var time: String? = null
    var airQualityIndex: Int = 0
    var location: Boolean = false
}

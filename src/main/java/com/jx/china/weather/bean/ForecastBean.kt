package com.jx.china.weather.bean

/**
 * Stand-in for one forecast day saved as desktop weather (SZWeatherTools.setDesktopWeather).
 */
class ForecastBean {
    var weatherIcon: Int = 0
    var temp: String? = null
    var time: String? = null
}

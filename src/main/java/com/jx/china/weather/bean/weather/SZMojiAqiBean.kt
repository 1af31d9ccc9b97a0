package com.jx.china.weather.bean.weather

/**
 * Stand-in for the Moji current air quality: AQI value, publish time (epoch ms) and the six
 * pollutant concentrations, all as strings.
 */
class SZMojiAqiBean {
    var value: String? = null
    var pubtime: String? = null
    var pm25C: String? = null
    var pm10C: String? = null
    var so2C: String? = null
    var no2C: String? = null
    var o3C: String? = null
    var coC: String? = null
}

/*
 * Pairs a provider tag with two nullable provider data holders.
 */
package com.jx.china.weather.bean.weather

class SZWeather {
    // 数据源标识
    var weatherProvider: String? = null

    // 墨迹天气数据
    var mojiData: SZMojiDataBean? = null

    // 和风天气数据
    var hfData: SZHFDataBean? = null
}

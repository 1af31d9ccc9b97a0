package com.jx.china.weather.bean.weather

/**
 * Stand-in for the Moji weather payload of SZWeather (weatherProvider "moji"). Numbers come as
 * strings, like the existing Moji beans. forecast starts with yesterday; liveIndex is keyed by date.
 */
class SZMojiDataBean {
    var condition: Condition? = null
    var aqi: SZMojiAqiBean? = null
    var forecast: List<SZMojiForecastBean>? = null
    var hourly: List<SZMojiHourlyBean>? = null
    var aqiForecast: List<SZMojiAqiForecastBean>? = null
    var liveIndex: Map<String, List<SZMojiLiveIndexBean>>? = null

    /** Current conditions; times are "yyyy-MM-dd HH:mm:ss". */
    class Condition {
        var icon: String? = null   // 天气图标编号
        var condition: String? = null   // 天气状况文本
        var temp: String? = null
        var humidity: String? = null
        var windDir: String? = null
        var windLevel: String? = null
        var sunRise: String? = null
        var sunSet: String? = null
        var updatetime: String? = null
    }
}

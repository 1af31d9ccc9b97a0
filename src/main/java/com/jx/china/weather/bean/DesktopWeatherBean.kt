package com.jx.china.weather.bean

/**
 * Stand-in for the desktop weather stored by SZWeatherTools under "weather_manager".
 */
class DesktopWeatherBean {
    var condition: ConditionBean? = null
    var forecast: MutableList<ForecastBean>? = null
}

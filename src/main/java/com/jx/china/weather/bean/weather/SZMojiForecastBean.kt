/*
 * Holds one forecast day as mutable nullable strings, each defaulting to null, with day and night
 * readings kept in separate fields, so any value a caller needs as a number must be parsed first.
 */
package com.jx.china.weather.bean.weather

class SZMojiForecastBean {
    /**
     * Kept as raw text, so comparing or sorting dates depends on the string format the data
     * arrives in.
     */
    var predictDate: String? = null
    var conditionDay: String? = null   // 白天天气状况文本
    var conditionNight: String? = null   // 夜间天气状况文本
    var conditionIdDay: String? = null   // 白天天气状况编号
    var conditionIdNight: String? = null   // 夜间天气状况编号
    var tempDay: String? = null   // 白天温度
    var tempNight: String? = null   // 夜间温度
    var humidity: String? = null   // 湿度
    var windLevelDay: String? = null
    var windLevelNight: String? = null
    var windDirDay: String? = null
    var windDirNight: String? = null
    var windSpeedDay: String? = null
    var windSpeedNight: String? = null
    var windDegreesDay: String? = null
    var windDegreesNight: String? = null

    /**
     * Sun and moon times and the moon phase are also plain strings.
     */
    var sunrise: String? = null
    var sunset: String? = null
    var moonphase: String? = null
    var moonrise: String? = null
    var moonset: String? = null
    var updatetime: String? = null
    var pop: String? = null   // 降水概率
    var qpf: String? = null   // 降水量
    var uvi: String? = null   // 紫外线指数
}

/*
 * Holds one hourly forecast entry as nullable strings that default to null, so temperature, wind
 * and rain figures must be parsed before any arithmetic.
 */
package com.jx.china.weather.bean.weather

class SZMojiHourlyBean {
    /**
     * Date and hour are separate fields, so a full timestamp needs both.
     */
    var date: String? = null
    var hour: String? = null
    var condition: String? = null   // 天气状况文本
    var conditionId: String? = null   // 天气状况编号
    var iconDay: String? = null   // 白天天气图标编码
    var iconNight: String? = null   // 夜晚天气图标编码
    var temp: String? = null   // 温度
    var humidity: String? = null
    var windSpeed: String? = null
    var windDegrees: String? = null
    var windDir: String? = null
    var windlevel: String? = null
    var pressure: String? = null
    var realFeel: String? = null
    var qpf: String? = null   // 降水量
    var snow: String? = null
    var pop: String? = null   // 降水概率
    var uvi: String? = null
    var updatetime: String? = null
}

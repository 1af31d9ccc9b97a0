package com.jx.china.weather.bean

/**
 * Stands in for one of the day's twelve double hours: stem (gan), branch (hour), luck (type,
 * "吉"/"凶"), time span, clash text (chongType), the god directions (cs, xs, fs, yg) and that
 * hour's yi and ji.
 */
class SZTimeParameterBean(
    var gan: String?,
    var hour: String?,
    var type: String?,
    var time: String?,
    var chongType: String?,
    var cs: String?,
    var xs: String?,
    var fs: String?,
    var yg: String?,
    var yi: List<String>?,
    var ji: List<String>?
)

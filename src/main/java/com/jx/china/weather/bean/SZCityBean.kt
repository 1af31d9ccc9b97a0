package com.jx.china.weather.bean

/**
 * Stand-in for the located city kept by SZLocationUtils: state 1 located, 0 failed; code is the
 * area code.
 */
class SZCityBean {
    var state: Int? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
}

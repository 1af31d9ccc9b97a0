package com.jx.china.weather.bean

/**
 * Stand-in for the IP location answer read by SZLocationUtils.getIpLocation; cid is the city code.
 */
class SZIpCityBean {
    var cid: String? = null
}

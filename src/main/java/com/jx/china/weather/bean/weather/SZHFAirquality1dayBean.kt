package com.jx.china.weather.bean.weather

/**
 * Stand-in for one hour of the HF 24-hour AQI list (oldest first, the last is now).
 */
class SZHFAirquality1dayBean {
    var date: String? = null
    var index: Int = 0
}

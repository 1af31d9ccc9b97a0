package com.jx.china.weather.bean

// Stand-in for the app's missing pollutant row bean: one of the six pollutants on the air-quality
// screen (name "PM2.5", type "细颗粒物", value, status "优".."严重污染").
data class SZQualityParameterBean(
    val name: String?,
    val type: String?,
    val value: Int,
    val status: String?
)

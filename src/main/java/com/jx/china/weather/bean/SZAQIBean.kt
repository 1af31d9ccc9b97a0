package com.jx.china.weather.bean

// Stand-in for the app's missing AQI band bean: range and level ("0-50优"), its explanation and icon.
data class SZAQIBean(
    val name: String,
    val content: String,
    val id: Int
)

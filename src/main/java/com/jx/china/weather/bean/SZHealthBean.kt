package com.jx.china.weather.bean

// Stand-in for the app's missing health-advice bean: an index title, its category text and icon.
data class SZHealthBean(
    val title: String?,
    val category: String?,
    val resource: Int
)

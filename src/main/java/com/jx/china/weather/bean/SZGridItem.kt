package com.jx.china.weather.bean

/**
 * Stands in for one cell of the yi/ji search grid: a section title (title = true, with an icon)
 * or a word.
 */
class SZGridItem {
    var text: String? = null
    var drawableId: Int = 0
    var title: Boolean = false
}

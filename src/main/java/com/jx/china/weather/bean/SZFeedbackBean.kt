package com.jx.china.weather.bean

/**
 * Body of a feedback post: the text the user wrote.
 */
data class SZFeedbackBean(val content: String)

package com.jx.china.weather.bean

/**
 * EventBus 消息
 * Stand-in for the app's missing event bean: code is a city id (or -1), name is the event's name,
 * e.g. "city_select", "city_select_change", "up".
 */
class SZMessageEvent(val code: Int, val name: String)

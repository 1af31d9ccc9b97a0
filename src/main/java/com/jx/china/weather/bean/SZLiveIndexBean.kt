package com.jx.china.weather.bean

/**
 * Stand-in for one life index cell (SZLiveIndexAdapter); resource is a drawable id.
 */
class SZLiveIndexBean(val name: String?, val status: String?, val resource: Int)

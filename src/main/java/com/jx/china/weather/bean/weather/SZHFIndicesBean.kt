package com.jx.china.weather.bean.weather

/**
 * Stand-in for one HF life index (e.g. ID 13 钓鱼, 25 感冒, 29 运动) of the day in localDateTime.
 */
class SZHFIndicesBean {
    var ID: Int = 0
    var name: String? = null
    var category: String? = null
    var localDateTime: String? = null
}

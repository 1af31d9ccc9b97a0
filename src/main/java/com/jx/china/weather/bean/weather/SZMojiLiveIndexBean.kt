package com.jx.china.weather.bean.weather

/**
 * Stand-in for one Moji life index (e.g. code 12 感冒, 26 运动, 28 钓鱼).
 */
class SZMojiLiveIndexBean {
    var code: Int = 0
    var name: String? = null
    var status: String? = null
}

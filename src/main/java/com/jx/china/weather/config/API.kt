/*
 * Collects constant string identifiers for splash and banner placements, one per screen slot, used
 * by callers as opaque keys.
 */
package com.jx.china.weather.config

object API {

    //开屏
    const val IN_SPLASH = "0Zy30LtDI/XdM3NAaOo4og=="

    //首页banner
    const val IN_HOME_BANNER = "U1Nf9MTBe0yJ5K7DdZf/7g=="

    //天气 横幅广告
    const val IN_WEATHER_BANNER1 = "HnMlXKQu2v8X4zXXkWa17w=="


    /**
     * Second weather banner slot, separate from the first.
     */
    const val IN_WEATHER_BANNER2 = "yAjfg0Gh9PLCTxW7CLS9Fg=="

    const val IN_AIR_BANNER = "/2YT+9AhYX4bBBPvC0q84A=="

    //城市列表
    const val IN_CITY_BANNER = "FkAr7HtmW+iBD+q0cVx/EQ=="

    //老黄历列表
    const val IN_ALMANAC_BANNER = "lqOVL7SkMR0F2TIXql6Suw=="
}

/*
 * Holds the ad position id used by the splash screen as a constant.
 */
package com.jx.china.weather.ext

object SZPositionId {
    /**
     * 应用启动页面广告位id
     */
    const val SPLASH_POS_ID = "YOUR_SPLASH_POS_ID" //应用开屏广告位id
}

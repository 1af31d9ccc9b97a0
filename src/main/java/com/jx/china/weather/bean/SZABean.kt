package com.jx.china.weather.bean

/**
 * 广告配置项
 * Stand-in for the app's missing ad entry bean; SZAC.getAList only reads a Gson list of them.
 */
class SZABean

package com.jx.china.weather.bean.base

/**
 * 接口返回
 * Stand-in for the app's missing server answer: {"code":200,"message":"ok","data":...}.
 */
data class SZApiResult<T>(val code: Int, val message: String?, val data: T?)

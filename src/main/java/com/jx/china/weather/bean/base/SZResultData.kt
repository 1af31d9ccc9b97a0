package com.jx.china.weather.bean.base

/**
 * 请求结果
 * Stand-in for the app's missing result wrapper: Success with the answer's data, or Error with
 * the exception that ended the request.
 */
sealed class SZResultData<out T : Any> {

    data class Success<out T : Any>(val data: T?) : SZResultData<T>()

    data class Error(val exception: Exception) : SZResultData<Nothing>()
}

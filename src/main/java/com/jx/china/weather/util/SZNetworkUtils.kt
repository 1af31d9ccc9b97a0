/*
 * Two helpers for network work: safeApiCall turns any Exception thrown by a suspend request into
 * SZResultData.Error, so callers get a result object instead of an exception. isInternetAvailable
 * reports whether the active network runs over wifi, cellular or ethernet.
 */
package com.jx.china.weather.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.jx.china.weather.app.SZMyApplication
import com.jx.china.weather.bean.base.SZResultData

/**
 * 封装网络请求
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> SZResultData<T>): SZResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        SZResultData.Error(e)
    }
}

/**
 * 检测网络
 */
fun isInternetAvailable(): Boolean {
    var result = false
    // A missing service, no active network or null capabilities all leave result false.
    val cm: ConnectivityManager? =
        SZMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        cm?.run {
            cm.getNetworkCapabilities(cm.activeNetwork)?.run {
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            }
        }
    } else {
        // Below API 23 only wifi and mobile network types count, and every other type returns
        // false.
        cm?.apply {
            cm.activeNetworkInfo?.run {
                if (type == ConnectivityManager.TYPE_WIFI) {
                    result = true
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    result = true
                }
            }
        }
    }
    return result
}

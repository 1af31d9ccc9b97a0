package com.jx.china.weather.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道工具
 * Stand-in for the app's missing channel helper: the channel is the manifest meta-data
 * "UMENG_CHANNEL", or DEFAULT_CHANNEL when it is missing.
 */
object SZChannelUtil {

    private const val DEFAULT_CHANNEL = "default"

    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get("UMENG_CHANNEL")?.toString().takeUnless { it.isNullOrEmpty() } ?: DEFAULT_CHANNEL
        } catch (e: Exception) {
            DEFAULT_CHANNEL
        }
    }
}

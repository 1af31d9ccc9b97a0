package com.jx.china.weather.util

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击
 * Stand-in for the app's missing click helper: a click within `seconds` of the last handled
 * click on the same view is ignored.
 */
object SZRxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, onEvent: OnEvent, seconds: Long = 1) {
        var last = -1L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last < 0 || now - last >= seconds * 1000) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}

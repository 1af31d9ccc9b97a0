/*
 * Receives JPush wake callbacks, and onWake only defers to the base class.
 */
package com.jx.china.weather.receiver

import cn.jpush.android.service.WakedResultReceiver

//后台应用被唤醒后回调
class SZMyWakedResultReceiver : WakedResultReceiver() {
    override fun onWake(type: Int) {
        super.onWake(type)
    }
}

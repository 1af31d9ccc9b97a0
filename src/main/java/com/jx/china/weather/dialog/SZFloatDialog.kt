package com.jx.china.weather.dialog

import android.app.Dialog
import android.content.Context

/**
 * 首页悬浮弹窗；MainActivity 只持有它，尚未弹出。
 */
class SZFloatDialog(context: Context) : Dialog(context)

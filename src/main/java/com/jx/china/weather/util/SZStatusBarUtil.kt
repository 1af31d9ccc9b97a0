package com.jx.china.weather.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

/**
 * 状态栏工具
 * Stand-in for the app's missing status bar helper: dark status bar text and room for a
 * transparent status bar above a title view.
 */
object SZStatusBarUtil {

    /** dark = true gives dark status bar icons and text (API 23+). */
    fun darkMode(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Adds the status bar height to the view's top padding (and to its height when the height is
     * fixed), so the view's content sits below a transparent status bar.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = getStatusBarHeight(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

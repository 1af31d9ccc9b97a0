package com.jx.china.weather.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jx.china.weather.R

/**
 * View / Activity 扩展
 * Stand-in for the app's missing ext functions.
 */
fun View.click(action: (View) -> Unit) {
    setOnClickListener(action)
}

/** 隐藏软键盘 */
fun Context.hideSoftInput(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Theme every BaseActivity sets before its views are built. */
fun getAppTheme(): Int = R.style.AppTheme

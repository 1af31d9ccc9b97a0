package com.jx.china.weather.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Stand-in for the home pager: a ViewPager whose swiping can be turned off with setScroll(false).
 */
class SZCustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var isScroll = true

    fun setScroll(scroll: Boolean) {
        isScroll = scroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = isScroll && super.onTouchEvent(ev)
}

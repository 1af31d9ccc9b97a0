package com.jx.china.weather.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * 带 ViewModel 的 Activity 基类
 * Stand-in for the app's missing base activity: mViewModel comes from initVM() before the
 * screen is built (so initView may use it), startObserve() runs once it is built.
 */
abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }

    abstract fun initVM(): VM

    abstract fun startObserve()
}

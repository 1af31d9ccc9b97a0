/*
 * Sets up the common activity flow: the app theme is applied before the super call, the screen is
 * held in portrait, system bars are styled, and then subclasses run initView followed by initData
 * on the layout id they supply. A single progress dialog fragment is created lazily and shared by
 * showProgressDialog and dismissProgressDialog.
 */
package com.jx.china.weather.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.jx.china.weather.R
import com.jx.china.weather.ext.getAppTheme
import com.jx.china.weather.ui.SZProgressDialogFragment

abstract class BaseActivity : AppCompatActivity() {

    lateinit var progressDialogFragment: SZProgressDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from forcing portrait is swallowed, so creation still goes on.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:Exception){}
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    protected open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun setLayoutId(): Int

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color000000)
            .init()
    }

    fun showProgressDialog(message: Int) {
        // The fragment is created on the first call only and reused after that.
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = SZProgressDialogFragment.newInstance()
        }
        // An already added fragment is not shown again, so repeated calls do nothing while it is
        // up.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, message, false)
        }
    }

    fun dismissProgressDialog() {
        // Calling this before any show does nothing.
        if (::progressDialogFragment.isInitialized) {
            // A dialog whose show transaction has not run yet has its fragment manager already, so
            // it is dismissed too.
            if (progressDialogFragment.fragmentManager != null) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}

/*
 * Supplies the sz_activity_manage_space layout id to BaseActivity and leaves view setup and data
 * loading empty.
 */
package com.jx.china.weather.ui

import android.os.Bundle

import com.jx.china.weather.R
import com.jx.china.weather.ui.base.BaseActivity

class SZManageSpaceActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.sz_activity_manage_space

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

}

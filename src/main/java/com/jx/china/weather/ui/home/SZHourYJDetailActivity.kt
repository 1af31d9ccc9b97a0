/*
 * Shows a vertical list of SZTimeParameterBean items on a detail screen with a back button.
 * Callers open it through actionStart, which stores the list in a companion-object field instead
 * of the Intent, and initData later gives that same list to an SZHourYJAdapter.
 */
package com.jx.china.weather.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jx.china.weather.R
import com.jx.china.weather.adapter.SZHourYJAdapter
import com.jx.china.weather.bean.SZTimeParameterBean
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.util.SZStatusBarUtil
import kotlinx.android.synthetic.main.sz_activity_hour_yj_detail.*

class SZHourYJDetailActivity :BaseActivity(){


    companion object{

        /**
         * Shared by every instance of this screen and overwritten by each actionStart call, so the
         * screen shows whatever list was passed most recently.
         */
        private var mData:ArrayList<SZTimeParameterBean>? = null

        fun actionStart(context: Context, data: ArrayList<SZTimeParameterBean>?){
            val intent = Intent(context, SZHourYJDetailActivity::class.java)
            // The list is stored before the activity starts, so initData can read it when the
            // screen opens.
            mData = data
            context.startActivity(intent)
        }
    }

    override fun setLayoutId() = R.layout.sz_activity_hour_yj_detail

    override fun initView(savedInstanceState: Bundle?) {

        SZStatusBarUtil.setPaddingSmart(this,rl_top)

        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // This returns early if the synthetic view lookup found no list view.
        if (rcv_hour==null)return

        val adapter = SZHourYJAdapter()
        rcv_hour.apply {
            layoutManager = LinearLayoutManager(this@SZHourYJDetailActivity,LinearLayoutManager.VERTICAL,false)
            this.adapter = adapter
        }


        adapter.setNewInstance(mData)
    }
}

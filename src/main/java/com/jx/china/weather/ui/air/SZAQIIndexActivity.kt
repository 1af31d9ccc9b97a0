/*
 * Shows a fixed explanation of the six air quality index bands, each with a range label, a
 * description string and an icon. initView pads the top bar, makes the back icon finish the page
 * and gives the list a vertical layout. initData builds the entries from lowest to highest band
 * and hands them to SZAQIIndexAdapter. All text and images come from app resources, so nothing is
 * fetched while the page runs.
 */
package com.jx.china.weather.ui.air

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jx.china.weather.R
import com.jx.china.weather.adapter.SZAQIIndexAdapter
import com.jx.china.weather.bean.SZAQIBean
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.util.SZStatusBarUtil

/**
 * 功能描述:空气质量说明页面
 */
class SZAQIIndexActivity : BaseActivity() {
    /**
     * Created on first use in initData, then handed to the adapter as its data.
     */
    private val mData by lazy { ArrayList<SZAQIBean>() }
    override fun setLayoutId(): Int = R.layout.sz_activity_aqi_index

    override fun initView(savedInstanceState: Bundle?) {

        // Pads the top bar so its content clears the status bar.
        SZStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_aqi_index_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {finish()}
        findViewById<RecyclerView>(R.id.rcv_aqi_index).layoutManager =
                LinearLayoutManager(
                        this,
                        RecyclerView.VERTICAL,
                        false
                )
    }

    override fun initData() {
        // Each label joins a numeric range with its band name. The bands are contiguous, each
        // starting one above the previous upper bound, for example 0-50 followed by 51-100.
        mData.add(SZAQIBean("0-50优", resources.getString(R.string.aqi_one), R.mipmap.aqi_one))
        mData.add(SZAQIBean("51-100良", resources.getString(R.string.aqi_two), R.mipmap.aqi_two))
        mData.add(
                SZAQIBean(
                        "101-150轻度污染",
                        resources.getString(R.string.aqi_three),
                        R.mipmap.aqi_three
                )
        )
        mData.add(
                SZAQIBean(
                        "151-200中度污染",
                        resources.getString(R.string.aqi_four),
                        R.mipmap.aqi_four
                )
        )
        mData.add(
                SZAQIBean(
                        "201-300重度污染",
                        resources.getString(R.string.aqi_five),
                        R.mipmap.aqi_five
                )
        )
        mData.add(
                SZAQIBean(
                        "301-500严重污染",
                        resources.getString(R.string.aqi_six),
                        R.mipmap.aqi_six
                )
        )

        // The adapter is attached to the list first, and only then receives the six entries.
        val adapter = SZAQIIndexAdapter()

        findViewById<RecyclerView>(R.id.rcv_aqi_index).adapter = adapter
        adapter.data = mData
    }
}

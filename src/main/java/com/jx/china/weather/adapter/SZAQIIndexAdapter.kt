/*
 * Binds each SZAQIBean into one sz_item_aqi_index row for BaseQuickAdapter, showing its name and
 * content as text.
 */
package com.jx.china.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAQIBean

class SZAQIIndexAdapter : BaseQuickAdapter<SZAQIBean, BaseViewHolder>(R.layout.sz_item_aqi_index) {
    override fun convert(holder: BaseViewHolder, item: SZAQIBean) {
        holder.setText(com.jh.zc.weather.actuals.R.id.tv_title, item.name)
        holder.setText(com.jh.zc.weather.actuals.R.id.tv_content, item.content)
        // item.id is used directly as a drawable resource id, so it must hold a valid resource
        // reference.
        holder.setImageResource(R.id.iv_aqi, item.id)
    }
}

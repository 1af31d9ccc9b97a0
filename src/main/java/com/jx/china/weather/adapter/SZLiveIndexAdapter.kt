/*
 * Binds each SZLiveIndexBean into a sz_item_live_index row with its name and status text.
 */
package com.jx.china.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZLiveIndexBean

class SZLiveIndexAdapter : BaseQuickAdapter<SZLiveIndexBean, BaseViewHolder>(R.layout.sz_item_live_index) {
    override fun convert(holder: BaseViewHolder, item: SZLiveIndexBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_status, item.status)
        // item.resource becomes the icon view's background and must be a drawable resource id.
        holder.setBackgroundResource(R.id.iv_index, item.resource)
    }


}

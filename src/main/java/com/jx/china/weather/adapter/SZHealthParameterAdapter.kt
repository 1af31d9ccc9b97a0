/*
 * Binds each SZHealthBean into a sz_item_health_parameter row, showing its title and category as
 * text.
 */
package com.jx.china.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZHealthBean

class SZHealthParameterAdapter :
    BaseQuickAdapter<SZHealthBean, BaseViewHolder>(R.layout.sz_item_health_parameter) {

    override fun convert(holder: BaseViewHolder, item: SZHealthBean) {
        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_status, item.category)
        // item.resource is set as the icon's background, not its image source, so it must be a
        // valid drawable resource id.
        holder.setBackgroundResource(R.id.iv_health_icon, item.resource)
    }

}

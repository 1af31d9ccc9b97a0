/*
 * Binds each air-quality parameter bean to a list row, showing its name, type and value, and
 * colors the rank indicator by the bean's status text. The adapter base class calls convert for
 * each row as it is shown, reusing holders while the list scrolls.
 */
package com.jx.china.weather.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZQualityParameterBean

class SZQualityParameterAdapter : BaseQuickAdapter<SZQualityParameterBean, BaseViewHolder>(R.layout.sz_item_quality_parameter) {
    override fun convert(holder: BaseViewHolder, item: SZQualityParameterBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(com.jh.zc.weather.actuals.R.id.tv_type, item.type)
        holder.setText(R.id.tv_value, item.value.toString() + "")

        // Status is matched exactly against six grade labels, from 优 and 良 through light, moderate
        // and heavy pollution to 严重污染, each with its own drawable from shape_bg_air1 to
        // shape_bg_air6; any other status sets no background, so a reused row keeps the one it had
        // before.
        when (item.status) {
            "优" -> {
                holder.getView<View>(R.id.view_air_rank).background = context.resources.getDrawable(R.drawable.shape_bg_air1)
            }
            "良" -> {
                holder.getView<View>(R.id.view_air_rank).background = context.resources.getDrawable(R.drawable.shape_bg_air2)
            }
            "轻度污染" -> {
                holder.getView<View>(R.id.view_air_rank).background = context.resources.getDrawable(R.drawable.shape_bg_air3)
            }
            "中度污染" -> {
                holder.getView<View>(R.id.view_air_rank).background = context.resources.getDrawable(R.drawable.shape_bg_air4)
            }
            "重度污染" -> {
                holder.getView<View>(R.id.view_air_rank).background = context.resources.getDrawable(R.drawable.shape_bg_air5)
            }
            "严重污染" -> {
                holder.getView<View>(R.id.view_air_rank).background = context.resources.getDrawable(R.drawable.shape_bg_air6)
            }
        }
    }
}

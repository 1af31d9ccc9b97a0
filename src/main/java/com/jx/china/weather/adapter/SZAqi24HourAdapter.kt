/*
 * Binds one hourly air-quality record per row. Position 23 is drawn as the current hour with full
 * opacity, a background and a fixed label. Every other row is dimmed and labelled with its hour,
 * parsed from item.date. The index value, category text, background and colour all come from
 * SZWeatherTools.
 */
package com.jx.china.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.weather.SZHFAirquality1dayBean
import com.jx.china.weather.util.SZDateUtils
import com.jx.china.weather.util.SZWeatherTools

class SZAqi24HourAdapter : BaseQuickAdapter<SZHFAirquality1dayBean, BaseViewHolder>(R.layout.sz_item_hour_aqi_detail) {
   override fun convert(holder: BaseViewHolder, item: SZHFAirquality1dayBean) {

        val itemView = holder.itemView
        // holder.adapterPosition is the RecyclerView position, so the highlighted row is the 24th
        // row shown, whatever item it holds.
        itemView.alpha = if (holder.adapterPosition == 23) {
            1.0f
        } else {
            0.5f
        }
        if (holder.adapterPosition == 23) {
            holder.setBackgroundResource(R.id.ll_aqi_hour_bg, R.mipmap.aqi_item_bg)
            holder.setText(R.id.tv_hour, "现在")
        } else {
            // Resource 0 clears the background that a recycled, highlighted holder may still
            // carry.
            holder.setBackgroundResource(R.id.ll_aqi_hour_bg, 0)
            // item.date must match the ISO offset pattern; a time of 08:00 gives the label 08
            // followed by the hour suffix.
            val date = SZDateUtils.strToDate(item.date, "yyyy-MM-dd'T'HH:mm:ssXXX")
            val time = SZDateUtils.dateToStr(date, "HH") + "时"
            holder.setText(R.id.tv_hour, time)
        }
        holder.setText(R.id.tv_index, item.index.toString())
        holder.setBackgroundResource(com.jh.zc.weather.actuals.R.id.tv_type, SZWeatherTools.getAqiIndexBg(item.index))
        holder.setText(com.jh.zc.weather.actuals.R.id.tv_type, SZWeatherTools.getAirQualityText(item.index, 1))
        holder.setTextColor(com.jh.zc.weather.actuals.R.id.tv_type, SZWeatherTools.getAqiIndexColor(item.index))

    }
}

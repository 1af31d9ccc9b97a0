/*
 * Binds one daily AQI forecast per row. The first row is labelled as yesterday, the second as
 * today, and the rest by weekday. Only the today row is fully opaque and has the highlight
 * background. The AQI value sets the number, colour block, category text and text colour through
 * SZWeatherTools.
 */
package com.jx.china.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.weather.SZMojiAqiForecastBean
import com.jx.china.weather.util.SZDateUtil
import com.jx.china.weather.util.SZDateUtils
import com.jx.china.weather.util.SZWeatherTools

class SZAqi5DayAdapter : BaseQuickAdapter<SZMojiAqiForecastBean, BaseViewHolder>(R.layout.sz_item_day_aqi_detail) {
   override fun convert(holder: BaseViewHolder, item: SZMojiAqiForecastBean) {

        val itemView = holder.itemView
        itemView.alpha = if (holder.adapterPosition == 1) {
            1.0f
        } else {
            0.5f
        }
        // Positions 0 and 1 get fixed labels whatever item.date holds, so the list must start with
        // yesterday's entry for the labels to match.
        when (holder.adapterPosition) {
            0 -> {
                holder.setBackgroundResource(R.id.ll_aqi_hour_bg, 0)
                holder.setText(R.id.tvWeek, "昨天")
            }
            1 -> {
                holder.setBackgroundResource(R.id.ll_aqi_hour_bg, R.mipmap.aqi_item_bg)
                holder.setText(R.id.tvWeek, "今天")
            }
            else -> {
                // Every branch sets the background, so a recycled today row does not keep its
                // highlight.
                holder.setBackgroundResource(R.id.ll_aqi_hour_bg, 0)
                holder.setText(R.id.tvWeek, SZDateUtils.getWeekDay(item.date))
            }
        }

        // item.date is parsed as yyyy-MM-dd and shown as month/day through SZDateUtil, while the
        // weekday above comes from SZDateUtils.
        val mMdd = SZDateUtil.toLocaleString(SZDateUtil.strToDate(item.date, "yyyy-MM-dd"), "MM/dd")
        holder.setText(R.id.tvDate, mMdd)
        holder.setText(R.id.tvIndexNum, item.value.toString())
        holder.setBackgroundResource(R.id.view_type, SZWeatherTools.getAqiIndexBg(item.value))
        holder.setText(com.jh.zc.weather.actuals.R.id.tv_type, SZWeatherTools.getAirQualityText(item.value, 1))
        holder.setTextColor(com.jh.zc.weather.actuals.R.id.tv_type, SZWeatherTools.getAqiIndexColor(item.value))
    }
}

/*
 * Binds one row of a daily forecast list: the date as MM/dd, the weather text, the temperature
 * range, an optional air-quality badge, a weekday label and an icon. The bean's type picks the
 * icon set and how the top rows are labeled. Type 1 lists start at today, and type 2 lists start
 * at yesterday. Any other type value leaves the weekday and icon as they were.
 */
package com.jx.china.weather.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZWeather15DayBean
import com.jx.china.weather.util.SZDateUtil
import com.jx.china.weather.util.SZWeatherTools

class SZWeather15DayAdapter : BaseQuickAdapter<SZWeather15DayBean, BaseViewHolder>(R.layout.sz_item_weather15day_list) {
    override fun convert(holder: BaseViewHolder, item: SZWeather15DayBean) {
        holder.setText(R.id.tv_item_time, SZDateUtil.getWeatherDate(item.time, "MM/dd"))
        holder.setText(R.id.tv_item_weather, item.weatherText)
        // Min and max are taken so the order does not depend on whether day or night is warmer, so
        // day 25 and night 18 show "18~25°".
        holder.setText(R.id.tv_item_tem, Math.min(item.tempNight, item.tempDay).toString() + "~" + Math.max(item.tempNight, item.tempDay).toString() + "°")

        // A null air level hides the whole badge; otherwise the level text is colored by
        // SZWeatherTools.getAqiIndexColor.
        if (item.airLevel == null) {
            holder.getView<LinearLayout>(R.id.ll_air).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.ll_air).visibility = View.VISIBLE
            holder.setText(R.id.tv_air, item.airLevel)
            holder.getView<TextView>(R.id.tv_air).setTextColor(SZWeatherTools.getAqiIndexColor(item.airLevel!!))
        }

        when (item.type) {

            1 -> {
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.tv_item_weekday, "今天")
                } else {
                    holder.setText(R.id.tv_item_weekday, item.weekDay)
                }
                holder.setImageResource(R.id.iv_item_weather, SZWeatherTools.getHFWeatherIcon(item.iconDay))
            }

            // Position 0 is yesterday at half opacity, and every branch sets alpha so a reused
            // holder does not stay dimmed. Icons here come from getMojiWeatherIcon, while type 1
            // uses getHFWeatherIcon.
            2 -> {
                if (holder.adapterPosition == 0) {
                    holder.itemView.alpha = 0.5f
                    holder.setText(R.id.tv_item_weekday, "昨天")
                } else if (holder.adapterPosition == 1) {
                    holder.itemView.alpha = 1.0f
                    holder.setText(R.id.tv_item_weekday, "今天")
                } else {
                    holder.itemView.alpha = 1.0f
                    holder.setText(R.id.tv_item_weekday, item.weekDay)
                }


                holder.setImageResource(R.id.iv_item_weather, SZWeatherTools.getMojiWeatherIcon(item.iconDay))
            }
        }
    }
}

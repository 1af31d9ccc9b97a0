/*
 * Binds one hour of a 24-hour forecast strip: the description, a whole-degree temperature, wind
 * direction and level, an icon and an hour label. Type 1 rows use getHFWeatherIcon and label the
 * first row "now" when its hour matches the current one. Type 2 rows use getMojiWeatherIcon and
 * may begin with the previous hour, dimmed, followed by the current hour, highlighted. The current
 * hour is read from the clock again on every bind.
 */
package com.jx.china.weather.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZWeather24HBean
import com.jx.china.weather.util.SZDateUtil
import com.jx.china.weather.util.SZWeatherTools
import java.util.Date

class SZWeather24HourAdapter : BaseQuickAdapter<SZWeather24HBean, BaseViewHolder>(R.layout.sz_item_24h) {
    override fun convert(holder: BaseViewHolder, item: SZWeather24HBean) {
        holder.setText(R.id.tv_item_24h_weather_des, item.weather)
        // toInt truncates, so 23.7 is shown as "23°".
        holder.setText(R.id.tv_item_24h_tem, item.tem.toInt().toString() + "°")
        // The suffixes 风 and 级 turn the raw direction and level into labels such as "东风" and "3级".
        holder.setText(R.id.tv_item_24h_wind_direction, item.windDirection + "风")
        holder.setText(R.id.tv_item_24h_wind_level, item.windLevel + "级")
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.iv_weather_icon, SZWeatherTools.getHFWeatherIcon(item.weatherIcon))

                // The hours are compared here as strings: at 09:40 the formatted hour is "09", so
                // only a time of exactly "09" matches.
                if (holder.adapterPosition == 0 && SZDateUtil.dateToStr(Date(), "HH") == item.time) {
                    //第一位  并且是当前小时
                    holder.setText(R.id.tv_item_24h_time, "现在")
                    // The "now" row gets a light gray background and all other rows get white, and
                    // both branches set it.
                    holder.setBackgroundColor(R.id.ll_item_24h, Color.parseColor("#f4f4f4"))
                } else {
                    holder.setText(R.id.tv_item_24h_time, item.time + "时")
                    holder.setBackgroundColor(R.id.ll_item_24h, Color.parseColor("#ffffff"))
                }
            }
            2 -> {
                holder.setImageResource(R.id.iv_weather_icon, SZWeatherTools.getMojiWeatherIcon(item.weatherIcon))

                // The first row is dimmed when its hour is exactly one before now. For example, at
                // 14 a row timed "13" matches, and at 0 a row timed "23".
                if (holder.adapterPosition == 0 && Integer.parseInt(SZDateUtil.dateToStr(Date(), "HH")) == (Integer.parseInt(item.time!!) + 1) % 24) {
                    //第一位  并且是当前小时的前一个小时
                    holder.setText(R.id.tv_item_24h_time, item.time + "时")
                    holder.setTextColor(R.id.tv_item_24h_time, Color.parseColor("#383838"))
                    holder.setBackgroundColor(R.id.ll_item_24h, Color.parseColor("#ffffff"))
                    holder.itemView.alpha = 0.5f
                } else if ((holder.adapterPosition == 1 || holder.adapterPosition == 0) && Integer.parseInt(SZDateUtil.dateToStr(Date(), "HH")) == Integer.parseInt(item.time!!)) {
                    //第一二位  并且是当前小时
                    holder.itemView.alpha = 1.0f
                    holder.setText(R.id.tv_item_24h_time, "现在")
                    holder.setTextColor(R.id.tv_item_24h_time, Color.parseColor("#52BAFF"))
                    holder.setBackgroundResource(R.id.ll_item_24h, R.drawable.shape_52baff_15)
                } else {
                    // Each branch sets alpha, background and text color, so a recycled holder does
                    // not keep the highlighted "now" styling.
                    holder.itemView.alpha = 1.0f
                    holder.setTextColor(R.id.tv_item_24h_time, Color.parseColor("#383838"))
                    holder.setText(R.id.tv_item_24h_time, item.time + "时")
                    holder.setBackgroundResource(R.id.ll_item_24h, R.drawable.shape_fff_10)
                }
            }
        }
    }
}

/*
 * Binds each SZTimeParameterBean into a detailed hour row. The row shows a label built from gan
 * and hour, an icon chosen from type, and two joined text lines. It also fills two SZFlowLayout
 * groups with one inflated sz_flow_txt view per yi and ji entry. The row that matches the current
 * time gets a highlighted background and text colour.
 */
package com.jx.china.weather.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZTimeParameterBean
import com.jx.china.weather.util.SZDateUtils
import com.jx.china.weather.view.SZFlowLayout
import com.nlf.calendar.util.LunarUtil
import java.util.Date

class SZHourYJAdapter : BaseQuickAdapter<SZTimeParameterBean, BaseViewHolder>(R.layout.sz_item_hour_yj) {
    override fun convert(holder: BaseViewHolder, item: SZTimeParameterBean) {
        holder.setText(R.id.tv_hour, item.gan + item.hour + "时")
        // Only the two listed type values set an icon; a null type or any other value leaves the
        // image view as it was.
        item.type?.let {
            when (it) {
                "凶" -> {
                    holder.setImageResource(R.id.iv_lunky, R.mipmap.icon_x)
                }
                "吉" -> {
                    holder.setImageResource(R.id.iv_lunky, R.mipmap.icon_j)
                }
                else -> {}
            }
        }
        holder.setText(R.id.tv_time_chong, item.time + " " + item.chongType)
        // The four fields cs, xs, fs and yg are joined with single spaces into one line.
        holder.setText(R.id.tv_shen, item.cs + " " + item.xs + " " + item.fs + " " + item.yg)
        // Both flow layouts are cleared first, so a rebound or recycled holder does not keep views
        // added by an earlier bind.
        holder.getView<SZFlowLayout>(com.jh.zc.weather.actuals.R.id.fl_yi_text).removeAllViews()
        holder.getView<SZFlowLayout>(com.jh.zc.weather.actuals.R.id.fl_ji_text).removeAllViews()
        // A null or empty yi list leaves its flow layout empty; otherwise each string becomes a
        // new sz_flow_txt view showing that string.
        if (item.yi != null && item.yi!!.isNotEmpty()) {
            for (s in item.yi!!) {
                val view = LayoutInflater.from(context).inflate(R.layout.sz_flow_txt, null, false)
                val tvValue = view.findViewById<TextView>(R.id.tv_value)
                tvValue.text = s
                holder.getView<SZFlowLayout>(com.jh.zc.weather.actuals.R.id.fl_yi_text).addView(view)
            }
        }
        if (item.ji != null && item.ji!!.isNotEmpty()) {
            for (s in item.ji!!) {
                val view = LayoutInflater.from(context).inflate(R.layout.sz_flow_txt, null, false)
                val tvValue = view.findViewById<TextView>(R.id.tv_value)
                tvValue.text = s
                holder.getView<SZFlowLayout>(com.jh.zc.weather.actuals.R.id.fl_ji_text).addView(view)
            }
        }

        // This is the same current-hour test as in SZHourAdapter: LunarUtil.convertTime on the
        // clock's HH:mm, compared with item.hour.
        val hour = LunarUtil.convertTime(SZDateUtils.dateToStr(Date(), "HH:mm"))
        if (hour == item.hour) {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.shape_c04945_8)
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#C04945"))
            holder.setTextColor(R.id.tv_time_chong, Color.parseColor("#C04945"))
        } else {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.shape_ffffff_7)
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_time_chong, Color.parseColor("#282828"))
        }
    }
}

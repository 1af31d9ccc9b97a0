/*
 * Binds each SZTimeParameterBean into a row of gan, hour and type text. The row that matches the
 * current time is coloured with the highlight colour, and every other row with the default dark
 * colour.
 */
package com.jx.china.weather.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZTimeParameterBean
import com.jx.china.weather.util.SZDateUtils
import com.nlf.calendar.util.LunarUtil
import java.util.Date

class SZHourAdapter : BaseQuickAdapter<SZTimeParameterBean, BaseViewHolder>(R.layout.sz_item_hour) {
    override fun convert(holder: BaseViewHolder, item: SZTimeParameterBean) {
        holder.setText(R.id.tv_gan, item.gan)
        holder.setText(R.id.tv_hour, item.hour)
        holder.setText(com.jh.zc.weather.actuals.R.id.tv_type, item.type)

        // The current clock time, as HH:mm, is converted by LunarUtil.convertTime and compared
        // with item.hour. It is read at each bind, so the highlight moves only when rows are bound
        // again.
        val hour = LunarUtil.convertTime(SZDateUtils.dateToStr(Date(), "HH:mm"))
        if (hour == item.hour) {
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#be4943"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#be4943"))
            holder.setTextColor(com.jh.zc.weather.actuals.R.id.tv_type, Color.parseColor("#be4943"))
        } else {
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#282828"))
            holder.setTextColor(com.jh.zc.weather.actuals.R.id.tv_type, Color.parseColor("#282828"))
        }
    }
}

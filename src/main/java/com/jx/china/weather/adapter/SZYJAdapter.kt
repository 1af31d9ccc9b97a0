/*
 * Binds one calendar Date to an almanac row, using the lunar calendar library to convert it to
 * solar and lunar forms. The row shows the solar year.month, the day and the weekday, then the
 * lunar month and day. It also shows the ganzhi year, month and day with the zodiac animal, the
 * day's deity and twelve-officer entries, and the lunar mansion. Weekend dates are colored red and
 * all others gold, and a label counts the days from today.
 */
package com.jx.china.weather.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.util.SZDateUtil
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.text.SimpleDateFormat
import java.util.Date

class SZYJAdapter : BaseQuickAdapter<Date, BaseViewHolder>(R.layout.sz_item_yj_day) {
    override fun convert(holder: BaseViewHolder, item: Date) {

        val solar = Solar.fromDate(item)
        // The month is not zero-padded, so March appears after the dot as 3.
        holder.setText(R.id.tv_item_year_month, solar.year.toString() + "." + solar.month.toString())
        holder.setText(R.id.tv_item_day,solar.day.toString())
        holder.setText(R.id.tv_item_weekday, "周" + solar.weekInChinese)

        val lunar = Lunar.fromDate(item)
        holder.setText(R.id.tv_item_month_day, lunar.monthInChinese+"月"+lunar.dayInChinese)

        holder.setText(R.id.tv_item_text1, lunar.yearInGanZhi + "年 "+lunar.monthInGanZhi+"月 "+lunar.dayInGanZhi+"日【属"+lunar.yearShengXiao+"】")
        holder.setText(R.id.tv_item_text2, "值神: "+lunar.dayTianShen+"  十二神: "+lunar.zhiXing+"日")

        holder.setText(R.id.tv_item_xingxiu, "星宿: "+lunar.xiu+lunar.zheng+lunar.animal+"宿星")

        when{
            // Solar.week is 0 for Sunday and 6 for Saturday.
            solar.week==0||solar.week==6->{
                holder.setTextColor(R.id.tv_item_year_month,Color.parseColor("#B93D32"))
                holder.setTextColor(R.id.tv_item_day,Color.parseColor("#B93D32"))
                holder.setTextColor(R.id.tv_item_weekday,Color.parseColor("#B93D32"))
            }else->{
                holder.setTextColor(R.id.tv_item_year_month,Color.parseColor("#C49358"))
                holder.setTextColor(R.id.tv_item_day,Color.parseColor("#C49358"))
                holder.setTextColor(R.id.tv_item_weekday,Color.parseColor("#C49358"))
            }
        }

        // Formatting now as yyyy-MM-dd and parsing it back gives midnight of today, so the
        // interval is measured from the start of the day rather than from the current time.
        val today = SZDateUtil.toLocaleString(Date(), "yyyy-MM-dd")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val todayStart = dateFormat.parse(today)
        val days=SZDateUtil.getIntervalDaysByDate(todayStart,item)
        // Past dates get an empty label. Counts of 0, 1 and 2 become 今天, 明天 and 后天, and larger
        // counts such as 5 become "5天后".
        when{
            days<0->{
                holder.setText(R.id.tv_item_days,"")
            }
            days==0->{
                holder.setText(R.id.tv_item_days,"今天")
            }
            days==1->{
                holder.setText(R.id.tv_item_days,"明天")
            }
            days==2->{
                holder.setText(R.id.tv_item_days,"后天")
            }
            days>2->{
                holder.setText(R.id.tv_item_days,days.toString()+"天后")
            }
        }
    }
}

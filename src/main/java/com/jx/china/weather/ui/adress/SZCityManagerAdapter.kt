/*
 * Binds saved cities into a list that switches between display mode and edit mode. Edit mode shows
 * the delete and set-default controls, hides the weather icon and temperature, and disables the
 * content row. Display mode does the reverse. setEditMode only stores the flag, which convert
 * reads on each bind, so rows change only after the caller refreshes the adapter. Taps on the
 * delete button, the default label and the content row reach the adapter's child-click listener.
 */
package com.jx.china.weather.ui.adress

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jljz.ok.utils.LogUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.util.SZWeatherTools

class SZCityManagerAdapter : BaseQuickAdapter<SZAdressManagerBean, BaseViewHolder>(
        R.layout.sz_item_city_manager
) {

    /**
     * Registers these three view ids so that taps on them go to OnItemChildClickListener instead
     * of the item click.
     */
    init {
        addChildClickViewIds(R.id.ibn_delete)
        addChildClickViewIds(R.id.tv_select_city)
        addChildClickViewIds(R.id.ll_content)
    }

    override fun convert(holder: BaseViewHolder, item: SZAdressManagerBean) {
        //编辑模式
        if (isEdit) {
            holder.getView<ImageButton>(R.id.ibn_delete).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_select_city).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_weather_ic).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_weather_temp).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.ll_content).isEnabled = false
        } else {
            holder.getView<ImageButton>(R.id.ibn_delete).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_select_city).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_weather_ic).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_weather_temp).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.ll_content).isEnabled = true
        }

        val city = holder.getView<TextView>(R.id.tv_city)
        // The label prefers district, then city, then province. The empty-string fallback only
        // applies when province is chosen. For example, an empty district and a city "X" show "X".
        city.text =
                if (!TextUtils.isEmpty(item.district)) item.district else if (!TextUtils.isEmpty(item.city)) item.city else item.province
                        ?: ""
        holder.getView<ImageView>(R.id.iv_location)
                .visibility = if (item.isLocation) View.VISIBLE else View.GONE
        LogUtils.e("city mangaer ${item.iconId}")
        LogUtils.e("city mangaer type ${item.type}")
        //天气图标
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.iv_weather_ic, SZWeatherTools.getHFWeatherIcon(item.iconId))
            }
            2 -> {
                holder.setImageResource(R.id.iv_weather_ic, SZWeatherTools.getMojiWeatherIcon(item.iconId))
            }
            else -> {
            }
        }

        val weatherTemp = holder.getView<TextView>(R.id.tv_weather_temp)
        weatherTemp.text = item.weatherRange ?: ""
        //当前选中城市
        holder.getView<RelativeLayout>(R.id.rl_fl).isSelected = item.isCurrentShow
        holder.getView<TextView>(R.id.tv_select_city).isSelected = item.isDefault
        holder.getView<TextView>(R.id.tv_select_city).text =
                if (item.isDefault) "已为默认城市" else "设为默认城市"
    }


    private var isEdit = false
    fun setEditMode(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    fun isEditMode(): Boolean {
        return isEdit
    }
}

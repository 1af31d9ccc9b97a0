/*
 * Binds each address bean into one grid cell's text view. It shows the nickname when one is set,
 * otherwise the name, cut short when long. It marks the cell selected according to a lookup of the
 * bean's code through SZCityUtils.
 */
package com.jx.china.weather.ui.adress

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jljz.ok.utils.StringUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressBean
import com.jx.china.weather.util.SZCityUtils

class SZCityLevelQueryAdapter(layoutId: Int) :
    BaseQuickAdapter<SZAdressBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: SZAdressBean) {
        if (StringUtils.isEmpty(item.nickname)) {
            // A name of five characters or fewer is shown whole. From six characters on, it
            // becomes 3 + "..." + 1 = 7 characters, so "ABCDEFG" shows as "ABC...G".
            if (item.name!!.length > 5) {
                // Long names are shortened to the first three characters and the last one
                holder.setText(
                    R.id.textView,
                    item.name!!.substring(0, 3) + "..." + item.name!!.substring(
                        item.name!!.length - 1,
                        item.name!!.length
                    )
                )
            } else {
                holder.setText(R.id.textView, item.name)
            }
        } else {
            holder.setText(R.id.textView, item.nickname)
        }

        // The selected state is worked out again on every bind, from whether findCityManagerById
        // returns a non-empty string for the item's code.
        holder.getView<TextView>(R.id.textView)
            .isSelected = !TextUtils.isEmpty(SZCityUtils.findCityManagerById(item.code))
    }

}

/*
 * Binds each unit bean to a row that shows its name and unit text, with no other logic.
 */
package com.jx.china.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZUnitBean

class SZUnitAdapter : BaseQuickAdapter<SZUnitBean, BaseViewHolder>(R.layout.sz_item_unit) {
    override fun convert(holder: BaseViewHolder, item: SZUnitBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_unit, item.unit)
    }
}

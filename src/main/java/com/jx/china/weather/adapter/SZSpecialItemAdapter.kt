/*
 * Binds tax special-item rows: a checkbox that mirrors isCheck, the name, and the account amount
 * shown in an edit field.
 */
package com.jx.china.weather.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZSpecialItem

class SZSpecialItemAdapter : BaseQuickAdapter<SZSpecialItem, BaseViewHolder>(R.layout.sz_item_tax_special) {
    override fun convert(holder: BaseViewHolder, item: SZSpecialItem) {
        holder.getView<CheckBox>(R.id.cb_selected).isChecked = item.isCheck
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.et_account, item.account.toString() + "")
        // Checked rows give the account field a bordered background, while unchecked rows pass
        // resource 0, which clears it.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.et_account, R.drawable.shape_c0c3d8_1)
        } else {
            holder.setBackgroundResource(R.id.et_account, 0)
        }

        // Only the row at adapter position 5 hides its divider, and every other position shows it.
        if (holder.adapterPosition == 5) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setVisible(R.id.view_line, true)
        }
    }
}

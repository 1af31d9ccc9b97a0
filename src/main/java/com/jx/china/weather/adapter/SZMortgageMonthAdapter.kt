/*
 * Lists a mortgage schedule with one row per period, numbered from the adapter position, showing
 * payment, principal, interest and remaining balance.
 */
package com.jx.china.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZMortgageMonth

class SZMortgageMonthAdapter : BaseQuickAdapter<SZMortgageMonth, BaseViewHolder>(R.layout.sz_item_month) {
    override fun convert(holder: BaseViewHolder, item: SZMortgageMonth) {

        // The label adds one to the position, so position 0 is period 1.
        holder.setText(R.id.tv_num, "第${holder.adapterPosition + 1}期")

        // Each amount is multiplied by 10000 and formatted to two decimals in the default locale,
        // so a monthlyPayment of 0.35 shows as 3500.00.
        holder.setText(R.id.tv_month_pay, String.format("%.2f", item.monthlyPayment*10000))
        holder.setText(R.id.tv_local_pay, String.format("%.2f", item.principal*10000))
        holder.setText(R.id.tv_extra_pay, String.format("%.2f", item.interest*10000))
        holder.setText(R.id.tv_last_pay, String.format("%.2f", item.remainingLoan*10000))
    }

}

/*
 * Renders search results as one coloured line per place, joining the available name parts from
 * most to least specific with "·". convert chooses district·city·province, city·province or
 * province alone, depending on which fields are empty. Each part is painted #4F9AFF when it
 * contains the current search text and black otherwise. setSearchText only stores that text for
 * later binds.
 */
package com.jx.china.weather.ui.adress

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jljz.ok.utils.SpanUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressManagerBean

class SZSearchCityAdapter(layoutResId: Int) :
    BaseQuickAdapter<SZAdressManagerBean, BaseViewHolder>(layoutResId) {
    /**
     * Matched as a case-sensitive substring through String.contains in convert.
     */
    private var searchText = ""
    override fun convert(helper: BaseViewHolder, item: SZAdressManagerBean) {
        var create: SpannableStringBuilder = SpannableStringBuilder("");
        val textView = helper.getView<TextView>(R.id.textView)
        // The empty checks pick the case, and the parts that case appends are dereferenced with
        // !!, so they must be non-null. For example, an empty district with city and province set
        // gives city·province.
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            create = SpanUtils.with(textView).append(item.province)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#4F9AFF") else Color.BLACK)
                .create()
        } else if (TextUtils.isEmpty(item.district)) {
            create =
                SpanUtils.with(textView).append(item.city)
                    .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#4F9AFF") else Color.BLACK)
                    .append("·").append(item.province)
                    .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#4F9AFF") else Color.BLACK)
                    .create()
        } else {
            create =
                SpanUtils.with(textView).append(item.district)
                    .setForegroundColor(if (item.district!!.contains(searchText)) Color.parseColor("#4F9AFF") else Color.BLACK)
                    .append("·").append(item.city)
                    .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#4F9AFF") else Color.BLACK)
                    .append("·")
                    .append(item.province)
                    .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#4F9AFF") else Color.BLACK)
                    .create()
        }
        textView.text = create
    }

    /**
     * Only assigns the field; rows already on screen keep their old colours until the adapter
     * binds them again.
     */
    fun setSearchText(search: String) {
        searchText = search
    }

}

/*
 * Binds a list of SZGridItem to a RecyclerView as two kinds of cell. Title items inflate the title
 * layout, show their drawable and, under a GridLayoutManager, fill a whole row. Other items
 * inflate the word layout and pass their text to the listener from setOnClickListener when tapped.
 * The title flag decides the view type, the layout, the binding path and the span size.
 */
package com.jx.china.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZGridItem

/**
 * Stands in for the yi/ji search grid adapter: section titles span the whole row and show their
 * icon; a tapped word is passed to the click listener.
 */
class SZRcvGridTitleAdapter(private val context: Context, private val data: MutableList<SZGridItem>?) :
    RecyclerView.Adapter<SZRcvGridTitleAdapter.Holder>() {

    interface OnClickListener {
        fun click(word: String)
    }

    /**
     * Null until setOnClickListener is called, so taps before that do nothing.
     */
    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText: TextView = view.findViewById<TextView>(R.id.tv_grid_text)!!
        /**
         * Nullable because the word layout may lack iv_grid_icon; only title rows set it.
         */
        val ivIcon: ImageView? = view.findViewById(R.id.iv_grid_icon)
    }

    /**
     * A null list counts as empty, so RecyclerView asks for no positions and the data!! reads
     * below are not reached while data is null.
     */
    override fun getItemCount() = data?.size ?: 0

    override fun getItemViewType(position: Int) = if (data!![position].title) TYPE_TITLE else TYPE_WORD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == TYPE_TITLE) R.layout.sz_item_grid_title else R.layout.sz_item_grid_word
        return Holder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data!![position]
        holder.tvText.text = item.text
        if (item.title) {
            holder.ivIcon?.setImageResource(item.drawableId)
        } else {
            // Titles and words use separate view types, so a recycled title holder never carries a
            // word's click listener; a null text is sent as an empty string.
            holder.itemView.setOnClickListener { onClickListener?.click(item.text ?: "") }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // A title takes manager.spanCount columns, e.g. all 4 in a 4-column grid, so it
                // sits alone on its row; a word takes one column.
                override fun getSpanSize(position: Int) = if (data!![position].title) manager.spanCount else 1
            }
        }
    }

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_WORD = 0
    }
}

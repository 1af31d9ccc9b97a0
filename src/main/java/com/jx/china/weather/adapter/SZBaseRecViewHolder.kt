/*
 * Base view holder that requires a non-null view and throws NullPointerException otherwise.
 */
package com.jx.china.weather.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class SZBaseRecViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
}

package com.jx.china.weather.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for the app's grid spacing: half the space on every side of an item, so neighbours
 * sit a whole space apart.
 */
class SZSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}

/*
 * Lays out the children in rows from left to right and wraps to a new row when the next visible
 * child would pass the inner width. onMeasure and onLayout walk the children with the same
 * wrapping rule, so each child is placed where measuring counted it. GONE children take no space.
 */
package com.jx.china.weather.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Stands in for the wrapping tag layout: lays children left to right and starts a new row when
 * the next child does not fit, with a small gap between children and rows.
 */
class SZFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * The spacing between neighbours and between rows: 6 dp converted to pixels.
     */
    private val gap = (6 * resources.displayMetrics.density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an UNSPECIFIED width the limit is Int.MAX_VALUE, so no child ever wraps and all of
        // them stay on one row.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var width = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 check puts a child wider than the row on a row of its own, without an
            // empty row before it. Example: gap 12, maxWidth 300, children 100 wide. x goes 0,
            // 112, 224, and the third child (224 + 100 > 300) starts row two.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                y += rowHeight + gap
                x = 0
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            // x carries a trailing gap, which is taken off here. In the example the first row
            // measures 224 - 12 = 212.
            width = maxOf(width, x - gap)
        }
        // The height is all finished rows plus the last row's height. With no visible children
        // both sizes are just the padding.
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // This applies the same wrap test as onMeasure, using the sizes measured there, so
            // rows break at the same children.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                y += rowHeight + gap
                x = 0
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}

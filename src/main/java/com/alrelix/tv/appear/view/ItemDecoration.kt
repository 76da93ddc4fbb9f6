/*
 * Supplies RecyclerView item decorations that space list and grid items by filling the offset
 * rectangle that RecyclerView requests for each child. The grid variants work out each item's
 * column from the GridLayoutManager and set left and right insets per column, with top and bottom
 * insets depending on the row. Each helper adds a new decoration on every call, and RecyclerView
 * sums the offsets of all decorations.
 */
package com.alrelix.tv.appear.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.Log2

import kotlin.math.abs

/**
 * Every item is treated as taking one span: the column is position modulo spanCount, and any
 * layout other than a grid counts as one column. With includeEdge and spanCount 3, value 30, the
 * columns get left/right 30/10, 20/20 and 10/30, so the outer edges and every inner gap are all
 * 30.
 */
fun spaceItemDecoration(value: Int, includeEdge: Boolean = true) = object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val pos = parent.getChildAdapterPosition(view)
        val column = pos % spanCount
        if (includeEdge) {
            outRect.left = value - column * value / spanCount
            outRect.right = (column + 1) * value / spanCount
            // spanCount 已经占位了, 此时只需要判断第一行, 其他行均无头部
            if (pos < spanCount) outRect.top = value
            // Every item adds the full value below it, and this also forms the gap between rows.
            outRect.bottom = value
        } else {
            outRect.left = column * value / spanCount
            outRect.right = value - (column + 1) * value / spanCount
            if (pos >= spanCount) outRect.top = value
        }
    }
}

/**
 * Each call stacks another decoration on top of any added before.
 */
fun RecyclerView.addSpaceItemDecoration(value: Int, includeEdge: Boolean = true) {
    spaceItemDecoration(value, includeEdge).also { addItemDecoration(it) }
}

/**
 * 第一项前加 head 间隔，每项后加 value 间隔；value 不大于 0 时按横向处理
 */
fun RecyclerView.headerDecoration(value: Int, head: Int = value) {
    addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // position
                    val pos = parent.getChildLayoutPosition(view)
                    // A positive value means vertical spacing. Otherwise both amounts are taken as
                    // absolute horizontal gaps, e.g. value -8 and head -16 give the first item 16
                    // on its left and every item 8 on its right.
                    if (value > 0) {
                        if (pos == 0) outRect.top = head
                        outRect.bottom = value
                    } else {
                        if (pos == 0) outRect.left = abs(head)
                        outRect.right = abs(value)
                    }
                }
            }
    )
}

fun RecyclerView.addHomeItemDecoration(verticalValue: Int, horitizotalValue: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 获取item的位置
            val pos = parent.getChildLayoutPosition(view)
            // Non-grid layouts only get a top of verticalValue; grids also get left, right and
            // last-row bottom insets.
            val top = if (parent.layoutManager is GridLayoutManager) {
                val gridManager = parent.layoutManager as GridLayoutManager
                val spanCount = gridManager.spanCount
                val spanSizeLookup = gridManager.spanSizeLookup
                val spanSize = spanSizeLookup.getSpanSize(pos)
                /*这个需要注意：
                假设spanCount = 6;spanSize = 2;
                当position=2,spanIndex=4时；得到column=2；spanCount/spanSize=3；*/
                val spanIndex = spanSizeLookup.getSpanIndex(pos, spanCount)
                val groupIndex = spanSizeLookup.getSpanGroupIndex(pos, spanCount)
                /*现在列数已经得到，根据列数按比例设置左右间隔；*/
                val column = spanIndex / spanSize
                val columnUnit = spanCount / spanSize
                // Items that span the whole row get no side insets.
                val top = if (spanSize == spanCount) {
                    outRect.left = 0
                    outRect.right = 0
                    -1
                } else {
                    // For spanCount 6, spanSize 2 and value 30, columnUnit is 3 and columns 0, 1
                    // and 2 get 30/10, 20/20 and 10/30, so neighbouring insets add up to 30; toInt
                    // drops any fraction.
                    outRect.left = (horitizotalValue * (1 - column.toFloat() / columnUnit)).toInt()
                    outRect.right = (horitizotalValue * ((column + 1f) / columnUnit)).toInt()
                    Log2.debug("$column   $spanIndex  $columnUnit  outRect.left = " + outRect.left + "  outRect.right = " + outRect.right, "testoutRect")
                    verticalValue
                }
                // Only items in the same span group as the last adapter item, that is the last
                // row, get a bottom inset.
                if (groupIndex == spanSizeLookup.getSpanGroupIndex(gridManager.itemCount - 1, spanCount)) outRect.bottom = verticalValue
                // A full-width item at position 0 gets a top of 0.
                if (top == -1 && pos == 0) 0 else top
            } else verticalValue
            outRect.top = top
        }
    })
}

fun RecyclerView.addMoreProgramItemDecoration(verticalValue: Int, horitizotalValue: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 获取item的位置
            val pos = parent.getChildLayoutPosition(view)
            if (parent.layoutManager is GridLayoutManager) {
                val gridManager = parent.layoutManager as GridLayoutManager
                val spanCount = gridManager.spanCount
                val spanSizeLookup = gridManager.spanSizeLookup
                val spanSize = spanSizeLookup.getSpanSize(pos)
                /*这个需要注意：
                假设spanCount = 6;spanSize = 2;
                当position=2,spanIndex=4时；得到column=2；spanCount/spanSize=3；*/
                val spanIndex = spanSizeLookup.getSpanIndex(pos, spanCount)
                val groupIndex = spanSizeLookup.getSpanGroupIndex(pos, spanCount)
                // Full-width items get the horizontal value on both sides.
                if (spanSize == spanCount) {
                    outRect.left = horitizotalValue
                    outRect.right = horitizotalValue
                } else {
                    // Only the first column (spanIndex 0) and the last column (spanIndex spanCount
                    // - spanSize) get side insets: the full value on the outside and half on the
                    // inside, so two columns meet with a gap of two halves. Any other column keeps
                    // left and right at 0.
                    when (spanIndex) {
                        0 -> {
                            outRect.left = horitizotalValue
                            outRect.right = horitizotalValue / 2
                        }
                        spanCount - spanSize -> {
                            outRect.left = horitizotalValue / 2
                            outRect.right = horitizotalValue

                        }
                    }
                }
                val g = spanSizeLookup.getSpanGroupIndex(gridManager.itemCount - 1, spanCount)
                // Only items in the last row get a bottom inset.
                if (groupIndex == g) {
                    outRect.bottom = verticalValue
                }
            }
            // Every item, in a grid or not, gets verticalValue above it.
            outRect.top = verticalValue
        }
    })
}

package com.alrelix.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Puts [space] px between the items of the list, along its scrolling direction. */
fun RecyclerView.itemSpacing(space: Int) = addItemDecoration(object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) return
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.right = space else outRect.bottom = space
    }
})

/** Shifts the list's content by [x] px from its left edge (a left padding; negative pulls it outward). */
fun RecyclerView.setOffset(x: Int) = setPadding(x, paddingTop, paddingRight, paddingBottom)

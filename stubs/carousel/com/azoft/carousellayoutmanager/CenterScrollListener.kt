// Stands in for CarouselLayoutManager's CenterScrollListener (azoft; not served): when scrolling stops, the item
// nearest the centre is scrolled into the centre.
package com.azoft.carousellayoutmanager

import androidx.recyclerview.widget.RecyclerView

class CenterScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val lm = recyclerView.layoutManager as? CarouselLayoutManager ?: return
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val child = lm.findViewByPosition(lm.centerItemPosition) ?: return
        if (lm.orientation == CarouselLayoutManager.HORIZONTAL)
            recyclerView.smoothScrollBy((child.left + child.right) / 2 - recyclerView.width / 2, 0)
        else recyclerView.smoothScrollBy(0, (child.top + child.bottom) / 2 - recyclerView.height / 2)
    }
}

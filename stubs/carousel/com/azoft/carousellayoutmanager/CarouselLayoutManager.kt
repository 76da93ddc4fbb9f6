// Stands in for CarouselLayoutManager (azoft; not served by Maven Central): a horizontal or vertical list whose
// items the post-layout listener transforms by their distance from the centre.
package com.azoft.carousellayoutmanager

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * circleLayout is only stored in this stub. Items are laid out in one straight run, as
 * LinearLayoutManager does, so the list stops at its first and last item, while the library's
 * circular layout repeats the items endlessly.
 */
class CarouselLayoutManager(orientation: Int, val circleLayout: Boolean) :
    LinearLayoutManager(null, orientation, false) {

    interface PostLayoutListener {
        fun transformChild(child: View, itemPositionToCenterDiff: Float, orientation: Int)
    }

    var maxVisibleItems = 2
        private set
    private var postLayoutListener: PostLayoutListener? = null

    fun setMaxVisibleItems(count: Int) {
        maxVisibleItems = count
        requestLayout()
    }

    fun setPostLayoutListener(listener: PostLayoutListener?) {
        postLayoutListener = listener
        requestLayout()
    }

    /** Position of the child nearest the centre. */
    val centerItemPosition: Int
        get() = (0 until childCount).mapNotNull { getChildAt(it) }
            .minByOrNull { Math.abs(centerDiff(it)) }?.let { getPosition(it) } ?: RecyclerView.NO_POSITION

    private fun centerDiff(child: View): Float = if (orientation == HORIZONTAL)
        ((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - width / 2f) / child.width.coerceAtLeast(1)
    else ((getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - height / 2f) / child.height.coerceAtLeast(1)

    private fun transformChildren() {
        val listener = postLayoutListener ?: return
        for (i in 0 until childCount) getChildAt(i)?.let { listener.transformChild(it, centerDiff(it), orientation) }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        transformChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollHorizontallyBy(dx, recycler, state).also { transformChildren() }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollVerticallyBy(dy, recycler, state).also { transformChildren() }

    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}

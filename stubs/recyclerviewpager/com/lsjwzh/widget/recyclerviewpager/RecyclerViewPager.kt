// Stands in for lsjwzh RecyclerViewPager (not served by Maven Central): a RecyclerView that settles on one page.
package com.lsjwzh.widget.recyclerviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

open class RecyclerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {
    interface OnPageChangedListener {
        fun OnPageChanged(oldPosition: Int, newPosition: Int)
    }

    private val snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(this) }
    private val pageListeners = mutableListOf<OnPageChangedListener>()
    /**
     * Nothing reads triggerOffset or isSinglePageFling; the library uses them to decide when a
     * drag turns the page and to limit a fling to one page.
     */
    var triggerOffset = 0.25f
    var isSinglePageFling = false
    var flingFactor = 0.15f
    var currentPosition = 0
        private set

    override fun fling(velocityX: Int, velocityY: Int) = super.fling((velocityX * flingFactor).toInt(), (velocityY * flingFactor).toInt())

    fun addOnPageChangedListener(listener: OnPageChangedListener) { pageListeners += listener }

    fun removeOnPageChangedListener(listener: OnPageChangedListener) { pageListeners -= listener }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val page = snapHelper.findSnapView(layoutManager)?.let { getChildAdapterPosition(it) } ?: return
        if (page == NO_POSITION || page == currentPosition) return
        val old = currentPosition
        currentPosition = page
        pageListeners.toList().forEach { it.OnPageChanged(old, page) }
    }
}

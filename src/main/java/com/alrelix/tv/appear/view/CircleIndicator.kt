/*
 * Draws a horizontal row of small dots, one per page, and highlights the dot for the current page.
 * bindViewPager sets the page count, rebuilds the dots through addIndicator and registers a
 * page-change listener on the banner. Each later selection repaints the previous dot with the
 * unchecked drawable and the new dot with the checked one. lastPosition is the state shared by
 * these steps and remembers which dot is highlighted.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.view.Gravity
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import com.alrelix.view.color

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.view

class CircleIndicator(context: Context) : _LinearLayout(context) {

    var circleRadius: Int = context.dip(3)
    var circleUpColor: Int = color(R.color.triple)
    var circleNorColor: Int = 0x99FFFFFFL.color()
    var circleMargin = context.dip(4)
    var totalCount = 0
    var lastPosition = -1
    private var bindRecyclerViewBanner: LooperRecyclerViewBanner? = null

    /**
     * The corner radius is half of the dot's side set in addIndicator, so each square dot is drawn
     * as a circle.
     */
    private fun getCheckDrawable() = gradientDrawable {
        cornerRadius = circleRadius.toFloat()
        setColor(circleUpColor)
    }

    private fun getUnCheckDrawable() = gradientDrawable {
        cornerRadius = circleRadius.toFloat()
        setColor(circleNorColor)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Removes the old dots first, so repeated calls don't stack them. For example, check=1 and
     * count=3 gives three dots with the second one highlighted.
     */
    fun addIndicator(check: Int, count: Int) {
        removeAllViews()
        lastPosition = check
        for (i in 0 until count) {
            val childView = view {
                background = if (i == check) getCheckDrawable() else getUnCheckDrawable()
            }
            val lp = LayoutParams(circleRadius * 2, circleRadius * 2)
            // Every dot gets a left margin, and only the last one also gets a right margin, so the
            // row has the same spacing at both ends.
            if ((i == count - 1)) {
                lp.rightMargin = circleMargin
            }
            lp.leftMargin = circleMargin
            childView.layoutParams = lp
        }
    }

    fun bindViewPager(banner: Banner<*, *>, size: Int) {
        bindRecyclerViewBanner?.removeOnPageChangedListener(onScrollListener)
        bindRecyclerViewBanner = null
        val vp = banner.viewPager2
        // A negative size is clamped to 0, which builds no dots.
        totalCount = size.coerceAtLeast(0)
        addIndicator(vp.currentItem, totalCount)
        banner.addOnPageChangeListener(onPageChangeListener)
    }

    //slide listener
    private val onPageChangeListener by lazy {
        object : OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val count = totalCount
                if (lastPosition >= 0 && count >= lastPosition) {
                    getChildAt(lastPosition)?.background = getUnCheckDrawable()
                }
                if (position in 0..count) {
                    // The banner position is reduced modulo the dot count. For example, position 7
                    // with 5 dots highlights dot 2.
                    val newPosition = if (totalCount > 0) position % totalCount else position
                    getChildAt(newPosition)?.background = getCheckDrawable()
                }
                // The reduced index is stored so the next selection clears the dot that is
                // actually lit.
                lastPosition = if (totalCount > 0) position % totalCount else position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
    }

    // looped pager positions are mapped back to indicator positions
    private val onScrollListener by lazy {
        object : RecyclerViewPager.OnPageChangedListener {
            override fun OnPageChanged(lastPage: Int, currentPage: Int) {
                var lastPage = lastPage
                var currentPage = currentPage
                // When a looping banner is bound, looped pages are mapped back to real indexes;
                // otherwise the raw page numbers are used.
                lastPage = bindRecyclerViewBanner?.transformToActualPosition(lastPage) ?: lastPage
                currentPage = bindRecyclerViewBanner?.transformToActualPosition(currentPage) ?: currentPage
                if (lastPage < childCount) {
                    getChildAt(lastPage).background = getUnCheckDrawable()
                }
                if (currentPage < childCount) {
                    getChildAt(currentPage).background = getCheckDrawable()
                    if (lastPosition != -1 && lastPosition != currentPage && lastPosition < childCount) {
                        getChildAt(lastPosition).background = getUnCheckDrawable()
                        lastPosition = -1
                    }
                }

            }
        }
    }
}

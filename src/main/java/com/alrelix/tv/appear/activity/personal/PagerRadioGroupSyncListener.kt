/*
 * Keeps a RadioGroup's checked button in step with a RecyclerViewPager's page, both while it
 * scrolls and when a page change is reported. Scroll-state changes record a starting page and left
 * padding when scrolling begins and clear them on idle. onScrolled measures against that baseline,
 * passes the pixel offset to an optional callback, and checks a button only at a whole-page
 * offset. Both views are held weakly, and loop pager positions are mapped to real positions first.
 */
package com.alrelix.tv.appear.activity.personal

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.RadioGroup

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.lsjwzh.widget.recyclerviewpager.ViewUtils

import app.util.Log2

import java.lang.ref.WeakReference

class PagerRadioGroupSyncListener : RecyclerView.OnScrollListener, RecyclerViewPager.OnPageChangedListener {
    /**
     * -1 means no baseline is recorded; the first non-idle state after idle sets it.
     */
    private var positionBeforeScroll = -1
    private var pagerLeftBeforeScroll = 0
    private var pageScrolling: ((offset: Float) -> Unit)? = null

    private val groupRef: WeakReference<RadioGroup>
    private val viewPagerRef: WeakReference<RecyclerViewPager>

    constructor(group: RadioGroup, viewPager: RecyclerViewPager) {
        groupRef = WeakReference(group)
        viewPagerRef = WeakReference(viewPager)
    }

    fun setPageScrolling(lister: (offset: Float) -> Unit) {
        this.pageScrolling = lister
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            positionBeforeScroll = -1
            pagerLeftBeforeScroll = 0
            return
        } else if (positionBeforeScroll < 0) {
            // The cast assumes this listener is only attached to a RecyclerViewPager.
            positionBeforeScroll = (recyclerView as RecyclerViewPager).currentPosition
            pagerLeftBeforeScroll = recyclerView.paddingLeft
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val group: RadioGroup? = groupRef.get()

        val viewPager = recyclerView as RecyclerViewPager
        val pageWidth = viewPager.width - viewPager.paddingLeft - viewPager.paddingRight

        val viewCenter = ViewUtils.getCenterXChild(viewPager)
        if (viewCenter != null) {
            val viewPosition = viewPager.getChildAdapterPosition(viewCenter)
            // Distance scrolled since the scroll started, in pixels
            val offset = (pagerLeftBeforeScroll - viewCenter.left + (viewPosition - positionBeforeScroll) * pageWidth).toFloat()
            // With pageWidth 1000, an offset of 500 gives 0.5, so no button is checked; an offset
            // of -1000 gives -1.0.
            val positionOffset = offset * 1.0f / pageWidth

            Log2.log("onScrolled  offset" + offset + "       positionOffset" + positionOffset + "   " + viewPager.scrollState, "OnPageChangedListener")
            pageScrolling?.invoke(offset)

            if (group != null) {
                // Only check a button once the pager rests exactly on a page
                val position = positionOffset.toInt()
                // Only an exact whole number passes. With positionBeforeScroll 3, -1.0 gives index
                // 2 and 2.0 gives index 5.
                if (position.toFloat() == positionOffset) {
                    val index = if (positionOffset < 0) {
                        positionBeforeScroll + Math.floor(positionOffset.toDouble()).toInt()
                    } else {
                        position + positionBeforeScroll
                    }
                    // Loop pagers report positions that are converted to real item positions
                    // before being used as child indexes.
                    checkWithIndex(group, if (viewPager is LoopRecyclerViewPager) viewPager.transformToActualPosition(index) else index)
                }
            }
        }
    }

    override fun OnPageChanged(oldPosition: Int, newPosition: Int) {
        if (viewPagerRef.get() != null) {
            var index = newPosition
            if (viewPagerRef.get() is LoopRecyclerViewPager) {
                index = (viewPagerRef.get() as LoopRecyclerViewPager).transformToActualPosition(index)
            }

            val group = groupRef.get()
            if (group != null) {
                checkWithIndex(group, index)
            }
        }
    }

    /**
     * Buttons are picked by child order, so the group's children must line up with the pages.
     */
    private fun checkWithIndex(group: RadioGroup, index: Int) {
        val buttonView: View = group.getChildAt(index)
        group.check(buttonView.id);
    }

}

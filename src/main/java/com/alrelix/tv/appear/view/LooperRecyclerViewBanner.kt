/*
 * Turns a looping horizontal pager into a banner that shrinks pages vertically as they move away
 * from the centre and can advance itself on a timer. A scroll listener recomputes every visible
 * child's scaleY from its left edge, and a layout listener sets the side pages' initial scale.
 * Auto-play is a self-reposting runnable on a handler, started by startAutoPlay, paused by a touch
 * down, restarted on touch up, and cancelled on detach.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager

import org.jetbrains.anko.dip

class LooperRecyclerViewBanner @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0) : LoopRecyclerViewPager(context, attributeSet, def) {

    /**
     * Inset from each side that the scale math measures child edges against.
     */
    private var horizontalScrollPadding = context.dip(12)
    var scaleValue = 0.8f
    /**
     * Range between full and reduced scale, 0.2 with the defaults.
     */
    private val totalRateScale get() = totalValue - scaleValue
    private var isAutoPlay = false
    var delayTime = 3000L
    var totalValue = 1f
    /**
     * Handler() binds to the looper of the thread that first reads this, so the task runs there.
     */
    private val handler by lazy { PlayHandler() }
    private var lastPosition = -1

    private val onScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                for (i in 0 until childCount) {
                    val childAt = recyclerView.getChildAt(i)
                    // Left side: with inset 36px and a 300px child at left -114, rate = 150/300 =
                    // 0.5 and scaleY = 1 - 0.2 * 0.5 = 0.9; a child fully past the inset keeps
                    // rate 1 and scale 0.8.
                    if (childAt.left <= horizontalScrollPadding) {
                        var rate = 1f
                        if (childAt.left >= horizontalScrollPadding - childAt.width) {
                            rate = (horizontalScrollPadding - childAt.left) *1f/ childAt.width
                        }
                        childAt.scaleY = totalValue - totalRateScale * rate
                    } else {
                        var rate = 0f
                        // Right side: on a 1080px view, left 894 gives rate 0.5 and scaleY 0.9;
                        // left 744 gives rate 1 and full size; beyond 1044 rate stays 0.
                        if (childAt.left <= recyclerView.width - horizontalScrollPadding) {
                            rate = (recyclerView.width - horizontalScrollPadding - childAt.left) * totalValue / childAt.width
                        }
                        childAt.scaleY = scaleValue + totalRateScale * rate
                    }
                }
            }
        }
    }

    private val onLayoutChangeListener by lazy {
        object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Index 1 is taken as the centred page, so only the neighbours are shrunk.
                if (childCount < 3) {
                    getChildAt(1)?.scaleY = scaleValue
                } else {
                    getChildAt(0)?.scaleY = scaleValue
                    getChildAt(2)?.scaleY = scaleValue
                }

            }
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isAutoPlay) {
            when (ev.action) {
                // Pause while the finger is down; lifting restarts with a full delay.
                MotionEvent.ACTION_DOWN -> handler.removeCallbacks(task)
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> startAutoPlay()
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAutoPlay) {
            // Clearing first keeps reattachment from queuing a second chain.
            handler.removeCallbacks(task)
            handler.postDelayed(task, delayTime)
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(task)
        super.onDetachedFromWindow()
    }

    // Scrolls to the next page while visible, then reschedules itself
    private val task = object : Runnable {
        override fun run() {
            // Stops reposting when autoplay is off or the pager is empty; startAutoPlay or
            // reattaching restarts it.
            if (childCount > 0 && isAutoPlay) {
                if (isInParent()) {
                    lastPosition = currentPosition
                    smoothScrollToPosition(++lastPosition)
                    handler.postDelayed(this, delayTime)
                } else {
                    // Not visible: keep the timer but skip the scroll.
                    handler.postDelayed(this, delayTime)
                }
            }
        }
    }

    init {
        flingFactor = 0.25f
        triggerOffset = 0.15f
        setHasFixedSize(true)
        clipToPadding = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addOnScrollListener(onScrollListener)
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    /**
     * Removing first means repeated calls never stack runnables.
     */
    fun startAutoPlay() {
        handler.removeCallbacks(task)
        isAutoPlay = true
        handler.postDelayed(task, delayTime)
    }

    fun stopAutoPlay() {
        isAutoPlay = false
        handler.removeCallbacks(task)
    }

    private fun isInParent(): Boolean {
        var result = false
        // False when detached; otherwise true when the parent has any visible area on screen.
        if (parent != null) {
            val rect = Rect(left, top, right, bottom)
            result = (parent as? ViewGroup)?.getGlobalVisibleRect(rect) ?: false
        }
        return result
    }

    class PlayHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }
}

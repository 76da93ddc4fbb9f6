/*
 * RecyclerViewPager whose interception can be turned off entirely through scrollAble, or vetoed
 * per event by a callback set with touchEvent, which returns the pager for chaining.
 */
package com.alrelix.view.component.recycler

import android.content.Context
import android.view.MotionEvent
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import app.util.debug

/**
 * 自定义阻止拦截事件
 */
open class ScrollRecyclerViewPager(ctx: Context) : RecyclerViewPager(ctx) {
    /**
     * Returning true keeps the pager from intercepting that event.
     */
    protected var _touchEvent: ((ev: MotionEvent) -> Boolean)? = null
    /**
     * 可滚动状态
     */
    var scrollAble = true

    fun touchEvent(blo: (ev: MotionEvent) -> Boolean): ScrollRecyclerViewPager {
        _touchEvent = blo
        return this
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollAble) {
            // Without a callback the base pager decides; a true result forces false, and anything
            // else defers to the base pager, with both outcomes logged through debug.
            when {
                _touchEvent == null -> super.onInterceptTouchEvent(ev)
                _touchEvent?.let { it(ev) } == true -> {
                    debug("${false}  custom", "touchEvent"); false
                }
                else -> super.onInterceptTouchEvent(ev).also {
                    debug("$it  super", "touchEvent")
                }

            }
        } else false

    }

}

/*
 * Acts as a touch hook taking a MotionEvent. It returns true only when the pager sits on position
 * 0 and the fragment there is a DetailFragment that accepts the event.
 */
package com.alrelix.tv.appear.activity

import android.view.MotionEvent

import com.alrelix.tv.appear.fragment.program.DetailFragment
import com.alrelix.view.anko._OptimizeRecyclerViewPager

import org.jetbrains.anko.AnkoContext

/**
 * Lets the detail fragment on the first page consume the touch event.
 */
class DetailPagerTouchHandler(private val pager: _OptimizeRecyclerViewPager,
                              private val activity: ProgramDetailActivity,
                              private val uiContext: AnkoContext<*>) : (MotionEvent) -> Boolean {
    override fun invoke(ev: MotionEvent): Boolean {
        if (pager.currentPosition == 0 &&
                activity.fragments.getFragment(pager.currentPosition).let {
                    // The type check runs first, so a fragment of any other type yields false and
                    // is never asked to handle the event.
                    it is DetailFragment && it.handleTouchEvent(ev)
                }) {
            return true
        }
        return false
    }
}

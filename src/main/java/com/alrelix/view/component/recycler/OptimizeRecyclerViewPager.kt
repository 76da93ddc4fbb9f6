/*
 * Pager that decides once per gesture whether to take touch events from its children. After the
 * finger has moved past a small threshold from the down point, it intercepts only if that step is
 * more horizontal than vertical. It keeps that verdict until the gesture ends and leaves the
 * decision to the parent class until then.
 */
package com.alrelix.view.component.recycler

import android.content.Context
import android.view.MotionEvent
import com.alrelix.rely.screenWidth

open class OptimizeRecyclerViewPager(ctx: Context) : ScrollRecyclerViewPager(ctx) {
    /**
     * null means undecided for the current gesture; a Boolean verdict holds until UP or CANCEL.
     */
    private var intercepted: Boolean? = false
    private var downX: Float = 0F
    private var downY: Float = 0F
    private var lastX: Float = 0F
    private var lastY: Float = 0F
    // 滑动判定阈值,限制在 4 到 15 之间
    private var criticalValue: Int = Math.min(Math.max(4, ctx.screenWidth / 100), 15)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (scrollAble) {
            // The callback goes first; when it returns true, nothing is tracked and nothing is
            // intercepted.
            val newBool = _touchEvent?.let { it(ev) } ?: false
            if (newBool) return false
            val nowX = ev.x
            val nowY = ev.y
            // Step since the previous event, not since the down point, so the verdict follows the
            // latest move.
            val dx = nowX - lastX
            val dy = nowY - lastY
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    intercepted = null
                }
                MotionEvent.ACTION_MOVE -> if (intercepted == null) {
                    val downDx = nowX - downX
                    val downDy = nowY - downY
                    // With screenWidth 1080 the threshold is 10, so a 12 px drift from down
                    // triggers the decision.
                    if (Math.abs(downDx) > criticalValue || Math.abs(downDy) > criticalValue) {
                        intercepted = Math.abs(dx) > Math.abs(dy)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> intercepted = null
            }
            lastX = nowX
            lastY = nowY

            // While undecided, the parent's check runs and calls the callback a second time.
            return intercepted
                    ?: super.onInterceptTouchEvent(ev)
        }
        return false
    }
}

/*
 * Returns position unchanged; the second argument, j, is ignored.
 */
package com.alrelix.tv.appear.activity.account

object ViewPagerPageChange : (Int, Int) -> Int {
    override fun invoke(position: Int, j: Int): Int {
        return position
    }
}

/*
 * Picks a pager position, always returning the first argument unchanged.
 */
package com.alrelix.tv.appear.activity.account

object RegisterPagerPositionSelector : (Int, Int) -> Int {
    override fun invoke(position: Int, otherPosition: Int): Int = position
}

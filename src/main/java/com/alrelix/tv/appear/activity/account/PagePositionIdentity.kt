package com.alrelix.tv.appear.activity.account

/**
 * Returns the page position unchanged, whatever the offset is.
 */
object PagePositionIdentity : (Int, Int) -> Int {
    override fun invoke(position: Int, offset: Int): Int {
        return position
    }
}

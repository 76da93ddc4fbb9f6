package com.alrelix.tv.appear.activity.account

/**
 * As an object it has a single shared instance and holds no state between calls.
 */
object PositionChooser : (Int, Int) -> Int {
    // Keeps the first position; the second argument is ignored.
    override fun invoke(position: Int, newPosition: Int): Int = position
}

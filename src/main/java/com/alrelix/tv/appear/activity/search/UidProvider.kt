package com.alrelix.tv.appear.activity.search

import com.alrelix.rely.currentMillis

/**
 * Ids are the current milliseconds, so two calls within one millisecond return equal values.
 */
object UidProvider : () -> Long {
    override fun invoke(): Long {
        return currentMillis()
    }
}

/*
 * Supplies the current time in milliseconds from currentMillis.
 */
package com.alrelix.tv.appear.activity.search

import app.util.currentMillis

object UidTimeProvider : () -> Long {
    override fun invoke(): Long = currentMillis()
}

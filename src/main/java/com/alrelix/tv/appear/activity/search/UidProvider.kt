/*
 * Supplies the current time in milliseconds as an id.
 */
package com.alrelix.tv.appear.activity.search

import app.util.currentMillis

object UidProvider : () -> Long {
    override fun invoke(): Long {
        return currentMillis()
    }
}

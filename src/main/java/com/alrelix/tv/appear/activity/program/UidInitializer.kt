package com.alrelix.tv.appear.activity.program

import app.util.currentMillis

object UidInitializer : () -> Long {
    /**
     * Each call reads the clock, so two calls within one millisecond return equal values.
     */
    override fun invoke(): Long =  currentMillis()
}

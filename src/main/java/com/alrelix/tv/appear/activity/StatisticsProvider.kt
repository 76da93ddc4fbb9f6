/*
 * Acts as a factory that yields a fresh Statistics object per call.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.measure.Statistics

object StatisticsProvider : () -> Statistics {

    override fun invoke(): Statistics = Statistics()

}

/*
 * Each call returns a new Statistics instance with bindObserve already invoked on it.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.measure.Statistics

object StatisticsFactory : () -> Statistics {
    override fun invoke(): Statistics {
        return Statistics().also {
            it.bindObserve()
        }
    }
}

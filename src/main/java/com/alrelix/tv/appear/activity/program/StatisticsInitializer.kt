/*
 * Supplies a new Statistics instance with bindObserve already called on it.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.model.measure.Statistics

object StatisticsInitializer: () -> Statistics{
  override  fun invoke(): Statistics {
      return Statistics().apply {
          this.bindObserve()
      }
    }
}

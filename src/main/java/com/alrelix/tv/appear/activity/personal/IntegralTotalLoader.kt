package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.rely.runInContext
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntegralTotal

/**
 * Requests the integral total through the activity's userService inside runInContext.
 */
internal suspend fun Box.loadIntegralTotal(activity: IntegralActivity): Conclusion<IntegralTotal> =
    runInContext { activity.userService.getIntegralTotal() }

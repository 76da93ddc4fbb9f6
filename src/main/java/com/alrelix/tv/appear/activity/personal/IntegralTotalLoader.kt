package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntegralTotal
import com.alrelix.rely.runOn

/**
 * Requests the integral total through the activity's userService inside runOn.
 */
internal suspend fun Box.loadIntegralTotal(activity: IntegralActivity): Conclusion<IntegralTotal> =
    runOn { activity.userService.getIntegralTotal() }

package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import com.alrelix.tv.api.ActionService
import kotlin.jvm.functions.Function0

/**
 * Factory for ActionService; every invoke calls createService again.
 */
internal object ActionServiceInitializer : Function0<ActionService> {
    override fun invoke() = createService(ActionService::class)
}

package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import api.ServiceApi
import kotlin.jvm.functions.Function0

/**
 * Factory for ServiceApi; every invoke calls createService again.
 */
internal object ActionServiceInitializer : Function0<ServiceApi> {
    override fun invoke() = createService(ServiceApi::class)
}

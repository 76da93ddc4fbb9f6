/*
 * Supplies a ServiceApi as a no-argument function object; each call asks createService for one.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.http.createService
import api.ServiceApi

internal object ActionServiceProvider: () -> ServiceApi {
    override fun invoke(): ServiceApi {
        return createService(ServiceApi::class)
    }

}

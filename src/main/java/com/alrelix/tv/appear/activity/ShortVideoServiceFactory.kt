/*
 * Obtains a ShortVideoApi through the createService extension on every invocation.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ShortVideoApi

object ShortVideoServiceFactory : () -> ShortVideoApi {
    override fun invoke(): ShortVideoApi = ShortVideoApi::class.createService()
}

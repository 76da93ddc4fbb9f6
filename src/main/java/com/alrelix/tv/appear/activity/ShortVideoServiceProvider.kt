/*
 * Returns a ShortVideoApi built by createService each time it is invoked.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ShortVideoApi

object ShortVideoServiceProvider : () -> ShortVideoApi {
    override fun invoke(): ShortVideoApi = createService(ShortVideoApi::class)
}

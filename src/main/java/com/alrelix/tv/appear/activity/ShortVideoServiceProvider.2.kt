/*
 * Each invoke creates a fresh ShortVideoApi through createService; this object holds no instance.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ShortVideoApi

object ShortVideoServiceProvider : () -> ShortVideoApi {

    override fun invoke(): ShortVideoApi {
        return createService(ShortVideoApi::class)
    }
}

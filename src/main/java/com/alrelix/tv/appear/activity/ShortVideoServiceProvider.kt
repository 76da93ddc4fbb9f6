package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ShortVideoService

/**
 * Holds no instance; every invoke goes through createService for the service.
 */
object ShortVideoServiceProvider : () -> ShortVideoService {
    override fun invoke(): ShortVideoService = createService(ShortVideoService::class)
}

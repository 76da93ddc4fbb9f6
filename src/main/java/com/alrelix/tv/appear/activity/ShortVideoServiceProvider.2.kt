package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ShortVideoService

object ShortVideoServiceProvider : () -> ShortVideoService {

    override fun invoke(): ShortVideoService {
        // Each invocation calls createService again; nothing here caches the service.
        return createService(ShortVideoService::class)
    }
}

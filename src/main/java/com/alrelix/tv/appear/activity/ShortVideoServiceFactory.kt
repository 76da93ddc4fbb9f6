package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ShortVideoService

object ShortVideoServiceFactory : () -> ShortVideoService {
    /**
     * createService is called on every invocation; keep the result to avoid building it again.
     */
    override fun invoke(): ShortVideoService = ShortVideoService::class.createService()
}

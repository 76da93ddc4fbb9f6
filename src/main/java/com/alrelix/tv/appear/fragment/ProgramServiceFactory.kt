package com.alrelix.tv.appear.fragment

import com.alrelix.http.createService
import api.ProgramApi

/**
 * Every call builds a new ProgramApi; nothing here caches it.
 */
object ProgramServiceFactory : () -> ProgramApi {
    override fun invoke() = createService(ProgramApi::class)
}

package com.alrelix.tv.appear.fragment

import com.alrelix.http.createApi
import com.alrelix.tv.api.ProgramService

/**
 * Every call builds a new ProgramService; nothing here caches it.
 */
object ProgramServiceFactory : () -> ProgramService {
    override fun invoke() = createApi(ProgramService::class)
}

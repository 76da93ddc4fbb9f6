package com.alrelix.tv.appear.activity.found

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

object ProgramServiceFactory : () -> ProgramService {
    /**
     * Every invocation calls createService again, and nothing is cached here.
     */
    override fun invoke(): ProgramService =
        createService(ProgramService::class)
}
